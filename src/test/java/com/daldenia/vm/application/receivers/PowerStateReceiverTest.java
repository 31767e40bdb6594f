package com.daldenia.vm.application.receivers;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.engine.UserAgentManager;
import com.daldenia.vm.application.LaunchActivityInapp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area H: the phone shutting down. */
@RunWith(RobolectricTestRunner.class)
public class PowerStateReceiverTest {
    // H8 a harmless case the code checks for: a power-off before the engine has a user agent does nothing
    @Test
    public void quickbootPowerOffWithoutUserAgent() {
        // No sign-in here, unlike other tests, so no user agent exists when the broadcast arrives.
        Robolectric.buildActivity(LaunchActivityInapp.class).setup();
        new PowerStateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("android.intent.action.QUICKBOOT_POWEROFF"));
        assertTrue(UserAgentManager.getUseragent() == null);
    }
}
