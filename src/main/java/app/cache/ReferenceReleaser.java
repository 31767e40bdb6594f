package app.cache;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

import app.references.TrackedReference;

/**
 * Tracks values in use through weak references. A thread (ActionRunnable kind 7) waits on the
 * reference queue and releases each value once it has been collected.
 */
public final class ReferenceReleaser {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final Map<Object, TrackedReference> active = new HashMap<>();

    /** Starts tracking the value under the key. */
    public final synchronized void track(Object key, Object value) {
        // Tracking a key again replaces its entry; the old reference is still queued and then
        // ignored by release.
        this.active.put(key, new TrackedReference(key, value, this.referenceQueue));
    }

    /** Forgets a collected value, unless its key is tracked with a newer reference. */
    public final synchronized void release(TrackedReference reference) {
        // Identity check: if the key was tracked again, it maps to a newer reference, which must
        // stay.
        if (this.active.get(reference.key) == reference) {
            this.active.remove(reference.key);
        }
    }
}
