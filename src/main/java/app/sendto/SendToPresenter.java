/*
 * Drives the screen that sends shared files, shared text or a forwarded message either to picked
 * conversations or to one typed number. attachView reads the launching intent into extras or
 * forwardMessageId, starts loading contacts in the background and, for shared files, hands them
 * with the cache directory to a FileSavingTask, then shows the list once the model exists and any
 * file save result is in. send picks its path by recipient (the number in to, else the model's
 * selection) and by payload, checking forward first, then text, then files. Files go through
 * confirmSend, which may show size dialogs before sendFiles or sendFilesToNumber runs. onDestroy
 * cancels saving and deletes the saved paths still listed in sendState.
 */
package app.sendto;

import sendto.SendToFragment;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FileUtils;
import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsMimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.setup2.ConversationSettings;
import app.phone.PhoneNumberFormatter;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.contacts.ContactRegistry;
import app.engine.UserAgentManager;
import app.messaging.NativeMessaging;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.intents.ConversationIntents;
import app.util.ParcelLogUtils;
import za.co.rain.raintalk.R;

public final class SendToPresenter extends BasePresenter {
    /**
     * attachView starts loading only while this is null and shows the list only once it is
     * non-null.
     */
    public SendToModel model;
    public ContactLoadTask callback;
    /**
     * The background save of shared files; cancelled in onDestroy if still running.
     */
    public FileSavingTask sendTask;
    /**
     * Result of saving the shared files; non-null means they are ready to send. Its allPaths are
     * deleted in onDestroy unless a send cleared them first.
     */
    public FileSaveResult sendState;
    /**
     * Holds the shared payload under the FILE_URIS and TEXT_MESSAGE keys; which keys are present
     * decides what send does.
     */
    public final Bundle extras = new Bundle();
    /**
     * Database id of the message to forward; 0 means there is nothing to forward.
     */
    public long forwardMessageId = 0;

    /**
     * Decides whether a conversation should be sent over MMS; the answer is false whenever the
     * platform lacks default messaging app support.
     */
    public static boolean usesMms(RcsConversation conversation) {
        boolean usesMms = false;
        if (ConfigUtils.supportsDefaultMessagingApp()) {
            // For group chats, bots, carriers without RCS or conversations with native messaging
            // disabled, participant capabilities decide; in every other case MMS is chosen
            // directly.
            if (conversation.isGroupChat() || conversation.isBot() || !ConfigUtils.isRcsEnabledForCarrier()
                    || !ApplicationSettings.isNativeMessagingEnabled(conversation.getDatabaseId())) {
                // MMS is needed as soon as one participant has none of the checked capability bits
                for (String participant : conversation.getParticipants()) {
                    int capabilities = ContactRegistry.getInstance().getCapabilities(participant);
                    if ((capabilities & 0xc0005) == 0) {
                        usesMms = true;
                    }
                }
            } else {
                usesMms = true;
            }
        }
        return usesMms;
    }

