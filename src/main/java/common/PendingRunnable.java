package common;

/**
 * Argument checks used by the map and helper code: a null reference is a caller error.
 */
public final class PendingRunnable {

    private PendingRunnable() {
    }

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            // Any null reference throws here, whatever its type; a non-null reference is returned
            // as it is.
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Returns the reference, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            // String.valueOf accepts a null message and gives the text "null" instead of throwing
            // again.
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
