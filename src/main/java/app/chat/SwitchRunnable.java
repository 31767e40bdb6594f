/*
 * Runs one deferred action on the ChatAdapter item at index, chosen by kind: 0 opens its
 * attachment, 1 handles its confirmation, 2 resends it, and any other kind calls cancel on that
 * item's ft.
 */
package app.chat;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final ChatAdapter owner;
    public final int index;

    public SwitchRunnable(ChatAdapter owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.openAttachment(index);
                break;
            case 1:
                owner.handleConfirmation(index);
                break;
            case 2:
                owner.resendMessage(index);
                break;
            default:
                owner.getMessageItem(index).ft.cancel();
        }
    }
}
