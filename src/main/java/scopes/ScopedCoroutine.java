package scopes;

import coroutines.JobStates;

/**
 * A coroutine completed once with the result of its block: the first result is kept, later ones
 * are refused.
 */
public class ScopedCoroutine {
    private boolean completed;
    private Object state;

    /** Completes with result; returns the final state, or ALREADY_COMPLETING when already done. */
    public synchronized Object completeOnce(Object result) {
        // A second call returns ALREADY_COMPLETING and leaves the first result in state.
        if (completed) {
            return JobStates.ALREADY_COMPLETING;
        }
        completed = true;
        state = result;
        return state;
    }
}
