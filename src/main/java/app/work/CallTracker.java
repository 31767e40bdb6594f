package app.work;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the tasks running through an executor; each task releases its count when it ends.
 */
public final class CallTracker {
    public final AtomicInteger running = new AtomicInteger();

    public void release() {
        // There is no floor: a release without a matching increment takes the count below zero.
        running.decrementAndGet();
    }
}
