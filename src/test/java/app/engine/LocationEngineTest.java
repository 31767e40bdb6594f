package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.service.notification.StatusBarNotification;
import com.daldenia.vm.application.SignedInUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Area H: the device's location, which emergency calls and the access-network header need. */
@RunWith(RobolectricTestRunner.class)
public class LocationEngineTest {
    private Context host;
    private SystemLocationEngine engine;

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(host.getSystemService(LocationManager.class)).setLocationEnabled(true);
        // A carrier build with config_location_mode "coarse" has this engine, before the call controller; this one has not.
        engine = new SystemLocationEngine();
        AppModel.engines.add(AppModel.engines.indexOf(AppModel.callController), engine);
        SignedInUser.start();
    }

    private void switchLocation(boolean on) {
        Shadows.shadowOf(host.getSystemService(LocationManager.class)).setLocationEnabled(on);
        host.sendBroadcast(new Intent("android.location.MODE_CHANGED"));
        SignedInUser.settle();
    }

    private Notification locationOff() {
        for (StatusBarNotification n : host.getSystemService(NotificationManager.class).getActiveNotifications()) {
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
}
