package app.references;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Weak reference to a value in use, with the key it is tracked under. */
public final class TrackedReference extends WeakReference<Object> {
    /**
     * Held strongly, so the key is still there to say what to remove after the value is collected.
     */
    public final Object key;

    public TrackedReference(Object key, Object value, ReferenceQueue<Object> queue) {
        super(value, queue);
        this.key = key;
    }
}
