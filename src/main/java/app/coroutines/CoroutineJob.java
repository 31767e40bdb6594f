package app.coroutines;

import java.util.concurrent.CancellationException;

/**
 * A running background job that can be cancelled.
 */
public interface CoroutineJob {
    /** Stops the job; cause may be null. */
    void cancel(CancellationException cause);
}
