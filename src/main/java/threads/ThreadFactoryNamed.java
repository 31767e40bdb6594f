package threads;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes daemon threads named after the executor they serve plus a running number, e.g.
 * "awaitEvenIfOnMainThread task continuation executor1". The kind picks the name.
 */
public final class ThreadFactoryNamed implements ThreadFactory {
    public final int kind;
    public final AtomicLong counter;

    public ThreadFactoryNamed(int kind, AtomicLong counter) {
        this.kind = kind;
        this.counter = counter;
    }

    private String baseName() {
        switch (this.kind) {
            case 1:
                return "awaitEvenIfOnMainThread task continuation executor";
            default:
                // E.g. kind 3 gives "background-3-0", "background-3-1", and so on.
                return String.format(Locale.US, "background-%d-", this.kind);
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // The counter may be shared, so numbering runs across every factory using it.
        Thread thread = new Thread(runnable, baseName() + this.counter.getAndIncrement());
        // Daemon threads don't keep the process alive.
        thread.setDaemon(true);
        return thread;
    }
}
