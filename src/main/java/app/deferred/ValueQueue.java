package app.deferred;

import java.util.HashSet;
import java.util.Set;

import app.result.ValueHolder;

/**
 * A set of values filled in as they become available: holders that arrive before the values
 * are resolved wait in {@link #waiters} (see PendingAction case 15). Guarded by its own monitor.
 */
public final class ValueQueue {
    /** The resolved values, or null while they aren't resolved yet. */
    public Set<Object> values;
    /**
     * Holders waiting while values is null; read and changed only under this object's monitor.
     */
    public final Set<ValueHolder> waiters = new HashSet<>();
}