    @Override
    public final void attachView(ConversationView view) {
        this.view = (SendToView) view;
        // The view passed in must be an Fragment as well as a SendToView, or this cast throws.
        Context context = ((Fragment) view).getContext();

        // Intent parsing and background loading run only while no model exists and the fragment's
        // context is an Activity; otherwise the method goes straight to the display check below.
        if (model == null && context instanceof Activity) {
            boolean hasStartEvent = false;
            // Without a configured user agent nothing is read, hasStartEvent stays false and the
            // screen is redirected.
            if (UserAgentManager.isUseragentConfigured()) {
                Activity activity = (Activity) context;
                Intent intent = activity.getIntent();

                // Each lookup tries the androidx key first and falls back to the older
                // support-library key.
                String caller = intent.getStringExtra("androidx.core.app.EXTRA_CALLING_PACKAGE");
                if (caller == null) {
                    caller = intent.getStringExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE");
                }

                ComponentName callerActivity = intent.getParcelableExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY");
                if (callerActivity == null) {
                    callerActivity = intent.getParcelableExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY");
                }

                String action = intent.getAction();
                // Only SEND and SEND_MULTIPLE carry a share payload; any other action can only be
                // a forward request.
                if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                        ArrayList<Parcelable> streams = Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()) ? intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) : null;
                        // The loop count is the stream list's size, else 1 when a single
                        // EXTRA_STREAM is present, else 0; a list of three URIs gives three
                        // passes, while a lone stream is read at index 0 from the single extra.
                        for (int i = 0, length = streams != null ? streams.size() : intent.hasExtra(Intent.EXTRA_STREAM) ? 1 : 0; i < length; ++i) {
                            if (streams == null && Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                                streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            }
                            Uri uri;
                            if (streams != null) {
                                uri = (Uri) streams.get(i);
                            } else {
                                if (i != 0) {
                                    if (streams == null && Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                                        streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                                    }
                                    int availableCount = streams != null ? streams.size() : intent.hasExtra(Intent.EXTRA_STREAM) ? 1 : 0;
                                    throw new IndexOutOfBoundsException("Stream items available: " + availableCount + " index requested: " + i);
                                }
                                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                            }
                            // Null entries are dropped, so uris holds only real URIs.
                            if (uri != null) {
                                uris.add(uri);
                            }
                        }
                    } else {
                        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (uri != null) {
                            uris.add(uri);
                        }
                    }

                    // FILE_URIS is stored only for a non-empty list, so an absent key later means
                    // no files were shared.
                    if (!uris.isEmpty()) {
                        extras.putParcelableArrayList("za.co.rain.raintalk.application.sendto.FILE_URIS", uris);
                        hasStartEvent = true;
                    }

