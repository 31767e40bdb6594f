package app.data;

/**
 * A pair of values with a tag, as the minifier merged several pair classes into one: kind 12 is
 * the result of storing a native SMS, with first = the message's content URI (null when the
 * provider stored nothing) and second = its id.
 */
public class MessageIds {
    public final Object first;
    public final Object second;
    /**
     * kind tells how first and second are to be read; see the class comment.
     */
    public final int kind;
    public final boolean flag;

    public MessageIds(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
        this.flag = flag;
    }
}
