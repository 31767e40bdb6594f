package app.engine;

/**
 * Receiver of call manager callbacks; reset must return the handler to its idle state, as after a
 * failed fallback.
 */
public interface CallbackHandler {
    boolean isActive();

    void onEvent(String str, String str2);

    void reset();

    void setState(int i);

    /** Same as {@link #reset()}, under the name of the telecom and call-screen code. */
    default void refresh() {
        reset();
    }

    default void onCallsChanged() {
        reset();
    }
}
