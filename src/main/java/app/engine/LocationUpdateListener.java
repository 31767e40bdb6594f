/*
 * Receives fixes for AlarmLocationEngine and treats each accepted one as the end of a request. It
 * stores the fix, leaves the waiting state if the fix is valid, stops updates and re-arms the
 * refresh alarm. Mock fixes and providers other than GPS and network are dropped. Provider and
 * status callbacks are ignored.
 */
package app.engine;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.rcs.ConfigUtils;

import java.util.Date;

@SuppressLint("MissingPermission")
public final class LocationUpdateListener implements LocationListener {

    public final AlarmLocationEngine engine;

    public LocationUpdateListener(@NonNull AlarmLocationEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (location.isFromMockProvider()) {
            return;
        }
        // Fixes from any other provider, such as passive, are not accepted.
        if (location.getProvider().equals(LocationManager.GPS_PROVIDER)
                || location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {

            final Date locationTime = new Date(location.getTime());
            final Date referenceTime = new Date();

            AlarmLocationEngine.setLastLocation(location);

            final AlarmLocationEngine engine = this.engine;

            // A new fix is still invalid when its timestamp is already past the validity window;
            // in that case the engine keeps waiting.
            if (engine.hasValidLocation() && engine.state == ActiveState.ACTIVE) {
                engine.stopListening();
                engine.setState(ActiveState.ENABLED);
                engine.updateUI();
            }

            // Updates stop after each accepted fix; the refresh alarm armed below marks when the
            // next fix is due.
            engine.stopLocationUpdates();
            engine.wakeLock.acquire();

            final long locationTimeout = AlarmLocationEngine.getRefreshIntervalMillis();
            // Example with the 3-hour default: a fix stamped 10 minutes ago gives 180 - 10 = 170
            // minutes until refresh, and a fix older than 3 hours fires at once.
            final long refreshTimeout =
                    Math.max(0L, (location.getTime() + locationTimeout) - System.currentTimeMillis());

            final Date refreshTime = new Date(System.currentTimeMillis() + refreshTimeout);

            long triggerAtMillis = System.currentTimeMillis() + refreshTimeout;
            engine.alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerAtMillis, engine.refreshAlarmIntent);

            // Only location mode 3 also moves the check and wake alarms to the new fix's expiry.
            switch (ConfigUtils.getLocationMode()) {
                case 3:
                    final long validityTimeout =
                            Math.max(0L, AlarmLocationEngine.getValidityMillis() - System.currentTimeMillis());
                    engine.scheduleAlarms(validityTimeout);
                    break;
                default:
            }
        }
    }

    /**
     * Ignored
     */
    @Override
    public void onStatusChanged(@NonNull String provider, int status, Bundle extras) {
    }

    /**
     * Ignored
     */
    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    /**
     * Ignored
     */
    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }
}
