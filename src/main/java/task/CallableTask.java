package task;

/**
 * Simple Task implementation to run arbitrary code as Task.
 */
public final class CallableTask extends Task {
    public final TaskCallable callable;

    public CallableTask(TaskCallable callable) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final void run() {
        try {
            callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
