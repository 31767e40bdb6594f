package app.result;

/**
 * A failed result: wraps the exception that a caller rethrows when it unwraps the result
 * (ConversationIntents.wrapFailure/throwIfFailure).
 */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }

    @Override
    public boolean equals(Object other) {
        // Throwable keeps identity equality unless a subclass overrides equals. So two failures
        // usually match only when they wrap the same exception object.
        return other instanceof FailureResult && exception.equals(((FailureResult) other).exception);
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
