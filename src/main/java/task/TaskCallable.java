package task;

/** Code run by a CallableTask; any exception it throws makes the task fail. */
public interface TaskCallable {
    /**
     * May throw checked exceptions; any exception marks the task failed.
     */
    void call() throws Exception;
}
