package coroutines;

/**
 * Markers of a job's completion state.
 */
public final class JobStates {
    /** Returned when a job is already completing and the new result was not taken. */
    public static final Object ALREADY_COMPLETING = new Object() {
        @Override
        public String toString() {
            return "ALREADY_COMPLETING";
        }
    };

    private JobStates() {
    }

    /** A state as the value callers see (states are stored unwrapped here). */
    public static Object unboxState(Object state) {
        // Returns its argument unchanged, null included. ALREADY_COMPLETING is only ever compared
        // by identity.
        return state;
    }
}
