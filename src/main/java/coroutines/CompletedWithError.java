package coroutines;

/**
 * The final state of a coroutine that ended with an exception.
 */
public class CompletedWithError {
    /**
     * cause is fixed but handled stays mutable and can be set later.
     */
    public final Throwable cause;
    /** Whether the exception was already handled. */
    public boolean handled;

    public CompletedWithError(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "CompletedWithError[" + cause + "]";
    }
}
