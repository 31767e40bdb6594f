package coroutine;

/** Receives the outcome of a suspended block: its value, or a wrapped failure. */
public interface ResultCallback {
    /**
     * result is either the value or a wrapped failure; implementations tell them apart.
     */
    void resume(Object result);
}
