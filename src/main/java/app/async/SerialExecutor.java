/*
 * Runs work on a wrapped ExecutorService in two ways: execute hands a runnable straight to it,
 * while schedule chains each runnable after the previously scheduled Task under a lock, so
 * scheduled work runs strictly one after another.
 */
package app.async;

import app.inapp.ContentCommitCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SerialExecutor implements Executor {
    public final ExecutorService executor;
    public final Object lock = new Object();
    /**
     * Starts as an already finished Task so the first scheduled runnable has something to chain
     * onto and runs at once.
     */
    public Task tail = Tasks.forResult(null);

    public SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    // Chains the runnable after the previously scheduled work.
    public final Task schedule(Runnable runnable) {
        synchronized (this.lock) {
            Task task = this.tail.continueWith(this.executor, new ContentCommitCallback(25, runnable));
            this.tail = task;
            return task;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }
}
