/*
 * Binder proxy type whose constructor only forwards its three arguments to the base proxy.
 */
package app.maps.proxy;

import android.os.IBinder;

import ipc.BaseBinderProxy;

public final class CameraUpdateFactoryProxy extends BaseBinderProxy
{
    public CameraUpdateFactoryProxy(IBinder iBinder, String s, int i) {
        super(iBinder, s, i);
    }
}
