/*
 * Runs the conversation screen. It shows the messages in a list that starts at the bottom, copies
 * each add, remove and update callback from the RCS dataset into the adapter's messages list, and
 * sends context-menu and options-menu choices to dialogs, the clipboard, forwarding, calls or the
 * presenter. When a choice needs the default-SMS check, showPendingDialog stores the target
 * message in presenter.lastMessage and shows a dialog tagged with a request code. onActivityResult
 * later branches on those same codes (11002 to 11006) and acts on the stored message. The host
 * activity must implement ConversationHost, and listener is cast to ChatActivity wherever its
 * views are needed.
 */
package app.chat;

import com.daldenia.vm.application.R;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.intents.ConversationIntents;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.dispatch.ActionRunnable;
import app.engine.UserAgentManager;
import app.inapp.ActionClickListener;
import app.inapp.ConversationDialogClickListener;
import app.inapp.DismissClickListener;
import app.inapp.PendingAction;
import app.adapter.AdapterContext;
import app.messaging.NativeMessaging;
import app.mvp.BasePresenter;
import app.mvp.ChatMessageSender;
import app.mvp.ConversationView;
import app.presenter.SelectionStore;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.store.DefaultSelectionStore;
import app.helpers.CallStateHelper;
import app.ui.toast.ToastHelper;
import app.ui.base.BaseAppActivity;
import app.util.ParcelLogUtils;
import maps.ContactUtils;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ConversationInfoActivity;
import com.daldenia.vm.application.sendto.SendToActivity;

import java.util.ArrayList;

/**
 * Receives dataset callbacks as an IRcsAbstractView, and presenters reach it through the
 * PreviewFragmentView they hold.
 */
public class ChatFragment extends ChatMessageSender<ChatFragmentPresenter> implements RcsAbstractView.IRcsAbstractView, PreviewFragmentView {
    public RecyclerView recyclerView;
    public View actionButton;
    /**
     * Set in onPause and cleared in onResume. While it is true, onItemAdded only keeps the list in
     * step and skips suggestions, scrolling and the size-confirmation dialog.
     */
    public boolean isPaused;
    public ChatAdapter adapter;
    public boolean pendingReload;
    public ConversationHost listener = null;
    public Menu optionsMenu;
    /**
     * Work held back until permission request 11001 is granted. onRequestPermissionsResult runs it
     * once and then sets it back to null.
     */
    public Runnable pendingAction = null;
    public final Handler handler = new Handler();
    /**
     * Any run of this that is still queued on handler is removed in onDestroyView, so it cannot
     * fire after the view is gone.
     */
    public final ActionRunnable updateRunnable = new ActionRunnable(5, this);

    /**
     * Each of the two extras is true only for a group chat, and then depends on the SMS or RCS
     * capability. For example, a group chat that can use SMS but not RCS sends MASS_SMS_EXTRA true
     * and GROUP_MMS_EXTRA false, and a one-to-one chat sends both as false.
     */
    public final void openConversationInfo() {
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        Context context = requireContext();
        RcsConversation conversation = presenter.getConversation();
        int databaseId = conversation.getDatabaseId();
        boolean massSms = presenter.isGroupChat() && presenter.canUseSms();
        boolean groupMms = presenter.isGroupChat() && presenter.canUseRcs();
        Intent intent = new Intent(context, ConversationInfoActivity.class);
        intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", databaseId);
        intent.putExtra("MASS_SMS_EXTRA", massSms);
        intent.putExtra("GROUP_MMS_EXTRA", groupMms);
        startActivity(intent);
    }

