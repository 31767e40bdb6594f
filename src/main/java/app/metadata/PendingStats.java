package app.metadata;

import java.util.concurrent.atomic.AtomicMarkableReference;

import app.credentials.StatsStore;

/**
 * The user id kept with the crash reports of a session: set values are marked until written to
 * the store (see ViewActionRunnable case 26).
 */
public final class PendingStats {
    public final String sessionId;
    public final StatsStore store;
    /** The user id; marked while it has not been written yet. */
    public final AtomicMarkableReference<String> valueRef = new AtomicMarkableReference<>(null, false);

    public PendingStats(String sessionId, StatsStore store) {
        this.sessionId = sessionId;
        this.store = store;
    }
}
