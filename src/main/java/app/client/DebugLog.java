package app.client;

/** Debug log of a service connection. */
public interface DebugLog {
    /**
     * Takes one message per call; what happens to it is up to the implementation.
     */
    void log(String message);
}
