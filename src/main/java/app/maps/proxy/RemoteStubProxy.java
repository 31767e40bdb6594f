/*
 * Binder proxy type whose constructor only forwards its arguments to the base proxy.
 */
package app.maps.proxy;

import android.os.IBinder;

import ipc.BaseBinderProxy;

public final class RemoteStubProxy extends BaseBinderProxy
{
    public RemoteStubProxy(IBinder iBinder, String s, int i) {
        super(iBinder, s, i);
    }
}
