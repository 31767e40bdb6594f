/*
 * Binding client for the client telemetry service. The base class uses the descriptor and start
 * action returned here to reach the service, createServiceInterface turns the returned binder into
 * a proxy, and getServiceExtras passes the optional API name. The options given at construction
 * are read only for those extras.
 */
package app.telemetry;

import app.dispatch.ConnectionListener;

import app.ipcall.OverlayViews;

import client.BaseServiceClient;
import client.ClientOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import service.ServiceFeatures;

public final class ClientTelemetryServiceClient extends BaseServiceClient {
    public final ClientOptions options;

    public ClientTelemetryServiceClient(Context context, Looper looper, OverlayViews overlayViews, ClientOptions clientOptions, ConnectionListener connectionListener, ConnectionListener failureListener) {
        super(context, looper, 270, overlayViews, connectionListener, failureListener);
        this.options = clientOptions;
    }

    @Override
    public final int getMinVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        ClientTelemetryProxy clientTelemetryProxy;
        // A null binder yields null. A local interface that is already a ClientTelemetryProxy is
        // reused; otherwise the binder is wrapped in a new ClientTelemetryProxy with flags 0.
        if (iBinder == null) {
            clientTelemetryProxy = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof ClientTelemetryProxy) {
                clientTelemetryProxy = (ClientTelemetryProxy) queryLocalInterface;
            } else {
                clientTelemetryProxy = new ClientTelemetryProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }
        return clientTelemetryProxy;
    }

    @Override
    public final Feature[] getFeatures() {
        return ServiceFeatures.serviceFeatures;
    }

    @Override
    public final Bundle getServiceExtras() {
        ClientOptions clientOptions = this.options;
        // The getClass call throws NullPointerException here if options is null.
        clientOptions.getClass();
        Bundle bundle = new Bundle();
        String apiName = clientOptions.apiName;
        // When no API name is given, the "api" key is left out rather than set to null, so the
        // bundle may be empty.
        if (apiName != null) {
            bundle.putString("api", apiName);
        }
        return bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean isBindable() {
        return true;
    }
}