    /**
     * Works on the host activity's views, not the fragment's, so listener must already be set by
     * onAttach. The footer and action button are hidden so the banner takes their place. The
     * message argument is formatted into the text only when isNonRcsEnabler is false.
     */
    public final void showConversationBanner(String message, boolean isNonRcsEnabler) {
        ChatActivity chatActivity = (ChatActivity) listener;
        View conversationFooterHost = chatActivity.findViewById(2131362950);
        View actionButton = chatActivity.findViewById(2131362006);
        TextView bannerText = (TextView) chatActivity.findViewById(2131361958);
        View bannerLayout = chatActivity.findViewById(2131361999);
        View updateSettingsButton = chatActivity.findViewById(2131363103);
        // Hide normal conversation footer
        conversationFooterHost.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        // Show banner
        bannerLayout.setVisibility(View.VISIBLE);
        bannerText.setVisibility(View.VISIBLE);
        if (isNonRcsEnabler) {
            bannerText.setText(chatActivity.getString(2131887022));
        } else {
            bannerText.setText(chatActivity.getString(2131887024, message));
        }
        updateSettingsButton.setOnClickListener(new ChatClickListener(chatActivity, 10));
    }

    /**
     * The request code picks the text template: 11002 uses one, 11003 and 11004 share a second,
     * and any other code uses a third. The delivery method fills in one argument, with one string
     * for MMS and another for every other method. For example, showSendDialog(SMS) passes 11003
     * with a non-MMS method, so it gets the second template and the non-MMS wording. The positive
     * button carries resultCode on to ConversationDialogClickListener.
     */
    public final void showResendDialog(final int resultCode, RcsMessage.MessageDeliveryMethod method) {
        AlertDialog.Builder builder;
        String message;
        builder = ParcelLogUtils.createAlertDialogBuilder(2131951912, getContext(), false);
        int resendMessageId;
        if (resultCode == 11002) {
            resendMessageId = 2131886459;
        }
        else if (resultCode == 11004 || resultCode == 11003) {
            resendMessageId = 2131886461;
        }
        else {
            resendMessageId = 2131886460;
        }
        int methodId;
        if (method == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
            methodId = 2131886774;
        }
        else {
            methodId = 2131887006;
        }
        message = getString(resendMessageId, getString(2131886230), getString(methodId));
        int id = 2131886579;
        builder.setMessage(message)
                .setPositiveButton(id, new ConversationDialogClickListener(resultCode, 1, this))
                .setNegativeButton(2131886529, new DismissClickListener(5))
                .create()
                .show();
    }

    /**
     * The subtitle must not be null, because isEmpty is called on it. An empty subtitle hides the
     * subtitle view instead of showing a blank line.
     */
    public final void setHeader(String title, String subtitle) {
        ChatActivity chatActivity = (ChatActivity) listener;
        AppCompatTextView titleTextView = chatActivity.findViewById(2131362065);
        titleTextView.setText(title);
        AppCompatTextView subtitleTextView = chatActivity.findViewById(2131362067);
        if (subtitle.isEmpty()) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setText(subtitle);
            subtitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Completes the action that a pending dialog started. Each request code is handled only when
     * NativeMessaging reports integration as enabled for this resultCode, and most branches act on
     * presenter.lastMessage, as stored by showPendingDialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        Context context = this.requireContext();
        boolean integrationEnabled = NativeMessaging.isIntegrationEnabled(context, resultCode);
        if (integrationEnabled) {
            if (requestCode == 11003) {
                // Queues the presenter's PendingAction to run 200 ms later on the list, and
                // meanwhile resets the input box and refreshes the chat.
                this.recyclerView.postDelayed(new PendingAction(this, 4, presenter), 200L);
                ChatActivity chatActivity = (ChatActivity) this.listener;
                chatActivity.messageEditText.setText(""); // Clear input box
                chatActivity.messageEditText.setSelection(0); // Reset cursor position
                chatActivity.messageEditText.requestFocus(); // Keep focus on text box
                presenter.refreshChatView();
            } else if (requestCode == 11002) {
                RcsMessage message = presenter.lastMessage;
                if (message != null) {
                    // Delete from SDK
                    message.delete();
                    // Delete the native copy
                    boolean isMms = message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS;
                    // The MMS flag tells the native delete which store the message id belongs to,
                    // MMS or SMS.
                    NativeMessaging.deleteNativeMessage(requireContext(), message.getMessageId(), isMms);
                }
            } else if (requestCode == 11005) {
                RcsMessage message = presenter.lastMessage;
                if (message != null) {
                    message.ft.accept();
                }
            } else if (requestCode == 11006) {
                RcsMessage message = presenter.lastMessage;
                if (message != null) {
                    // An incoming file transfer is reloaded and an own message is resent. An
                    // incoming message that is not a file transfer is left alone.
                    if (message.isFileTransfer() && !message.isOwn()) {
                        message.ft.reload();
                    } else if (message.isOwn()) {
                        message.resend();
                    }
                }
            } else if (requestCode == 11004) {
                presenter.refreshChatView();
            }
        } else { // if !integrationEnabled
            // If the delete was not allowed, the stored message is forgotten so that a later
            // result cannot delete it.
            if (requestCode == 11002) {
                presenter.lastMessage = null;
            }
        }
    }

