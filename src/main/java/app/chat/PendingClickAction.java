package app.chat;

/**
 * A click on a file message deferred until the storage permission is granted; the chat fragment
 * runs it once from its permission result.
 */
public final class PendingClickAction implements Runnable {
    /** Opens the attachment. */
    public static final int OPEN = 0;
    /** Confirms (accepts) the transfer. */
    public static final int CONFIRM = 1;
    /** Resends or reloads the message. */
    public static final int RESEND = 2;
    /** Cancels the running transfer. */
    public static final int CANCEL = 3;

    public final ChatAdapter adapter;
    /**
     * The position is fixed when the click is deferred; it is not looked up again at run time.
     */
    public final int position;
    public final int action;

    public PendingClickAction(ChatAdapter adapter, int position, int action) {
        this.adapter = adapter;
        this.position = position;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case OPEN:
                adapter.openAttachment(position);
                break;
            case CONFIRM:
                adapter.handleConfirmation(position);
                break;
            case RESEND:
                adapter.resendMessage(position);
                break;
            // Any action code other than 0 to 2 cancels, so an unknown code acts like CANCEL.
            default:
                // Assumes the row is a message item with a transfer; ft is read without a null
                // check.
                adapter.getMessageItem(position).ft.cancel();
                break;
        }
    }
}
