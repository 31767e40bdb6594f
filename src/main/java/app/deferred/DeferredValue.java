package app.deferred;

import app.providers.ValueCallback;
import app.result.ValueHolder;

/**
 * A value that is provided later, once: until then it is {@link #UNSET} and the callback waits
 * for it (see PendingAction case 14). Guarded by its own monitor.
 */
public final class DeferredValue {
    /**
     * Compared by identity, so a provided holder that also returns null still counts as provided.
     */
    public static final ValueHolder UNSET = () -> null;

    public ValueHolder value = UNSET;
    public ValueCallback callback;

    public DeferredValue(ValueCallback callback) {
        this.callback = callback;
    }
}
