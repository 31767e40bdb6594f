package compat;

import java.util.WeakHashMap;

/** Per-view cached objects, keyed weakly by the view so they go with it. */
public final class ViewCache {
    /**
     * A value that holds its own view keeps the entry alive.
     */
    public static final WeakHashMap views = new WeakHashMap();

    private ViewCache() {
    }
}
