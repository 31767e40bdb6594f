package app.coroutines;

/**
 * The waiting side of an awaited task: it is resumed with the task's result (or failure) or
 * cancelled.
 */
public interface TaskCompletionSource {
    void resumeWith(Object result);

    void cancel(Throwable cause);
}
