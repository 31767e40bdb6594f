package com.daldenia.vm.application.messaging;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.AttachmentKind;
import app.chat.ChatClickListener;
import app.chat.ChatFragment;
import app.chat.ChatFragmentPresenter;
import app.chat.ChatScreenCallbacks;
import app.chat.ConversationHost;
import app.chat.ConversationTextWatcher;
import app.chat.FileExportTask;
import app.chat.FileTransferHandler;
import app.chat.FocusClearListener;
import app.chat.RecordingPanel;
import app.chat.VoiceMessageTouchHandler;
import app.contact.ContactLookup;
import app.rcs.ApplicationSettings;
import app.setup2.PermissionChecker;
import app.ui.toast.ToastHelper;
import app.ui.base.BaseAppActivity;

/**
 * The chat screen of one conversation (extras {@code EXTRA_COVERSATION_ID} and
 * {@code EXTRA_OPEN_VIEW_ON_BACK_PRESS}). It hosts the {@link ChatFragment} (message list, header,
 * banners) and owns the composer below it: the message field, send button, attachment panel, voice
 * recording and SIM badge. Attachment picks come back here and are sent to the conversation.
 */
public class ChatActivity extends BaseAppActivity implements ConversationHost, ChatScreenCallbacks {
    /** Request code of the audio permission asked before recording a voice message. */
    public static final int REQUEST_RECORD_AUDIO = 9002;
    /** Permission results for attachment kinds arrive with this added to the kind's code. */
    public static final int REQUEST_STORAGE_BASE = 10000;
    /** Request code of the image preview screen. */
    public static final int REQUEST_IMAGE_PREVIEW = 1001;

    /** SMS character limit last read from a conversation (0 until known). */
    public static int cachedSmsCharLimit;

    /** The chat fragment. */
    public ChatFragment conversationFragment;
    /** The message field. */
    public MessageEditText messageEditText;
    /** The composer; the same field as {@link #messageEditText}. */
    public MessageEditText composer;
    /** Starts attachment picks and sends the picked files. */
    public FileTransferHandler fileTransferHelper;
    /** The voice recording panel. */
    public RecordingPanel recordingPanel;
    /** The attachment panel (photo, video, gallery, file, location, contact). */
    public View attachmentPanel;
    private final ToolbarHelper toolbarHelper = new ToolbarHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        setupToolbar(R.id.window_toolbar);
        fileTransferHelper = new FileTransferHandler(this, savedInstanceState);

        EditText field = findViewById(R.id.message_edit_text);
        messageEditText = new MessageEditText(field);
        composer = messageEditText;
        field.addTextChangedListener(new ConversationTextWatcher(0, this));

        attachmentPanel = findViewById(R.id.attachment_panel);
        ImageButton attachmentButton = findViewById(R.id.attachment_button);
        if (attachmentButton != null) {
            attachmentButton.setOnClickListener(new ChatClickListener(this, 1));
            if (attachmentPanel != null) {
                field.setOnFocusChangeListener(new FocusClearListener(attachmentPanel, attachmentButton));
            }
        }
        bindAttachment(R.id.attach_photo, AttachmentKind.Photo);
        bindAttachment(R.id.attach_video, AttachmentKind.Video);
        bindAttachment(R.id.attach_gallery, AttachmentKind.Gallery);
        bindAttachment(R.id.attach_file, AttachmentKind.Document);
        bindAttachment(R.id.attach_location, AttachmentKind.Location);
        bindAttachment(R.id.attach_contact, AttachmentKind.Contact);

        View header = findViewById(R.id.toolbar_title_layout);
        if (header != null) {
            header.setOnClickListener(new ChatClickListener(this, 2));
        }
        View simBadge = findViewById(R.id.sim_badge);
        if (simBadge != null) {
            simBadge.setOnClickListener(new ChatClickListener(this, 9));
        }
        View recordingView = findViewById(R.id.audio_record_layout);
        if (recordingView != null) {
            recordingPanel = new RecordingPanel(recordingView);
        }
        View dragButton = findViewById(R.id.drag_button);
        if (dragButton != null) {
            dragButton.setOnTouchListener(new VoiceMessageTouchHandler(findViewById(android.R.id.content)));
        }

        conversationFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment);
        // After a configuration change the fragment manager restores the fragment itself.
        if (conversationFragment == null) {
            conversationFragment = new ChatFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.chat_fragment, conversationFragment).commitNow();
        }
    }

    private void bindAttachment(int viewId, AttachmentKind kind) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> {
                if (attachmentPanel != null) {
                    attachmentPanel.setVisibility(View.GONE);
                }
                fileTransferHelper.startFileSelection(kind, false);
            });
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (conversationFragment != null && conversationFragment.presenter != null) {
            conversationFragment.presenter.handleViewIntent(intent);
            if (intent.getExtras() != null) {
                conversationFragment.presenter.readBundle(intent.getExtras());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("za.co.rain.raintalk.ft.lastsaveduri", fileTransferHelper.capturedUri);
        outState.putInt("za.co.rain.raintalk.ft.conversationid", fileTransferHelper.conversationId);
        outState.putBoolean("za.co.rain.raintalk.ft.mmsusage", fileTransferHelper.useMms);
    }

    /** Closes the chat when the app's screens are reset (setup shown, or another screen took over). */
    @Override
    public void reset() {
        finish();
    }

    /** The toolbar of the chat. */
    public ToolbarHelper getToolbarHelper() {
        return toolbarHelper;
    }

    /** Shows or hides the attachment panel. */
    public void toggleAttachmentPanel() {
        if (attachmentPanel == null) {
            return;
        }
        boolean show = attachmentPanel.getVisibility() != View.VISIBLE;
        attachmentPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The field loses focus so the focus listener can close the panel on the next tap.
            messageEditText.field.clearFocus();
        }
    }

    /**
     * Sends the composer's text. Without a presenter holding a conversation the user is
     * told that sending is unavailable.
     */
    public void sendMessage(boolean presenterReady) {
        // presenterReady (ChatFragment.isPresenterReady) tells that the text may go by SMS; the
        // presenter picks RCS, SMS or the fallback prompt itself.
        ChatFragmentPresenter presenter = conversationFragment.presenter;
        if (presenter == null || presenter.conversation == null) {
            ToastHelper.show(this, R.string.device_offline_send_unavailable);
            return;
        }
        if (presenter.sendText(messageEditText.getEditorText())) {
            messageEditText.setText("");
        }
    }

    /** Opens the location picker; the picked location is sent when it comes back. */
    public void onShareLocationClicked(View view) {
        fileTransferHelper.startFileSelection(AttachmentKind.Location, false);
    }

    /**
     * Enables the composer controls for the conversation's state.
     *
     * @param inputEnabled whether text can be typed
     * @param sendEnabled whether the send button works
     * @param canUseSms whether SMS can be used
     * @param canUseRcs whether RCS can be used (file transfer, voice messages)
     * @param groupChat whether the conversation is a group chat
     * @param voiceRecordable whether voice messages can be recorded
     * @param registeredParticipant whether another participant is registered
     */
    public void updateSendControls(boolean inputEnabled, boolean sendEnabled, boolean canUseSms, boolean canUseRcs,
            boolean groupChat, boolean voiceRecordable, boolean registeredParticipant) {
        messageEditText.field.setEnabled(inputEnabled);
        View attachmentButton = findViewById(R.id.attachment_button);
        if (attachmentButton != null) {
            attachmentButton.setEnabled(inputEnabled && (canUseRcs || canUseSms));
        }
        View dragButton = findViewById(R.id.drag_button);
        if (dragButton != null) {
            // canUseSms and canUseRcs tell that some participant lacks chat (messages go as SMS, or as MMS): the
            // mic shows where a voice message can go, over chat (no one lacks it) or as MMS.
            dragButton.setVisibility(inputEnabled && (canUseRcs || !canUseSms) ? View.VISIBLE : View.GONE);
        }
        if (conversationFragment.presenter != null && conversationFragment.presenter.conversation != null) {
            int limit = conversationFragment.presenter.conversation.getMaximumMessageSize();
            if (limit > 0) {
                cachedSmsCharLimit = limit;
            }
        }
    }

    /** Shows the SIM chosen for this conversation (ChatClickListener#9 lets the user choose). */
    public void updateSimBadge() {
        ImageView simBadge = findViewById(R.id.sim_badge);
        if (simBadge == null) {
            return;
        }
        int conversationId = conversationFragment != null ? conversationFragment.getConversationId() : -1;
        // -1: no SIM chosen for this conversation; the badge shows only where there is a choice to make.
        int subscription = ApplicationSettings.getIntSetting(-1, "subscriptionForConversation_" + conversationId);
        android.telephony.SubscriptionManager sims = getSystemService(android.telephony.SubscriptionManager.class);
        boolean dualSim = PermissionChecker.isGranted("android.permission.READ_PHONE_STATE") && sims != null
                && sims.getActiveSubscriptionInfoCount() > 1;
        simBadge.setVisibility(subscription >= 0 || dualSim ? View.VISIBLE : View.GONE);
        simBadge.setImageLevel(Math.max(subscription, 0));
    }

    /** Shows the conversation's avatar (group, chatbot or contact) in the toolbar. */
    public void updateContactBadge() {
        ContactBadge badge = findViewById(R.id.toolbar_badge);
        ChatFragmentPresenter presenter = conversationFragment != null ? conversationFragment.presenter : null;
        if (badge == null || presenter == null || presenter.conversation == null) {
            return;
        }
        RcsConversation conversation = presenter.conversation;
        if (conversation.isGroupChat()) {
            badge.setBadgeImage(R.drawable.ic_group_avatar);
        } else {
            badge.setBadgeFromContact(ContactLookup.find(conversation.getRemote()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == AttachmentKind.Photo.code || requestCode == AttachmentKind.Video.code) {
            if (fileTransferHelper.capturedUri != null) {
                new FileExportTask(fileTransferHelper, 0).execute(new ArrayList<>(Arrays.asList(fileTransferHelper.capturedUri)));
            }
        } else if (requestCode == AttachmentKind.Gallery.code) {
            fileTransferHelper.openImagePreview(pickedUris(data));
        } else if (requestCode == AttachmentKind.Document.code) {
            new FileExportTask(fileTransferHelper, 0).execute(pickedUris(data));
        } else if (requestCode == AttachmentKind.Contact.code && data != null && data.getData() != null) {
            new FileExportTask(fileTransferHelper, 1).execute(data.getData());
        } else if (requestCode == AttachmentKind.Location.code && data != null) {
            sendLocation(data);
        }
    }

    /** The URIs of a pick: several in the clip data, or one in the data. */
    private static ArrayList<Uri> pickedUris(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Sends the location picked in LocationPickActivity (as IM over RCS, else as a file). */
    private void sendLocation(Intent data) {
        ChatFragmentPresenter presenter = conversationFragment.presenter;
        if (presenter == null || presenter.conversation == null) {
            return;
        }
        double latitude = data.getDoubleExtra("za.co.rain.raintalklocation.picked.latitude", 0.0);
        double longitude = data.getDoubleExtra("za.co.rain.raintalklocation.picked.longitude", 0.0);
        String address = data.getStringExtra("za.co.rain.raintalklocation.picked.address");
        if (presenter.canUseRcs()) {
            presenter.conversation.sendLocationAsIm(address, latitude, longitude, 0.0, 0);
        } else {
            presenter.conversation.sendLocationAsFt(address, latitude, longitude, 0.0, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode >= REQUEST_STORAGE_BASE) {
            int code = requestCode - REQUEST_STORAGE_BASE;
            for (AttachmentKind kind : AttachmentKind.values()) {
                if (kind.code == code) {
                    fileTransferHelper.startFileSelection(kind, fileTransferHelper.useMms);
                }
            }
        }
    }

    /** Keeps the toolbar (title, menu, badge) in step with the conversation. */
    public final class ToolbarHelper {
        public void refresh() {
            invalidateOptionsMenu();
            updateContactBadge();
        }
    }

    /** The message field with the composer's operations. */
    public static final class MessageEditText {
        public final EditText field;

        public MessageEditText(EditText field) {
            this.field = field;
        }

        public String getEditorText() {
            return field.getText().toString();
        }

        public void setText(CharSequence text) {
            field.setText(text);
        }

        public void setSelection(int index) {
            field.setSelection(index);
        }

        public boolean requestFocus() {
            return field.requestFocus();
        }

        /** Limits the text to maxLength characters; 0 or less means no limit. */
        public void setMaxLength(int maxLength) {
            field.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        }
    }
}
