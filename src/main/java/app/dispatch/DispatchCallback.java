package app.dispatch;

import app.tasks.TaskResult;

/**
 * Told when a background task completes.
 */
public interface DispatchCallback {
    /**
     * Receives the finished task itself; its outcome is read from the task.
     */
    void onComplete(TaskResult task);
}
