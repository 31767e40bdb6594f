package com.daldenia.vm.application.receivers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.engine.UserAgentManager;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.setupwizard.SetupWizardActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Area H: the phone shutting down. */
@RunWith(RobolectricTestRunner.class)
public class PowerStateReceiverTest {
    // H8 shutdown handling: the user agent is disabled (de-registers) when the phone powers off
    @Test
    public void shutdownDisablesUserAgent() {
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30));
        Activity launcher = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        Robolectric.buildActivity(SetupWizardActivity.class, Shadows.shadowOf(launcher).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the connection manager enables the user agent once configured; configuration lies past this test's reach
        UserAgentManager.getUseragent().setEnabled(true);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        // the engine thread carries the disable out, then the main looper hears of it
        for (int i = 0; i < 40 && UserAgentManager.getUseragent().isEnabled(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        assertFalse(UserAgentManager.getUseragent().isEnabled());
    }

    // H8 a harmless case the code checks for: a power-off before the engine has a user agent does nothing
    @Test
    public void quickbootPowerOffWithoutUserAgent() {
        Robolectric.buildActivity(LaunchActivityInapp.class).setup();
        new PowerStateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.intent.action.QUICKBOOT_POWEROFF"));
        assertTrue(UserAgentManager.getUseragent() == null);
    }
}
