package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shutdown hook body: stops the executor, lets queued work finish for up to two units of the
 * given time unit, then drops what is left.
 */
public final class ShutdownTask implements Runnable {
    public static final long TERMINATION_TIMEOUT = 2;
    public final ExecutorService executor;
    public final TimeUnit timeUnit;

    public ShutdownTask(ExecutorService executor, TimeUnit timeUnit) {
        this.executor = executor;
        this.timeUnit = timeUnit;
    }

    @Override
    public final void run() {
        try {
            this.executor.shutdown();
            if (!this.executor.awaitTermination(TERMINATION_TIMEOUT, this.timeUnit)) {
                this.executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            this.executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
