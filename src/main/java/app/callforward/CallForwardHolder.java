package app.callforward;

import java.util.concurrent.Executor;

/**
 * Holds the executor on which call-forward updates are run; TaskRunnable kind 2 hands it a
 * CallForwardListener for this holder.
 */
public class CallForwardHolder {
    /** Executor that runs the call-forward listener. */
    public Executor registry;
}
