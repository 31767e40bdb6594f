/*
 * Passes each broadcast on to the ConnectionManager it was built with; both the manager and the
 * role are fixed when it is constructed.
 */
package app.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * kind=0: reacts to service state and configuration broadcasts; other kinds: airplane mode changes.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    public final ConnectionManager manager;
    public final int kind;

    public ConnectivityReceiver(ConnectionManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            // Any kind other than 0, including the 1 used for the airplane receiver, re-reads
            // airplane mode whatever the intent's action.
            default:
                this.manager.updateAirplaneMode();
                break;
            case 0:
                intent.getAction();
                // A service-state broadcast goes to onRegistrationStatusChanged. A configuration
                // broadcast rebuilds only when its version-change extra is true, and that extra
                // defaults to false.
                boolean serviceStateChanged = "za.co.rain.raintalk.SERVICE_STATE_CHANGED"
                        .equals(intent.getAction());
                ConnectionManager cm = this.manager;
                if (serviceStateChanged) {
                    cm.onRegistrationStatusChanged();
                } else if ("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION".equals(intent.getAction())
                        && intent.getBooleanExtra("za.co.rain.raintalk.EXTRA_CONFIG_VERSION_CHANGE", false)) {
                    cm.onConfigurationChanged();
                }
                break;
        }
    }
}
