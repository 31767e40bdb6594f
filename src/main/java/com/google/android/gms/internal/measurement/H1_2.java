package com.google.android.gms.internal.measurement;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * The app's own class under a library package name (merged by the minifier). Its use in the app
 * screens is the loader manager of an activity or fragment: {@link #j} returns the one of an
 * owner, and k, o and g start, restart and destroy one of its loaders. Another role holds the sink
 * in field p.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class H1_2 {
    public final LoaderManager manager;
    /** Second role: a holder whose p is the sink that app.dispatch.IndexedRunnable feeds. */
    public Object p;

    public H1_2(LoaderManager manager) {
        this.manager = manager;
    }

    /** Holder of a sink (field p), without a loader manager. */
    public H1_2(Object sink) {
        this.manager = null;
        this.p = sink;
    }

    /** The loader manager of an activity or fragment. */
    public static H1_2 j(Object owner) {
        return new H1_2(LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) owner));
    }

    /** Starts the loader with this id, or reconnects to the running one. */
    public final Loader k(int id, LoaderManager.LoaderCallbacks callbacks) {
        return manager.initLoader(id, null, callbacks);
    }

    /** Restarts the loader with this id, dropping its previous data. */
    public final Loader o(int id, LoaderManager.LoaderCallbacks callbacks) {
        return manager.restartLoader(id, null, callbacks);
    }

    /** Stops and removes the loader with this id. */
    public final void g(int id) {
        manager.destroyLoader(id);
    }
}
