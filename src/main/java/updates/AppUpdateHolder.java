package updates;

import java.util.HashSet;

import events.UpdateEvent;

/**
 * Shared registry of the listeners of server update pushes (PushEngine registers itself while
 * its push backend is enabled), and the test of an update's type ("reconf", "deleted", ...).
 */
public class AppUpdateHolder {
    private static AppUpdateHolder holder;

    /** The registered update listeners. */
    public final HashSet<Object> listeners = new HashSet<>();

    /**
     * Created lazily under the class lock, so only one holder ever exists.
     */
    public static synchronized AppUpdateHolder getHolder() {
        if (holder == null) {
            holder = new AppUpdateHolder();
        }
        return holder;
    }

    /** Adds a listener of update pushes. */
    public synchronized void register(Object listener) {
        // A set, so registering the same listener twice keeps one entry.
        listeners.add(listener);
    }

    /** Whether the update carries this type. */
    public static boolean isType(String type, UpdateEvent update) {
        // False for a null update; type must not be null.
        return update != null && type.equals(update.getType());
    }
}
