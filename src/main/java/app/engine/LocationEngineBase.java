/*
 * Shared base for the two location engines: it holds the system LocationManager and a receiver
 * that exists only while the engine waits in ACTIVE. startListening enters that waiting state.
 * stopListening removes the receiver and notification id 3 but leaves the state to the caller.
 */
package app.engine;

import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.Nullable;

import app.rcs.ApplicationSettings;
import com.daldenia.vm.application.RcsApplication;

public abstract class LocationEngineBase extends BaseEngine {

    public final LocationManager locationManager;
    @Nullable public EngineActionReceiver gpsReceiver = null;

    public LocationEngineBase() {
        this.locationManager =
                (LocationManager) RcsApplication.requireSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The receiver is created at most once, and only when the engine is ENABLED and the client
     * setting is on; the state becomes ACTIVE regardless.
     */
    public final void startListening() {
        if (state == ActiveState.ENABLED && ApplicationSettings.isClientEnabled()) {
            if (gpsReceiver == null) {
                gpsReceiver = new EngineActionReceiver(this);
            }
        }

        setState(ActiveState.ACTIVE);
    }

    /**
     * Location became unusable (switched off or the fix expired): the engine goes back to waiting
     * in ACTIVE, as startListening does.
     */
    public final void deactivate() {
        startListening();
    }

    /**
     * A second call finds no receiver and only cancels the notification again.
     */
    public final void stopListening() {
        if (gpsReceiver != null) {
            RcsApplication.instance.getApplicationContext().unregisterReceiver(gpsReceiver);
            gpsReceiver = null;
        }
        cancelNotification(3);
    }
}