    /**
     * Fails at once if the host does not implement ConversationHost, because the rest of the class
     * casts listener to ChatActivity.
     */
    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof ConversationHost) {
            listener = (ConversationHost) activity;
        } else {
            throw new RuntimeException(activity + " must implement IChatFragmentListener");
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // The menu item's order is used as the position of the message in the adapter. All the
        // cases below act on that message.
        int messageLocalID = item.getOrder();
        RcsMessage message = this.adapter.getMessageItem(messageLocalID);
        int id = item.getItemId();
        switch (id) {
            // Asks for confirmation first. The positive button hands the message to
            // MessageActionClickListener with action 1.
            case 2:
                ParcelLogUtils.createAlertDialogBuilder(2131951912, this.getContext(), false)
                        .setTitle(2131886338)
                        .setMessage(2131886337)
                        .setPositiveButton(2131886579, new MessageActionClickListener(this, message, 1))
                        .setNegativeButton(2131886529, new DismissClickListener(6))
                        .create()
                        .show();
                return true;
            case 3:
                // An SMS or MMS resend goes through the pending dialog with code 11006 when the
                // default-messaging query is enabled and this app is not the default SMS package.
                // onActivityResult then resends the message. In every other case the message is
                // resent straight away.
                if ((message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS || message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) && ProfileUtils.isDefaultMessagingQueryEnabled() && !NativeMessaging.isDefaultSmsPackage(this.requireContext(), "za.co.rain.raintalk")) {
                    showPendingDialog(message, 11006);
                } else {
                    message.resend();
                }
                return true;
            case 4:
                // The same gate as the resend case, but it applies only to MMS. Other file
                // transfers reload straight away.
                if (message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS && ProfileUtils.isDefaultMessagingQueryEnabled() && !NativeMessaging.isDefaultSmsPackage(this.requireContext(), "za.co.rain.raintalk")) {
                    this.showPendingDialog(message, 11006);
                } else {
                    message.ft.reload();
                }
                return true;
            // Forwards the message. A file transfer with a name for which FileUtils.t returns
            // true, given the warning size, first shows a dialog whose positive button passes
            // action 0 to MessageActionClickListener. Otherwise SendToActivity opens with the
            // message's database id.
            case 5: {
                ChatFragmentPresenter presenter5 = (ChatFragmentPresenter) this.presenter;
                RcsMessage selectedMessage = this.adapter.getMessageItem(messageLocalID);
                PreviewFragmentView conversationView = (PreviewFragmentView) presenter5.view;
                if (conversationView != null) {
                    long warningSize = FeatureUtils.getFileTransferWarningSize();
                    if (selectedMessage.isFileTransfer() && !TextUtils.isEmpty(selectedMessage.getFileName()) && androidx.fragment.app.FileUtils.t(warningSize, selectedMessage.getFileName())) {
                        ChatFragment chatFragment = (ChatFragment) conversationView;
                        int i = 2131951912;
                        Context context = (Context) chatFragment.getContext();
                        AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(i, context, false);
                        int id2 = 2131886813;
                        builder.setTitle(id2)
                                .setMessage(2131886812)
                                .setPositiveButton(2131886579, new MessageActionClickListener(chatFragment, selectedMessage, 0))
                                .setNegativeButton(2131886542, null);
                        builder.create().show();
                        return true;
                    }
                    ChatFragment fragment = (ChatFragment) conversationView;
                    Context context = fragment.requireContext();
                    long databaseId = selectedMessage.getDatabaseId();
                    Intent intent = new Intent(context, SendToActivity.class);
                    intent.putExtra("forwardToMessageId", databaseId);
                    fragment.startActivity(intent);
                    return true;
                }
                // When the presenter has no view, nothing happens, but the item still counts as
                // handled.
                return true;
            }
            case 6: {
                Context context = this.requireContext();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only text messages can be copied. Other types are logged and still count as
                // handled.
                if (message.getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_TEXT) {
                    RcsLog.e("ChatFragment", "handleCopy unknown type: %s", message.getType());
                    return true;
                }
                ClipData clip = ClipData.newPlainText(context.getString(2131886948), message.getBody());
                clipboardManager.setPrimaryClip(clip);
                ToastHelper.show(context, 2131886802);
                return true;
            }
            // The presenter receives only the body text, to send it again over SMS.
            case 7:
                ((ChatFragmentPresenter) this.presenter).sendViaSms(this.requireContext(), message.getBody());
                return true;
            // Builds a list of titled rows for the message-info dialog. The first row always names
            // the delivery method, and the rows after it depend on whether the message is own or
            // incoming and on whether it went over SMS or MMS.
            case 8: {
                ChatFragmentPresenter presenter8 = (ChatFragmentPresenter) this.presenter;
                Context context8 = requireContext();
                RcsMessage msg = message;
                ArrayList items = new ArrayList();
                RcsConversation conversation = presenter8.conversation;
                int numMembers = conversation.getParticipants().size();
                // True for both MMS and SMS delivery, despite its name.
                boolean usedMMS = msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS || msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS;
                if (msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                    items.add(new TitledTextItem(context8.getString(2131886754), context8.getString(2131886755), false));
                } else if (msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
                    items.add(new TitledTextItem(context8.getString(2131886754), context8.getString(2131886757), false));
                } else {
                    items.add(new TitledTextItem(context8.getString(2131886754), context8.getString(2131886756), false));
                }
                if (msg.isOwn()) {
                    if (usedMMS) {
                        String nameAndNumbers = "";
                        // Joins the participant names one after another through a format string.
                        // For participants A, B and C the result is format(format(A, B), C), and a
                        // single participant gives just A.
                        for (int i = 0; i < numMembers; ++i) {
                            String displayName = ContactNames.getDisplayName(ContactLookup.lookup(conversation.getParticipant(i)));
                            String name = i == 0 ? displayName : context8.getString(2131886745, nameAndNumbers, displayName);
                            nameAndNumbers = name;
                        }
                        items.add(new TitledTextItem(context8.getString(2131886753), nameAndNumbers, false));
                        boolean isSms = msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS ? true : false;
                        long sentTime = NativeMessaging.readMessageSentDate(context8.getContentResolver(), msg.getMessageId(), isSms);
                        // If the native store has no sent date (0 or less), the message's own time
                        // is used instead.
                        if (sentTime <= 0L) {
                            sentTime = msg.getTime();
                        }
                        items.add(new TitledTextItem(context8.getString(2131886748), DateUtils.formatDateTime(context8, sentTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                    } else {
                        // Rows repeat for each participant. A name row is added only in a group,
                        // and its third argument is true. The delivery array adds up to two more
                        // rows, for index 0 and index 1, each only when that entry exists and is
                        // non-zero. For example, {t, 0} adds only the index-0 row.
                        for (int i = 0; i < numMembers; ++i) {
                            if (numMembers > 1) {
                                items.add(new TitledTextItem(context8.getString(2131886753), ContactNames.getDisplayName(ContactLookup.lookup(conversation.getParticipant(i))), true));
                            }
                            long sentTime = msg.getTime();
                            items.add(new TitledTextItem(context8.getString(2131886748), DateUtils.formatDateTime(context8, sentTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                            long[] deliveries = msg.getDeliveryInformation(i);
                            if (deliveries.length > 0 && deliveries[0] != 0L) {
                                items.add(new TitledTextItem(context8.getString(2131886743), DateUtils.formatDateTime(context8, deliveries[0], DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                            }
                            if (deliveries.length > 1 && deliveries[1] != 0L) {
                                items.add(new TitledTextItem(context8.getString(2131886746), DateUtils.formatDateTime(context8, deliveries[1], DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                            }
                        }
                    }
                } else {
                    // A bot conversation shows the presenter's bot display name instead of looking
                    // up the sender.
                    String name = presenter8.conversation.isBot() ? presenter8.botDisplayName : ContactNames.getDisplayName(ContactLookup.lookup(msg.getSender()));
                    items.add(new TitledTextItem(context8.getString(2131886744), name, false));
                    if (usedMMS) {
                        boolean isSms = msg.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS ? true : false;
                        long sentTime = NativeMessaging.readMessageSentDate(context8.getContentResolver(), msg.getMessageId(), isSms);

                        // Unlike the own-message branch, an incoming message has no fallback here:
                        // the sent row is simply left out when the native date is 0 or less.
                        if (sentTime > 0L) {
                            items.add(new TitledTextItem(context8.getString(2131886748), DateUtils.formatDateTime(context8, sentTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                        }
                    }
                    long timeReceived = msg.getTime();
                    items.add(new TitledTextItem(context8.getString(2131886747), DateUtils.formatDateTime(context8, timeReceived, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL), false));
                }
                msg.getTag();
                SmsManager.getDefaultSmsSubscriptionId();
                CallStateHelper.getTelephonyManager().getPhoneCount();
                CallStateHelper.getSimCount();
                // A SIM row appears only for SMS or MMS on a device with more than one SIM. It is
                // skipped when no SIM name is found.
                if (usedMMS && CallStateHelper.getSimCount() > 1) {
                    int tag = msg.getTag();
                    // A tag of -1 means the default SMS subscription was used
                    String simName = CallStateHelper.getSimName(tag == -1 ? SmsManager.getDefaultSmsSubscriptionId() : tag);
                    if (simName != null) {
                        items.add(new TitledTextItem(context8.getString(2131886749), simName, false));
                    }
                }
                String fileName = msg.getFileName();
                if (msg.isFileTransfer() && fileName != null) {
                    // The third argument is true only for an own file transfer in a group
                    // conversation.
                    items.add(new TitledTextItem(context8.getString(2131886750), androidx.fragment.app.FileUtils.q(2131886751, presenter8.context, fileName), numMembers > 1 && msg.isOwn()));
                }

                ConversationView presenterView = presenter8.view;
                // Breaking out of the switch still returns true below. When the presenter has no
                // view, no dialog is shown.
                if (presenterView == null) break;
                ChatFragment f = (ChatFragment) presenterView;
                Context cont = f.requireContext();
                AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(2131951913, cont, true);
                View v = LayoutInflater.from(cont).inflate(2131558614, null, false);
                RecyclerView listView = (RecyclerView) v.findViewById(2131362172);
                com.google.android.play.core.appupdate.b_2.b = "messageInfoListAdapter";
                // The collected rows are shown in the dialog's list through AdapterContext.
                AdapterContext ad = new AdapterContext(items, f, false);
                listView.setAdapter(ad);
                AlertDialog.Builder dialog = builder.setView(v).setPositiveButton(2131886579, new DismissClickListener(4));
                AlertDialog dlg = dialog.create();
                dlg.show();
                break;
            }
            // Unknown ids are logged and still count as handled, so no other handler receives
            // them.
            default:
                RcsLog.w("ChatFragment", "onContextItemSelected Unknown ID: %d", Integer.valueOf(id));
                return true;
        }
        return true;
    }

    /**
     * Inflated without attaching it to the parent. The child views are looked up later, in
     * onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558446, viewGroup, false);
        return view;
    }

    /**
     * Teardown order matters. Removing the fragment as a dataset listener before destroy stops
     * callbacks during teardown. The adapter's suggestions and messages are then cleared, the list
     * is detached from the adapter, and the field is set to null so getMessageItem can no longer
     * be reached through it.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(updateRunnable);
        ChatAdapter adapter = this.adapter;
        if (adapter != null) {
            RcsAbstractView dataset = adapter.dataset;
            dataset.removeListener(this);
            dataset.destroy();
            adapter.suggestions = null;
            adapter.messages.clear();
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        this.adapter = null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
    }

    /**
     * Returning false for items it does not handle lets other handlers see them. The call item
     * does nothing when there is no remote participant, but still counts as handled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.chat_menu_call) {
            ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
            Contact contact = presenter.remoteParticipant;
            if (contact != null) {
                String phoneNumber = contact.getPrimaryNumber().number;
                ConversationIntents.startCall(getActivity(), phoneNumber, null);
            }

            return true;
        }
        if (item.getItemId() == R.id.chat_menu_conversation_info) {
            openConversationInfo();
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    /**
     * Keeps the menu so that it can be updated later, in addition to updating it now.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        this.updateMenu(menu);
    }

    /**
     * Only request 11001 is handled. An empty result array counts as denied, and index 0 equal to
     * 0 (PERMISSION_GRANTED) counts as granted. On a grant, the pending action runs once and then
     * the whole list rebinds.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 11001) {
        } else {
            boolean granted = grantResults.length == 0 ? false : grantResults[0] == 0 ? true : false; // PERMISSION_GRANTED = 0
            if (granted) {
                UserAgentManager.onPermissionGranted();
                Runnable pendingAction = this.pendingAction;
                if (pendingAction != null) {
                    pendingAction.run();
                    this.pendingAction = null;
                }

                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    /**
     * stackFromEnd anchors the list at the bottom, so a short conversation sits above the input
     * area. Registering this fragment as the list's context-menu listener is what lets
     * onContextItemSelected receive item choices.
     */
    @Override
    public final void onViewCreated(final View view, Bundle bundle) {
        // Enable the options menu
        setHasOptionsMenu(true);

        Intent intent2 = this.requireActivity().getIntent();
        intent2.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1);

        recyclerView = (RecyclerView) view.findViewById(2131362029);
        actionButton = view.findViewById(2131361918);
        actionButton.setOnClickListener(new ActionClickListener(8, this));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Enable context menu
        recyclerView.setOnCreateContextMenuListener(this);
    }

    /**
     * Makes no change while there is no presenter or conversation. A read-only chat only hides
     * call and leaves the info item as it is. A bot or group chat hides call. Otherwise, unless
     * calling is restricted, the call item's visibility comes from feature 4096 and it is enabled
     * only when the remote participant's capabilities have bit 0x1000 set, which is the same value
     * as 4096. Every chat that is not read-only shows the info item. findItem assumes that
     * menu_chat defines both ids.
     */
    public final void updateMenu(Menu menu) {
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        if (presenter != null && presenter.conversation != null) {
            RcsConversation conversation = presenter.getConversation();
            RcsConversation.ChatState chatState = conversation.getChatState();
            if (chatState == RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY) {
                menu.findItem(R.id.chat_menu_call).setVisible(false);

            } else {
                boolean isChatbot = conversation.isBot();
                boolean isGroupChat = conversation.isGroupChat();
                if (isChatbot || isGroupChat) {
                    menu.findItem(R.id.chat_menu_call).setVisible(false);
                } else {
                    if (!ConfigUtils.isCallingRestricted()) {
                        menu.findItem(R.id.chat_menu_call).setVisible(FeatureUtils.hasFeature(4096));

                        // Disable call menu item depending on the remote participant's capability
                        MenuItem item = menu.findItem(R.id.chat_menu_call);
                        Contact remoteParticipant = presenter.remoteParticipant;
                        boolean isChatable = remoteParticipant != null && (remoteParticipant.capabilities & 0x1000) != 0;
                        item.setEnabled(isChatable);
                    }
                }

                menu.findItem(R.id.chat_menu_conversation_info).setVisible(true);
                conversation.getChatState();
                isGroupChat = conversation.isGroupChat();
                conversation.getDatabaseId();
            }
        }
    }

    /**
     * Copies the new dataset item into adapter.messages at the same position and reports a single
     * inserted item, so itemCount is not used.
     */
    @Override
    public final void onItemAdded(int itemType, int itemCount, int position) {
        ChatAdapter adapter = this.adapter;
        RcsAbstractView.RcsViewItem item = adapter.dataset.getItem(position);
        adapter.messages.add(position, item);
        adapter.notifyItemRangeInserted(position, 1);

        // Only process new messages while the Fragment is not paused
        if (this.isPaused) {
            return;
        }

        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        presenter.showSuggestions();
        // Jumps to the last item only while the list is idle, so a scroll the user is making is
        // not interrupted.
        if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Scroll to bottom
            int lastPosition = this.adapter.getItemCount() - 1;
            this.recyclerView.scrollToPosition(lastPosition);
        }
        RcsMessage addedMessage = this.adapter.getMessageItem(position);
        // An incoming or outgoing file that is waiting for size confirmation opens the
        // confirmation dialog as soon as it appears.
        if (addedMessage.isFileTransfer() && addedMessage.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION) {
            RcsMessage message = this.adapter.getMessageItem(position);
            ContactUtils.showConfirmDialog(getActivity(), this.adapter, message.getDatabaseId(), message.isOwn());
        }
    }

    @Override
    public final void onItemRemoved(int itemType, int itemCount, int position) {
        // Suggestions are cleared before the message is removed, and the presenter then shows them
        // again against the updated list.
        this.adapter.setSuggestions(null);
        ChatAdapter adapter = this.adapter;
        adapter.messages.remove(position);
        adapter.notifyItemRangeRemoved(position, 1);
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        presenter.showSuggestions();
    }

    /**
     * Replaces the cached item at that position with the dataset's current copy, then redraws that
     * one row.
     */
    @Override
    public final void onItemUpdated(int itemType, int itemCount, int position) {
        ChatAdapter adapter = this.adapter;
        RcsAbstractView.RcsViewItem item = adapter.dataset.getItem(position);
        adapter.messages.set(position, item);
        adapter.notifyItemChanged(position);
    }

    /**
     * Closes the host activity and removes its task, rather than only popping the fragment.
     */
    @Override
    public final void onViewDetached() {
        BaseAppActivity baseAppActivity = (BaseAppActivity) this.requireActivity();
        baseAppActivity.finishAndRemoveTask();
    }

    @Override
    public final SelectionStore createDelegate() {
        return new DefaultSelectionStore(2);
    }

    /**
     * Returns -1 when no presenter is attached yet.
     */
    public final int getConversationId() {
        BasePresenter presenter = this.presenter;
        return presenter != null ? ((ChatFragmentPresenter) presenter).conversation.getDatabaseId() : -1;
    }

    /**
     * False both before a presenter exists and when the presenter reports that RCS cannot be used.
     */
    public final boolean isPresenterReady() {
        BasePresenter presenter = this.presenter;
        return presenter != null && (((ChatFragmentPresenter) presenter).canUseRcs());
    }

    /**
     * Shows the error container, then writes the text into it through a format string.
     */
    public final void showErrorMessage(String text) {
        TextView messageText = (TextView) this.requireView().findViewById(2131362560);
        this.requireView().findViewById(2131362561).setVisibility(View.VISIBLE);
        messageText.setText(this.getString(2131886275, text));
    }

    /**
     * The message is stored on the presenter before the dialog appears, so that onActivityResult
     * can act on it for this request code.
     */
    public final void showPendingDialog(RcsMessage message, int resultCode) {
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) this.presenter;
        presenter.lastMessage = message;
        RcsMessage.MessageDeliveryMethod alt = message.getDeliveryMethod();
        this.showResendDialog(resultCode, alt);
    }

    /**
     * SMS maps to 11003 and every other method to 11004, so MMS, for example, shows the dialog
     * with code 11004.
     */
    public final void showSendDialog(RcsMessage.MessageDeliveryMethod method) {
        int resultCode = 11003;
        if (method != RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
            resultCode = 11004;
        }
        this.showResendDialog(resultCode, method);
    }
}
