package app.scheduling;

/**
 * Work waiting to be scheduled on its host: the host (a TaskHost) that schedules it, and the
 * runnable posted to do so, cleared once it has run.
 */
public final class PendingTask {
    public final Object host;
    /**
     * Null when no run is posted; it is cleared once the runnable has run.
     */
    public Runnable pendingRunnable;

    public PendingTask(Object host) {
        this.host = host;
    }
}
