package com.daldenia.vm.application.engine.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.engine.UserAgentManager;
import app.rcs.ProfileUtils;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.pnsservices.PnsService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Area G: the push placeholder that waits for the call a push announced. */
@RunWith(RobolectricTestRunner.class)
public class PnsNotificationServiceTest {
    /**
     * Actions and extras of the service are this prefix plus their name.
     */
    private static final String PREFIX = "za.co.rain.raintalk.PnsNotificationService.";

    // G3 push placeholder, G6 missed-call notification when no call invite follows in time
    @Test
    public void noInviteInTimeGivesMissedCall() {
        PnsNotificationService service = start("ACTION_START", "+27821234567");
        Notification placeholder = Shadows.shadowOf(service).getLastForegroundNotification();
        assertNotNull(placeholder);
        // The placeholder is posted in the foreground under this fixed notification id.
        assertEquals(20112019, Shadows.shadowOf(service).getLastForegroundNotificationId());

        // Idles the main looper 21 seconds so the wait for a call invite runs out with none
        // arriving.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(1, missedCalls());
    }

    // G3 the call arrived: clearing the entry leaves no missed call
    @Test
    public void clearedCallIsNotMissed() {
        PnsNotificationService service = start("ACTION_START", "+27821234567");
        // Clears by the same number the entry was started with.
        service.onStartCommand(new Intent(PREFIX + "ACTION_CLEAR").putExtra(PREFIX + "EXTRA_MSISDN", "+27821234567"), 0, 2);

        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(0, missedCalls());
    }

    // G1 push wakes the client for a call, G3 the announced call arrives: its entry clears and no missed call is shown
    @Test
    public void pushedCallThatArrivesIsNotMissed() {
        SignedInUser.start();
        // The service times its entries by the wall clock, which the test can't move: the wait is 1 ms, so the entry
        // is due by the time the call arrives and only the clearing keeps it from being reported missed.
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("timeout_for_call_invite_after_push", 1);
        // Profile values are cached; clearing makes the service read the 1 ms wait set above.
        ProfileUtils.clearCaches();
        // A data-only push announcing an audio call from the number, handed straight to the push
        // handler.
        Robolectric.setupService(PnsService.class).onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com")
                        .addData("media-type", "audio").addData("event-from", "+27821234567").build());
        SignedInUser.settle();
        // The push's effect here is a request to start the placeholder service; the test runs that
        // service itself.
        Intent placeholder = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PREFIX + "ACTION_START", placeholder.getAction());
        PnsNotificationService service = Robolectric.buildService(PnsNotificationService.class, placeholder).create().startCommand(0, 1).get();
        RcsStandIn.receiveCallForTest("+27821234567", false);
        SignedInUser.settle();
        // The arriving call makes the app send a clear for its number.
        Intent clear = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PREFIX + "ACTION_CLEAR", clear.getAction());
        service.onStartCommand(clear, 0, 2);

        // One second is enough: with a 1 ms wait, any missed-call report would already have been
        // posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, missedCalls());
    }

    /**
     * Builds the service and delivers one start command, start id 1, for the action suffix and the
     * number.
     */
    private static PnsNotificationService start(String action, String msisdn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PnsNotificationService.class)
                .setAction(PREFIX + action).putExtra(PREFIX + "EXTRA_MSISDN", msisdn);
        return Robolectric.buildService(PnsNotificationService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * Counts the active notifications tagged as missed calls; the placeholder and any other
     * notification are not counted.
     */
    private static int missedCalls() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int missed = 0;
        for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
            missed += "VOIP_CALL_MISSED".equals(shown.getTag()) ? 1 : 0;
        }
        return missed;
    }
}
