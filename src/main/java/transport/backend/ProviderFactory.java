/*
 * Provider that builds one of three transport objects from the held Context, selected by kind.
 * Kind 0 gives a new TransportRuntime with fresh wall and monotonic clocks, and kind 1 gives the
 * package name. Any other kind gives a new EventTransport at the current VERSION, named
 * com.google.android.datatransport.events. Each get call creates its result anew, and nothing is
 * cached here.
 */
package transport.backend;

import android.content.Context;

import clock.MonotonicClock;
import clock.WallClock;

import di.ContextHolder;

import javax.inject.Provider;

import storage.EventTransport;

public final class ProviderFactory implements Provider {
    public final int kind;
    public final ContextHolder contextHolder;

    public ProviderFactory(ContextHolder contextHolder, int i7) {
        this.kind = i7;
        this.contextHolder = contextHolder;
    }

    @Override // inject.Provider
    public final Object get() {
        switch (kind) {
            case 0: {
                Context context = (Context) contextHolder.value;
                WallClock wallClock = new WallClock(17);
                MonotonicClock monotonicClock = new MonotonicClock(17);
                return new TransportRuntime(context, wallClock, monotonicClock);
            }
            case 1: {
                String packageName = ((Context) contextHolder.value).getPackageName();
                // A null package name is rejected with a NullPointerException instead of being
                // returned, because this binding may not yield null.
                if (packageName == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return packageName;
            }
            default: {
                Context context2 = (Context) contextHolder.value;
                Integer version = EventTransport.VERSION;
                return new EventTransport(version.intValue(), context2, "com.google.android.datatransport.events");
            }
        }
    }
}
