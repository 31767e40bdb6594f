/*
 * Robolectric tests for how the app handles the device location setting, run under a build whose
 * resources return "coarse" for config_location_mode. setUp turns location on in the shadow
 * LocationManager, picks the SystemLocationEngine out of AppModel.engines and starts the signed-in
 * user. The first test toggles location through the shadow, a mode-change broadcast and a settle.
 * It then checks the engine state, the notification with id 3 and the settings intent on the
 * engine's first button. The second test checks that an AlarmLocationEngine registers its location
 * listener when enabled and removes it when disabled.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.service.notification.StatusBarNotification;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.setupwizard.SetupStepsTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Area H: the device's location, which emergency calls and the access-network header need. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationEngineTest.LocationBuild.class)
public class LocationEngineTest {
    private Context host;
    private SystemLocationEngine engine;

    /** An operator build with config_location_mode "coarse": the system location engine, before the call controller. */
    public static class LocationBuild extends SetupStepsTest.CarrierBuild {
        /**
         * Built once on the first getResources call and returned on every later call.
         */
        private Resources located;

        @Override
        public Resources getResources() {
            final Resources carrier = super.getResources();
            if (located == null) {
                // Wraps the carrier build's assets, display metrics and configuration, overriding
                // only getBoolean and getString.
                located = new Resources(carrier.getAssets(), carrier.getDisplayMetrics(), carrier.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Booleans are read through the carrier resources, so any switch that
                        // build sets still applies under this wrapper.
                        return carrier.getBoolean(id);
                    }

                    @Override
                    public String getString(int id) {
                        // Only config_location_mode is replaced; every other string goes through
                        // the base Resources lookup on the same assets.
                        return id == R.string.config_location_mode ? "coarse" : super.getString(id);
                    }
                };
            }
            return located;
        }
    }

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication();
        // Location must already be on here, because the first test expects ENABLED before anything
        // changes.
        Shadows.shadowOf(host.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // The last SystemLocationEngine found wins; engine stays null if the list holds none.
        for (BaseEngine e : AppModel.engines) {
            if (e instanceof SystemLocationEngine) {
                engine = (SystemLocationEngine) e;
            }
        }
        SignedInUser.start();
    }

    private void switchLocation(boolean on) {
        Shadows.shadowOf(host.getSystemService(LocationManager.class)).setLocationEnabled(on);
        // The shadow change alone is not broadcast, so the engine only sees the new setting
        // through this mode-change intent.
        host.sendBroadcast(new Intent("android.location.MODE_CHANGED"));
        SignedInUser.settle();
    }

    private Notification locationOff() {
        for (StatusBarNotification n : host.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Null when no active notification has id 3, which is how the tests check that it is
            // gone.
            if (n.getId() == 3) {
                return n.getNotification();
            }
        }
        return null;
    }

    // H1 location for emergency calls: switched off, the engine asks for it (page, notification) until it is on again
    @Test
    public void locationOffIsReportedUntilOn() {
        assertEquals(ActiveState.ENABLED, engine.getState2());
        switchLocation(false);
        assertEquals(ActiveState.ACTIVE, engine.getState2());
        assertNotNull(locationOff());
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, ((Intent) engine.getUiModel().firstButton.intent).getAction());

        switchLocation(false); // another mode change, still off: still asked once
        assertEquals(ActiveState.ACTIVE, engine.getState2());
        switchLocation(true);
        AppModel.updateEngineStates(); // the user comes back to the app (as its activities' onResume do)
        assertEquals(ActiveState.ENABLED, engine.getState2());
        assertNull(locationOff());
    }

    // H1 with the alarm location engine: switched off, it no longer takes fixes from the providers
    @Test
    public void alarmEngineSwitchedOffStopsLocationUpdates() {
        // A fresh engine created here, not the one in AppModel.engines, so its listener can be
        // checked directly.
        AlarmLocationEngine alarm = new AlarmLocationEngine();
        alarm.setEnabled(true);
        LocationManager manager = host.getSystemService(LocationManager.class);
        // Enabling registers the engine's own locationListener with the shadow LocationManager.
        assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().contains(alarm.locationListener));
        alarm.setEnabled(false);
        assertTrue(!Shadows.shadowOf(manager).getLocationUpdateListeners().contains(alarm.locationListener));
    }
}
