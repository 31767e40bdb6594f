package app.credentials;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Continuation shared by two racing tasks (kind 5): the first task to succeed or fail decides the
 * result; when both end without a result (cancelled), the second one cancels the result. Every
 * kind behaves the same way.
 */
public final class ResultCallback implements Continuation {
    public final TaskCompletionSource result;
    /** Set once one of the two tasks has ended without a result. */
    public final AtomicBoolean otherTaskEnded;
    /** The CancellationTokenSource of the result's token. */
    public final Object cancellation;
    public final int kind;

    public ResultCallback(TaskCompletionSource result, AtomicBoolean otherTaskEnded, Object cancellation, int kind) {
        this.result = result;
        this.otherTaskEnded = otherTaskEnded;
        this.cancellation = cancellation;
        this.kind = kind;
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            // trySet lets only the first task to end decide; later calls return false and change
            // nothing.
            this.result.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            // The first failure counts even if the other task would succeed later.
            this.result.trySetException(task.getException());
        } else if (this.otherTaskEnded.getAndSet(true)
                && this.cancellation instanceof CancellationTokenSource) {
            ((CancellationTokenSource) this.cancellation).cancel();
        }
        // Always a null success. The outcome is carried by result alone, and kind is not read.
        return Tasks.forResult(null);
    }
}
