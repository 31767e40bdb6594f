/*
 * Robolectric tests hand a push message and push tokens directly to PnsService through
 * onMessageReceived and onNewToken. In one test the client has never been set up; in the other it
 * was started through the launcher and the setup wizard behind a licence valid for thirty days.
 * Push handling is judged by counting the started services whose action equals START. Token
 * handling is judged by the "pnsToken" setting.
 */
package com.daldenia.vm.pnsservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import app.rcs.ApplicationSettings;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.setupwizard.SetupWizardActivity;
import com.google.firebase.messaging.RemoteMessage;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Area G: push messages and push tokens handed to the app's push service. */
@RunWith(RobolectricTestRunner.class)
public class PnsServiceTest {
    /**
     * A started service with this action counts as a push that the app acted on.
     */
    private static final String START = "za.co.rain.raintalk.PnsNotificationService.ACTION_START";

    // G1 a push before the client is set up (licence expired, push engine not enabled) is dropped
    @Test
    public void pushBeforeSetupIsDropped() {
        Robolectric.buildActivity(LaunchActivityInapp.class).setup();
        push("+27821234567");

        // The launcher ran without a licence being set, so the push must start no service with the
        // START action.
        assertEquals(0, placeholderStarts());
    }

    // G2 push token registration: each new token is stored for the push backend
    @Test
    public void newTokenIsStored() {
        startClient();
        PnsService service = Robolectric.setupService(PnsService.class);
        service.onNewToken("token-1");
        service.onNewToken("token-2");
        ShadowLooper.idleMainLooper();

        // Two tokens arrive in order and only the last one remains, because each new token
        // overwrites the one before.
        assertEquals("token-2", ApplicationSettings.getStringSetting("pnsToken", null));
    }

    private static void startClient() {
        // The expiry is in epoch seconds: the current time divided by 1000, plus 2,592,000 seconds
        // for 30 days.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30));
        Activity launcher = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        Robolectric.buildActivity(SetupWizardActivity.class, Shadows.shadowOf(launcher).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Checks that no token is stored yet, so any value found later can only have come from
        // onNewToken.
        assertNull(ApplicationSettings.getStringSetting("pnsToken", null));
    }

    private static void push(String caller) {
        Robolectric.setupService(PnsService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("callFrom", caller).build());
        ShadowLooper.idleMainLooper();
    }

    private static int placeholderStarts() {
        Application app = RuntimeEnvironment.getApplication();
        int starts = 0;
        // getNextStartedService removes each intent it returns, so the loop empties the queue;
        // services with other actions are consumed but not counted.
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            starts += START.equals(started.getAction()) ? 1 : 0;
        }
        return starts;
    }
}
