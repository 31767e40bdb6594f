package app.stats;

import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.credentials.StatsSnapshot;
import app.metadata.PendingStats;

/**
 * The custom keys of a session waiting to be written: the snapshot is marked while it has changes,
 * and at most one flush is queued at a time (see ViewActionRunnable case 27).
 */
public final class StatsFlusher {
    public final PendingStats pendingStats;
    public final boolean isInternal;
    /**
     * The mark is true while the snapshot has unwritten changes, and it starts false. Reference
     * and mark change together atomically.
     */
    public final AtomicMarkableReference<StatsSnapshot> snapshotRef =
            new AtomicMarkableReference<>(new StatsSnapshot(), false);
    /** The queued flush, or null when none is queued. */
    public final AtomicReference<Runnable> pendingTask = new AtomicReference<>(null);

    public StatsFlusher(PendingStats pendingStats, boolean isInternal) {
        this.pendingStats = pendingStats;
        this.isInternal = isInternal;
    }
}
