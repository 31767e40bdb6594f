package task;

/**
 * Unit of work carrying a success flag and an optional error.
 */
public class Task {
    public static final Task SUCCESS = new Task(true, null, null);

    public Task(boolean successful, String systemError, Exception error) {
        this.successful = successful;
        this.error = error;
    }

    public void run() {
    }

    public final boolean successful;
    public final Exception error;
}
