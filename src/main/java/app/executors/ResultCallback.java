package app.executors;

import java.util.concurrent.Executor;

/**
 * Executor that runs each callback at once on the thread that completes the future. The kind is
 * kept from the callers; every kind runs callbacks the same way.
 */
public final class ResultCallback implements Executor {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        // The callback runs synchronously on the calling thread, so a slow callback blocks whoever
        // completes the future.
        command.run();
    }
}
