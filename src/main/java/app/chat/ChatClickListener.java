/*
 * Dispatches clicks from chat screen views to one of eleven behaviours, chosen by the action
 * number fixed at construction. The behaviours are: an offline toast, toggling the attachment
 * panel, opening conversation info, sending editor text, sending a message, opening the MMS send
 * dialog, an unsupported-call alert, toggling a timed action button, a microphone permission
 * request, a SIM picker sheet, or, for any other number, the unblock dialog. Each branch works on
 * the shared ChatActivity and its conversation fragment and presenter.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.messaging.ChatActivity;

import app.blocklist.BlockNumberDialogFragment;
import androidx.core.app.ActivityCompat;
import app.ipcall.IpCallAdapter;
import app.mvp.BasePresenter;
import app.ui.toast.ToastHelper;
import app.util.ParcelLogUtils;

import java.util.ArrayList;

public final class ChatClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 9 each have their own behaviour, and every other
     * value falls to the unblock dialog.
     */
    public final int action;
    public final ChatActivity activity;

    public ChatClickListener(ChatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String remote;
        int i = this.action;
        ChatActivity chatActivity = this.activity;
        switch (i) {
            case 0: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.getClass();
                ToastHelper.show(chatActivity, R.string.device_offline_send_unavailable);
                return;
            }
            case 1: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.toggleAttachmentPanel();
                return;
            }
            case 2: {
                ChatFragment chatFragment = chatActivity.conversationFragment;
                // Opens the info screen only while the presenter holds a conversation; otherwise
                // it only logs a warning, so the click has no visible effect.
                if (((ChatFragmentPresenter) chatFragment.presenter).conversation != null) {
                    chatFragment.openConversationInfo();
                } else {
                    RcsLog.w("ChatFragment", "showContactInformation no active conversation");
                }
                return;
            }
            case 3: {
                ChatFragment baseFragment = chatActivity.conversationFragment;
                String editorText = chatActivity.composer.getEditorText();
                // The editor is cleared only when sendText reports success, so rejected text stays
                // in the composer.
                if (((ChatFragmentPresenter) baseFragment.presenter).sendText(editorText)) {
                    chatActivity.composer.setText("");
                }
                return;
            }
            case 4:
                // Passes whether the fragment's presenter is ready, so sendMessage can tell
                // whether a bound presenter exists.
                chatActivity.sendMessage(chatActivity.conversationFragment.isPresenterReady());
                return;
            case 5:
                chatActivity.conversationFragment.showSendDialog(RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS);
                return;
            case 6: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.getClass();
                ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog_AppCompat, chatActivity, false).setMessage(R.string.ipcall_not_supported_over_rcs_message).setPositiveButton(R.string.generic_ok, null).create().show();
                return;
            }
            case 7: {
                ChatFragment chatFragment = chatActivity.conversationFragment;
                // Shows the button only when it is hidden and no reload is pending. Before
                // reposting updateRunnable 4000 ms out, any earlier post is removed so only one
                // stays queued. In every other state the pending flag is cleared and the button is
                // hidden.
                if (!chatFragment.pendingReload && chatFragment.actionButton.getVisibility() == View.GONE) {
                    chatFragment.actionButton.setVisibility(View.VISIBLE);
                    chatFragment.handler.removeCallbacks(chatFragment.updateRunnable);
                    chatFragment.handler.postDelayed(chatFragment.updateRunnable, 4000L);
                } else {
                    chatFragment.pendingReload = false;
                    chatFragment.actionButton.setVisibility(View.GONE);
                }
                return;
            }
            case 8: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.getClass();
                // Requests microphone access; the result comes back to the activity under request
                // code 9002.
                ActivityCompat.requestPermissions(chatActivity, new String[]{"android.permission.RECORD_AUDIO"}, 9002);
                return;
            }
            case 9: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.getClass();
                AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog_AppCompat, chatActivity, true);
                IpCallAdapter ipCallAdapter = new IpCallAdapter(chatActivity);
                // DialogClickListener kind 0 stores the tapped adapter item as this conversation's
                // subscription setting and then refreshes the SIM badge.
                builder.setAdapter(ipCallAdapter, new DialogClickListener(chatActivity, 0, ipCallAdapter));
                Dialog dialog = builder.create();
                // 80 is Gravity.BOTTOM, so the picker opens at the bottom of the window.
                dialog.getWindow().setGravity(80);
                dialog.show();
                return;
            }
            default: {
                int charLimit = ChatActivity.cachedSmsCharLimit;
                chatActivity.getClass();
                ArrayList numbers = new ArrayList();
                BasePresenter presenter = chatActivity.conversationFragment.presenter;
                // With no presenter the remote is the empty string, and that empty string is still
                // added to the list handed to the dialog.
                if (presenter == null) {
                    remote = "";
                } else {
                    remote = ((ChatFragmentPresenter) presenter).getConversation().getRemote();
                }
                numbers.add(remote);
                BasePresenter groupPresenter = chatActivity.conversationFragment.presenter;
                boolean isGroup = true;
                // Group detection needs a presenter; a missing presenter is treated as a
                // one-to-one conversation.
                if (groupPresenter == null || !((ChatFragmentPresenter) groupPresenter).isGroupChat()) {
                    isGroup = false;
                }
                if (isGroup) {
                    // A group is unblocked by conversation id rather than by a number list, and
                    // the return keeps the number-based dialog from showing as well.
                    BlockNumberDialogFragment.newInstanceForGroup(chatActivity.conversationFragment.getConversationId(), false).show(chatActivity.getSupportFragmentManager(), "chat_unblock_dialog");
                    return;
                }
                BasePresenter botPresenter = chatActivity.conversationFragment.presenter;
                String botName = null;
                if (botPresenter != null) {
                    // The bot display name is passed as the dialog's first argument; it stays null
                    // when there is no presenter.
                    botName = ((ChatFragmentPresenter) botPresenter).botDisplayName;
                }
                BlockNumberDialogFragment.newInstanceForNumbers(botName, null, numbers, false).show(chatActivity.getSupportFragmentManager(), "chat_unblock_dialog");
                return;
            }
        }
    }
}
