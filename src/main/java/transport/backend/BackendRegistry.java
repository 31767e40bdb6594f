/*
 * Caches transport backends by name. Each backend is created on first request from a factory
 * looked up through the plugin loader and built with the runtime's context and clocks.
 */
package transport.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

import support.MessageIds;

public final class BackendRegistry {
    public final MessageIds pluginLoader;
    public final HashMap backends = new HashMap();
    public final TransportRuntime runtime;

    public BackendRegistry(Context context, TransportRuntime runtime) {
        this.pluginLoader = new MessageIds(context, 13);
        this.runtime = runtime;
    }

    /**
     * Synchronized so that concurrent callers for the same name share one cached backend. A name
     * with no factory returns null and is not cached, so the factory is looked up again on every
     * later call for that name.
     */
    public final synchronized Backend getBackend(String str) {
        if (this.backends.containsKey(str)) {
            return (Backend) this.backends.get(str);
        }
        CctBackendFactory loadProvider = this.pluginLoader.getBackendFactory(str);
        if (loadProvider == null) {
            return null;
        }
        TransportRuntime transportRuntime = this.runtime;
        Backend backend = loadProvider.create(new CreationContext(transportRuntime.applicationContext, transportRuntime.wallClock, transportRuntime.monotonicClock, str));
        this.backends.put(str, backend);
        return backend;
    }
}
