package app.listeners;

import java.util.ArrayList;

/**
 * A list of {@link Listener}s that events are delivered to, guarded by {@link #lock}.
 */
public final class ListenerRegistry {
    public final Object lock = new Object();
    /**
     * ArrayList isn't synchronized; read or change it only while holding lock.
     */
    public final ArrayList<Listener> listeners = new ArrayList<>();
}
