package app.tasks;

/** Background work that can be cancelled; true interrupts it if it is running. */
public interface CancelableTask {
    boolean cancel(boolean mayInterruptIfRunning);
}
