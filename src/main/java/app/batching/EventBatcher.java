package app.batching;

/** Collects events and sends them in batches; flush sends what has been collected. */
public interface EventBatcher {
    /**
     * Sends what has been collected so far, without waiting for a batch to fill.
     */
    void flush();
}
