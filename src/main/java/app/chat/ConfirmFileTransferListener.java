/*
 * Answers a file-size confirmation dialog for one message in a ChatAdapter's dataset. Mode 0 calls
 * confirmSize(false), and every other mode calls confirmSize(true). A message id that the dataset
 * no longer holds is only logged.
 */
package app.chat;

import android.content.DialogInterface;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

public final class ConfirmFileTransferListener extends ClickListenerBase
{
    public final long messageId;
    /**
     * 0 declines the transfer; any other value accepts it.
     */
    public final int mode;

    public ConfirmFileTransferListener(final ChatAdapter adapter, final long messageId, final int mode) {
        super(adapter);
        this.mode = mode;
        this.messageId = messageId;
    }

    @Override
    public void onClick(final DialogInterface iface, final int n) {
        switch (this.mode) {
            case 0: {
                // The message is looked up at click time, so a message removed after the dialog
                // opened gives null and is only logged.
                final RcsMessage message = ((ChatAdapter) this.target).dataset.getMessageById(this.messageId);
                if (message != null) {
                    message.ft.confirmSize(false);
                    break;
                }
                RcsLog.e("ChatAdapter", "confirmFileTransfer no such message %d", this.messageId);
                break;
            }
            default: {
                final RcsMessage message2 = ((ChatAdapter) this.target).dataset.getMessageById(this.messageId);
                if (message2 != null) {
                    message2.ft.confirmSize(true);
                    break;
                }
                RcsLog.e("ChatAdapter", "confirmFileTransfer no such message %d", this.messageId);
                break;
            }
        }
    }
}
