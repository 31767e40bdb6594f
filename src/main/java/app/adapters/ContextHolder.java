package app.adapters;

/**
 * Holds the context object of a list adapter, so a posted task can reach the adapter state
 * (ActionRunnable kind 15 cancels its running load).
 */
public final class ContextHolder {
    public final Object context;

    /**
     * Any object is accepted; nothing here checks its type.
     */
    public ContextHolder(Object context) {
        this.context = context;
    }
}
