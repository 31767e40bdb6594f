package app.maps.proxy;

import android.os.IBinder;

import ipc.BaseBinderProxy;

/**
 * Binder proxy for the maps service's map fragment delegate
 * (com.google.android.gms.maps.internal.IMapFragmentDelegate); the lifecycle calls build their
 * requests and send them through BaseBinderProxy.
 */
public final class MapFragmentDelegateProxy extends BaseBinderProxy
{
    public MapFragmentDelegateProxy(IBinder iBinder, String s, int i) {
        // The binder, s and i go unchanged to BaseBinderProxy.
        super(iBinder, s, i);
    }
}
