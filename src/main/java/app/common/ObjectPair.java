package app.common;

/**
 * Two objects handed around together, for example a screen and the dialog it shows, so that a
 * click listener of the dialog can reach both.
 */
public final class ObjectPair {
    public Object first;
    public Object second;

    /**
     * second stays null. The fields are public and non-final, so it can be set afterwards.
     */
    public ObjectPair(Object first) {
        this.first = first;
    }

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