                    // Text may come along with files; each counts as a payload on its own.
                    CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                    if (text != null) {
                        extras.putString("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE", text.toString());
                        hasStartEvent = true;
                    }
                } else if (activity.getIntent().hasExtra("forwardToMessageId")) {
                    forwardMessageId = activity.getIntent().getLongExtra("forwardToMessageId", 0);
                    // A forward extra holding 0 is treated as no forward.
                    if (forwardMessageId != 0) {
                        hasStartEvent = true;
                    }
                }
            }

            // With no payload the conversation list is opened and the task cleared, so back does
            // not return to this empty screen.
            if (!hasStartEvent) {
                RcsLog.w("SendToPresenter", "onCreate UA authorization or intent error");
                Intent toConversations = ConversationIntents.createConversationsIntent(context, false);
                toConversations.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(toConversations);
                return;
            }
            // The contacts and the shared files are loaded in the background; whichever task
            // ends last shows the list.
            callback = new ContactLoadTask(this);
            callback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ArrayList<Uri> fileUris = extras.getParcelableArrayList("za.co.rain.raintalk.application.sendto.FILE_URIS");
            // File saving starts only when FILE_URIS was stored above, matching the check before
            // the list is shown.
            if (fileUris != null) {
                sendTask = new FileSavingTask(context.getCacheDir(), fileUris, this);
                sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        if (this.model != null) {
            // With shared files the list waits until sendState is set; without them it appears as
            // soon as the model exists. The boolean tells showContacts whether this is a forward.
            if (!extras.containsKey("za.co.rain.raintalk.application.sendto.FILE_URIS") || sendState != null) {
                SendToFragment fragment = (SendToFragment) this.view;
                fragment.binding.progressView.setVisibility(View.GONE);
                fragment.showContacts(this.model, forwardMessageId != 0);
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (sendTask != null && !sendTask.isCancelled()) {
            sendTask.cancel(true);
        }
        if (sendState != null) {
            // Paths still listed here were never sent; the send methods clear this list first, so
            // sent files are kept.
            for (String path : sendState.allPaths) {
                RcsLog.w("SendToPresenter", "onDestroyed delete file: %s, deleted: %b",
                    path, new File(path).delete());
            }
        }
    }

    /**
     * Chooses between a size-limit dialog, a size-warning dialog and sending at once, based on the
     * attachment paths and the two sizes; to decides whether sending goes to one number or to the
     * selection.
     */
    public final void confirmSend(SendToView view,
                                  FileSaveResult fileSaveResult,
                                  long warningSize,
                                  long maxSize,
                                  String to) {
        // Counts the attachment paths for which FileUtils.t returns true with maxSize.
        int tooBig = 0;
        for (String path : fileSaveResult.attachmentPaths) {
            if (FileUtils.t(maxSize, path)) {
                tooBig++;
            }
        }

        int dialog;
        // The limit dialog takes precedence: the warning sizes are checked only when no path
        // returned true for maxSize.
        if (tooBig != 0) {
            dialog = -2;
        } else {
            int showWarning = 0;
            for (String path : fileSaveResult.attachmentPaths) {
                if (FileUtils.t(warningSize, path)) {
                    showWarning++;
                }
            }
            if (showWarning != 0) {
                dialog = -1;
            } else {
                dialog = 0;
            }
        }

        switch (dialog) {
            default: {
                SendToFragment fragment = (SendToFragment) view;
                ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog, fragment.requireActivity(), false)
                    .setTitle(R.string.label_file_size_limit_title_singular)
                    .setPositiveButton(R.string.button_ok, new DialogClickListener(fragment, 2))
                    .create()
                    .show();
                break;
            }

            case -2: {
                // Shows the limit in mebibytes; for example, 10485760 bytes becomes "10.00" in the
                // default locale.
                float size = maxSize / 1.048576E06F;
                String maxSizeText = String.format(Locale.getDefault(), "%.2f", size);
                SendToFragment fragment = (SendToFragment) view;
                int title;
                // The plural title is used for more than one attachment, counted over all paths,
                // not only the flagged ones.
                if (fileSaveResult.attachmentPaths.size() > 1) {
                    title = R.string.label_file_size_limit_title_plural;
                } else {
                    title = R.string.label_file_size_limit_title_singular;
                }
                ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog, fragment.requireActivity(), false)
                    .setTitle(title)
                    .setMessage(fragment.getString(R.string.label_file_size_limit_message, maxSizeText))
                    .setPositiveButton(R.string.button_ok, new DialogClickListener(fragment, 0))
                    .create()
                    .show();
                return;
            }

            case -1: {
                SendToFragment fragment = (SendToFragment) view;
                int title;
                if (fileSaveResult.attachmentPaths.size() > 1) {
                    title = R.string.label_file_size_warning_title_plural;
                } else {
                    title = R.string.label_file_size_warning_title_singular;
                }
                // OK continues through the chat listener, which receives the target number; Cancel
                // uses the local listener with code 1.
                ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog, fragment.requireActivity(), false)
                    .setTitle(title)
                    .setMessage(R.string.label_file_size_warning_message)
                    .setPositiveButton(R.string.button_ok, new app.chat.DialogClickListener(fragment, 2, to))
                    .setNegativeButton(R.string.button_cancel, new DialogClickListener(fragment, 1))
                    .create()
                    .show();
                return;
            }

            case 0: {
                // Without a number the files go to the model's selection.
                if (to == null) {
                    sendFiles(view, fileSaveResult);
                } else {
                    sendFilesToNumber(view, fileSaveResult, to);
                }
                return;
            }
        }
    }

    /**
     * Sends every attachment to the one-to-one conversation with the formatted number, then
     * reports the outcome or moves on to recipient handling for media.
     */
    public final void sendFilesToNumber(SendToView view, FileSaveResult result, String to) {
        String phone = PhoneNumberFormatter.format(to);
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(phone);
        int flags = ConversationSettings.getConversationSubscription(((Fragment) view).getContext(), conversation);

        int allSent = 0;
        for (String path : result.attachmentPaths) {
            String mime = RcsMimeUtils.guessMimeType(path);
            // A send counts only when it returns a message.
            if (conversation.sendFileConfirmed(path, mime, flags).mMessage != null) {
                allSent++;
            } else {
                RcsLog.e("SendToPresenter", "sendFilesToNumber failed to send: %s mime: %s to: %s", path, mime, to);
            }
        }

        // Emptying allPaths keeps onDestroy from deleting files that are now handed to the send.
        sendState.allPaths.clear();
        // Without media paths the result is success only when every attachment was sent; otherwise
        // showRecipients receives one number, its conversation id and the MMS choice for that
        // conversation.
        if (result.mediaPaths.size() == 0) {
            ((SendToFragment) view).showResult(allSent == result.attachmentPaths.size());
        } else {
            ArrayList<String> numbers = new ArrayList<>();
            numbers.add(to);
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(conversation.getDatabaseId());
            ((SendToFragment) view).showRecipients(result, numbers, ids, usesMms(conversation));
        }
    }

    /**
     * Sends every attachment to every selected conversation, using MMS where usesMms says so, and
     * counts an attachment as sent only if all conversations accepted it.
     */
    public final void sendFiles(SendToView view, FileSaveResult result) {
        ArrayList<RcsConversation> conversations = model.getSelectedConversations();

        // With an empty selection total is 0, so every attachment counts as sent and the result is
        // success.
        int total = conversations.size();
        int allSent = 0;
        for (String path : result.attachmentPaths) {
            int currentSent = 0;
            for (RcsConversation conversation : conversations) {
                String mime = RcsMimeUtils.guessMimeType(path);
                int flags = ConversationSettings.getConversationSubscription(((Fragment) view).getContext(), conversation);

                int errorCode;
                if (usesMms(conversation)) {
                    errorCode = conversation.sendFile(path, mime,
                        RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS, flags).mErrorCode;
                } else {
                    errorCode = conversation.sendFileConfirmed(path, mime, flags).mErrorCode;
                }

                if (errorCode == 0) {
                    currentSent++;
                } else {
                    RcsLog.e("SendToPresenter", "sendFiles failed to send: %s mime: %s", path, mime);
                }
            }
            // Example: two attachments and three conversations, the first accepted by all three
            // and the second by two, give allSent = 1, so showResult gets false.
            if (currentSent == total) {
                allSent++;
            }
        }

        sendState.allPaths.clear();
        if (result.mediaPaths.size() == 0) {
            ((SendToFragment) view).showResult(allSent == result.attachmentPaths.size());
        } else {
            // Kind 2 = logged conversation, kind 3 = contact
            ArrayList<String> numbers = new ArrayList<>();
            // numbers and ids are built in the same selection order, so their entries line up;
            // each takes participant 0 of the logged or one-to-one conversation.
            for (SendToItem item : model.selection) {
                if (item.selected) {
                    int index = item.index;
                    int kind = item.kind;
                    if (kind == 2) {
                        numbers.add(model.logDataset.getItem(index).getConversation().getParticipant(0));
                    } else if (kind == 3) {
                        String number = PhoneNumberFormatter.format(model.contacts.get(index).getPhone().number);
                        numbers.add(UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number).getParticipant(0));
                    }
                }
            }
            ArrayList<Integer> ids = new ArrayList<>();
            for (SendToItem item : model.selection) {
                if (item.selected) {
                    int index = item.index;
                    int kind = item.kind;
                    if (kind == 2) {
                        ids.add(model.logDataset.getItem(index).getConversation().getDatabaseId());
                    } else if (kind == 3) {
                        String number = PhoneNumberFormatter.format(model.contacts.get(index).getPhone().number);
                        ids.add(UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number).getDatabaseId());
                    }
                }
            }
            // MMS is reported if any selected conversation needs it.
            boolean mms = false;
            for (RcsConversation conversation : conversations) {
                if (usesMms(conversation)) {
                    mms = true;
                    break;
                }
            }

            ((SendToFragment) view).showRecipients(result, numbers, ids, mms);
        }
    }

    /**
     * Does nothing unless there is a payload (saved files, text or a forward id) and a view is
     * attached.
     */
    public final void send(Context context, String to) {
        SendToView view = (SendToView) this.view;
        if ((sendState != null || extras.containsKey("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE")
                || forwardMessageId != 0) && view != null) {
            // A non-null to sends to that one number; otherwise every selected conversation is a
            // recipient.
            if (to != null) {
                String phone = PhoneNumberFormatter.format(to);
                RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(phone);
                // Forwarding takes priority over text, and text over files, when several are
                // present.
                if (forwardMessageId != 0) {
                    RcsMessage message = UserAgentManager.getUseragent().mDatabase.getMessageWithDbId(forwardMessageId);
                    RcsMessage.MessageDeliveryMethod method = message.getDeliveryMethod();
                    // An SMS or MMS message is not forwarded while the default messaging query is
                    // enabled and the app's own package is not the default SMS app; the user is
                    // asked to change that instead.
                    if (ProfileUtils.isDefaultMessagingQueryEnabled()
                        && !NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk")
                        && (method == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS
                            || method == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS)) {
                        ((SendToFragment) view).showDefaultSmsPrompt();
                    } else {
                        // The activity closes right after forwarding, with no result shown.
                        message.forward(conversation);
                        ((SendToFragment) view).requireActivity().finish();
                    }
                } else if (extras.containsKey("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE")) {
                    String text = extras.getString("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE");
                    boolean success = false;
                    // A missing text, or a send that returns null, reports failure.
                    if (text != null) {
                        int flags = ConversationSettings.getConversationSubscription(context, conversation);
                        if (conversation.sendMessage(text, flags) != null) {
                            success = true;
                        } else {
                            success = false;
                        }
                    }
                    if (!success) {
                        RcsLog.e("SendToPresenter", "sendToNumber failed to send message");
                    }
                    ((SendToFragment) view).showResult(success);
                } else if (extras.containsKey("za.co.rain.raintalk.application.sendto.FILE_URIS")) {
                    boolean showWarningDialog = false;
                    // The flag given to getMaxFileTransferSize is true only when file transfer is
                    // not limited and this conversation supports it.
                    if (!FeatureUtils.isFileTransferLimited(context)) {
                        showWarningDialog = ContactRegistry.getInstance().supportsFileTransfer(conversation);
                    }
                    confirmSend(view, sendState,
                        FeatureUtils.getFileTransferWarningSize(),
                        FeatureUtils.getMaxFileTransferSize(showWarningDialog),
                        to);
                }
            } else {
                // The selection is mapped once and used by whichever payload path follows.
                ArrayList<RcsConversation> conversations = model.getSelectedConversations();
                if (forwardMessageId != 0) {
                    RcsMessage message = UserAgentManager.getUseragent().mDatabase.getMessageWithDbId(forwardMessageId);
                    RcsMessage.MessageDeliveryMethod method = message.getDeliveryMethod();
                    if (ProfileUtils.isDefaultMessagingQueryEnabled()
                        && !NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk")
                        && (method == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS
                            || method == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS)) {
                        ((SendToFragment) view).showDefaultSmsPrompt();
                    } else {
                        for (RcsConversation conversation : conversations) {
                            message.forward(conversation);
                        }
                        ((SendToFragment) view).requireActivity().finish();
                    }
                } else if (extras.containsKey("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE")) {
                    String text = extras.getString("za.co.rain.raintalk.application.sendto.TEXT_MESSAGE");
                    int sent = 0;
                    for (RcsConversation conversation : conversations) {
                        int flags = ConversationSettings.getConversationSubscription(context, conversation);
                        // Each conversation that fails, or a null text, is logged; the result is
                        // success only when all sends succeeded, which also holds for an empty
                        // selection.
                        if (text != null && conversation.sendMessage(text, flags) != null) {
                            sent++;
                        } else {
                            RcsLog.e("SendToPresenter", "sendToSelected failed to send message");
                        }
                    }
                    ((SendToFragment) this.view).showResult(sent == conversations.size());
                } else if (extras.containsKey("za.co.rain.raintalk.application.sendto.FILE_URIS")) {
                    boolean showWarningDialog = false;
                    // Here the flag turns true as soon as any selected conversation supports file
                    // transfer.
                    if (!FeatureUtils.isFileTransferLimited(context)) {
                        for (RcsConversation conversation : conversations) {
                            if (ContactRegistry.getInstance().supportsFileTransfer(conversation)) {
                                showWarningDialog = true;
                                break;
                            }
                        }
                    }
                    confirmSend(view, sendState,
                        FeatureUtils.getFileTransferWarningSize(),
                        FeatureUtils.getMaxFileTransferSize(showWarningDialog),
                        null);
                }
            }
        }
    }
}
