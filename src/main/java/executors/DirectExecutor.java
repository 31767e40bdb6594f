package executors;

import java.util.concurrent.Executor;

/**
 * Executor that runs each command at once on the calling thread. The kind is kept for the callers
 * that create it with one; every kind runs commands the same way.
 */
public final class DirectExecutor implements Executor {
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        // Runs synchronously, so an exception from the command reaches the caller of execute.
        command.run();
    }
}
