/*
 * Handles a dialog choice on a chat message. Kind 0 forwards the message by opening SendToActivity
 * with its database id. Any other kind deletes it: when the app is the default SMS package, the
 * matching native SMS or MMS record is removed as well; otherwise, with the default-messaging
 * query on, an SMS or MMS message is not deleted but held on the presenter while a resend dialog
 * is shown.
 */
package app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsMessage.MessageDeliveryMethod;
import com.daldenia.vm.application.sendto.SendToActivity;

import app.rcs.ProfileUtils;
import app.messaging.NativeMessaging;

public final class MessageActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ChatFragment owner;
    public final RcsMessage message;

    public MessageActionClickListener(ChatFragment owner, RcsMessage message, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        RcsMessage message = this.message;
        ChatFragment owner = this.owner;
        switch (kind) {
            case 0:
                // SendToActivity gets the message through the "forwardToMessageId" extra.
                Context context = owner.requireContext();
                long databaseId = message.getDatabaseId();
                int i3 = SendToActivity.MODE_DEFAULT;
                Intent intent = new Intent(context, SendToActivity.class);
                intent.putExtra("forwardToMessageId", databaseId);
                owner.startActivity(intent);
                return;
            default:
                // As the default SMS package, the RCS copy is deleted and then the native record;
                // the final flag is true only for MMS, and other delivery methods need no native
                // delete.
                if (NativeMessaging.isDefaultSmsPackage(owner.requireContext(), "example.messenger.app")) {
                    message.delete();
                    MessageDeliveryMethod messageDeliveryMethod = message.getDeliveryMethod();
                    MessageDeliveryMethod messageDeliveryMethod2 = MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS;
                    if (messageDeliveryMethod == messageDeliveryMethod2) {
                        NativeMessaging.deleteNativeMessage(owner.requireContext(), message.getMessageId(), false);
                        return;
                    } else if (message.getDeliveryMethod() == MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                        NativeMessaging.deleteNativeMessage(owner.requireContext(), message.getMessageId(), true);
                        return;
                    } else {
                        return;
                    }
                }
                // With the query enabled, SMS and MMS messages skip the delete: the message is
                // kept as lastMessage and a dialog with request code 11002 is shown.
                if (ProfileUtils.isDefaultMessagingQueryEnabled()) {
                    MessageDeliveryMethod messageDeliveryMethod3 = message.getDeliveryMethod();
                    MessageDeliveryMethod messageDeliveryMethod4 = MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS;
                    if (messageDeliveryMethod3 == messageDeliveryMethod4 || message.getDeliveryMethod() == MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                        ((ChatFragmentPresenter) owner.presenter).lastMessage = message;
                        owner.showResendDialog(11002, message.getDeliveryMethod());
                        return;
                    }
                }
                message.delete();
                return;
        }
    }
}
