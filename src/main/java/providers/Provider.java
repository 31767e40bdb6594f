package providers;

/**
 * A source whose value becomes available later: the handlers registered with it are given the
 * value once it is there (ContactRepository registers a RepositoryHandler with one).
 */
public interface Provider {

    /** Adds a handler; it is told about the value when the value becomes available. */
    void register(Object handler);
}
