package app.inapp;

/**
 * Holds the object a screen part refers to (the call screen's current call fragment), which may
 * change or be absent.
 */
public final class DatabaseObject {
    /**
     * The value is mutable and null when there is no current object.
     */
    public Object value;

    public DatabaseObject(Object value) {
        this.value = value;
    }
}
