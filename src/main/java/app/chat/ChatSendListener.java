/*
 * Handles a send-button click by testing conditions in a fixed order. The blocked flag shows the
 * offline toast. A ready presenter with a read-only conversation, or an active call, shows the
 * unsupported alert. The MMS flag opens the MMS send dialog, and otherwise the message is sent
 * directly.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.messaging.ChatActivity;

import app.engine.AppModel;
import app.ui.toast.ToastHelper;
import app.util.ParcelLogUtils;

public final class ChatSendListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final boolean blocked;
    public final boolean useMms;

    public ChatSendListener(ChatActivity chatActivity, boolean blocked, boolean useMms) {
        this.activity = chatActivity;
        this.blocked = blocked;
        this.useMms = useMms;
    }

    @Override
    public final void onClick(View view) {
        if (this.blocked) {
            int charLimit = ChatActivity.cachedSmsCharLimit;
            this.activity.getClass();
            ToastHelper.show(this.activity, R.string.device_offline_send_unavailable);
        } else if (this.activity.conversationFragment.isPresenterReady() && (((ChatFragmentPresenter) this.activity.conversationFragment.presenter).isReadOnly() || AppModel.callController.isCallActive())) {
            ParcelLogUtils.createAlertDialogBuilder(R.style.AlertDialog_AppCompat, this.activity, false).setMessage(R.string.ipcall_not_supported_over_rcs_message).setPositiveButton(R.string.generic_ok, null).create().show();
        } else if (this.useMms) {
            this.activity.conversationFragment.showSendDialog(RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS);
        } else {
            this.activity.sendMessage(this.activity.conversationFragment.isPresenterReady());
        }
    }
}
