/*
 * Binder proxy for the client telemetry service, passing the binder, descriptor and flags to
 * BaseProxy.
 */
package app.telemetry;

import android.os.IBinder;

import service.BaseProxy;

public final class ClientTelemetryProxy extends BaseProxy {
    public ClientTelemetryProxy(IBinder binder, String descriptor, int flags) {
        super(binder, descriptor, flags);
    }
}
