/*
 * Builds one Task that is completed from two input Tasks. Both inputs get continuations, run on
 * one shared static DirectExecutor, that call a single ResultCallback. That callback holds the
 * output's completion source and an AtomicBoolean that starts false.
 */
package app.async;

import app.credentials.ResultCallback;
import app.ui.base.ActionListener;

import executors.DirectExecutor;

import com.google.android.gms.tasks.CancellationToken;

import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class FutureUtils {
    public static final DirectExecutor directExecutor = new DirectExecutor(0);

    public static Task firstOf(Task listenableSource, Task task) {
        ActionListener actionListener = new ActionListener(4);
        // The completion source takes the CancellationToken held in the listener's inner field, so
        // cancelling that token cancels the returned Task.
        TaskCompletionSource responseListener = new TaskCompletionSource((CancellationToken) actionListener.inner);
        ResultCallback resultCallback = new ResultCallback(responseListener, new AtomicBoolean(false), actionListener, 5);
        // Both inputs report to the same callback, which completes the returned task.
        listenableSource.continueWithTask(directExecutor, resultCallback);
        task.continueWithTask(directExecutor, resultCallback);
        return responseListener.getTask();
    }
}
