package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.daldenia.rcssdk.RcsProfile;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.settings.MainActivity;
import com.daldenia.vm.pnsservices.PnsService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

/** Areas A and H: the engines that work in the background (stepping, analytics, log-off, crash reports). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobsTest.RecordedAnalytics.class)
public class BackgroundJobsTest {

    /** Firebase Analytics' upload side is Google's server: the events the app logs are kept here. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordedAnalytics {
        /**
         * The list is static and shared by every test, so each test that reads it clears it first.
         */
        static final List<String> EVENTS = new ArrayList<>();

        @Implementation
        public void logEvent(String name, Bundle params) {
            // One line per event: name, direction, result, then the duration only when present. A
            // missing key prints "null", as in "call_created incoming null".
            EVENTS.add(name + " " + params.getString("direction") + " " + params.getString("result")
                    + (params.containsKey("call_duration") ? " " + params.getInt("call_duration") : ""));
        }
    }

    private static RcsProfile profile() {
        return UserAgentManager.getUseragent().profile("AndroidWFC");
    }

    /** The engine of the given class, switched off and on again so that it reads the operator profile anew. */
    private static BaseEngine restart(Class<?> type) {
        // The caches are cleared before the restart so the engine reads the profile values the
        // test has just set.
        ProfileUtils.clearCaches();
        for (Object engine : AppModel.engines) {
            if (type.isInstance(engine)) {
                ((BaseEngine) engine).setEnabled(false);
                ((BaseEngine) engine).setEnabled(true);
                // Settled before returning, so the restarted engine's work is finished before the
                // test asserts.
                SignedInUser.settle();
                return (BaseEngine) engine;
            }
        }
        // If no engine of this type is in AppModel.engines, the test fails with the class name.
        throw new AssertionError(type.getName());
    }

    // A19 background stepping: with no screen open the user agent unregisters after the timeout, back on the next screen
    @Test
    public void leavingTheAppUnregistersUntilItReturns() {
        SignedInUser.start();
        profile().setInt("keep_active_in_background", 600);
        // A state-change timeout of 1 must run out within the 5 s of looper time advanced below.
        // Both the unregister and the shutdown flags are on.
        profile().setInt("background_statechange_timeout", 1);
        profile().setBool("unregister_in_background", true);
        profile().setBool("shutdown_connection_in_background", true);
        // Restarted so the values set above take effect.
        restart(BackgroundEngine.class);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping the only screen leaves the app with no screen open.
        screen.pause().stop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SignedInUser.settle();
        assertFalse(UserAgentManager.isRegistered());
        // Opening any screen again must register the user agent, after one settle.
        Robolectric.buildActivity(MainActivity.class).setup();
        SignedInUser.settle();
        assertTrue(UserAgentManager.isRegistered());
    }

    // A20 analytics: an incoming call that rings and is hung up by the caller is logged as created, then ended cancelled
    @Test
    public void missedCallIsLoggedToAnalytics() {
        SignedInUser.start();
        RecordedAnalytics.EVENTS.clear();
        long call = RcsStandIn.receiveCallForTest("+27821112222", false);
        // The call rings for 5 s and is never answered. The remote hang-up therefore logs
        // "cancelled" with a duration of 0.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        SignedInUser.settle();
        RcsStandIn.remoteHangupForTest(call);
        SignedInUser.settle();
        assertEquals(List.of("call_created incoming null", "call_ended incoming cancelled 0"), RecordedAnalytics.EVENTS);
    }

    // A20 analytics: a call that connected is logged on its end as ended, with its duration in seconds
    @Test
    public void endedCallIsLoggedWithItsDuration() {
        SignedInUser.start();
        // The app and the stand-in time the call by the wall clock, so the duration can't exceed the time the test took.
        long began = System.currentTimeMillis();
        Intent open = app.media.ConversationIntents.createIpCallIntent(org.robolectric.RuntimeEnvironment.getApplication(), true)
                .putExtra("msisdn_extra", "+358405550002");
        android.app.Activity screen = Robolectric.buildActivity(com.daldenia.vm.application.ipcall.IpCallActivity.class, open).setup().get();
        SignedInUser.settle();
        // Events are cleared after the call screen opens, so only the events from ending the call
        // are checked.
        RecordedAnalytics.EVENTS.clear();
        screen.findViewById(com.daldenia.vm.application.R.id.end_call).performClick();
        SignedInUser.settle();
        long seconds = (System.currentTimeMillis() - began) / 1000;
        // substring(26) skips the 26-character prefix "call_ended outgoing ended " and leaves the
        // duration in seconds.
        assertTrue(RecordedAnalytics.EVENTS.toString(), RecordedAnalytics.EVENTS.stream().anyMatch(e -> e.startsWith("call_ended outgoing ended ")
                && Long.parseLong(e.substring(26)) <= seconds));
    }

    // A22 client log-off: the operator's "deleted" push wipes the account and announces the configuration change
    @Test
    public void deletedPushLogsTheClientOff() {
        SignedInUser.start();
        List<Intent> announced = new ArrayList<>();
        // Registered before the push arrives, so the configuration-change announcement is caught.
        ConversationIntents.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent);
            }
        }, new IntentFilter("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION"));
        // A data-only message of type "deleted", handed straight to the service's
        // onMessageReceived.
        Robolectric.setupService(PnsService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "deleted").build());
        SignedInUser.settle();
        assertFalse(announced.isEmpty());
        // After the log-off, both the stored MSISDN and the user agent's configuration must be
        // gone.
        assertNull(ApplicationSettings.getStringSetting("AutoconfigMsisdn", null));
        assertFalse(UserAgentManager.isUseragentConfigured());
    }

    // H10 crash reporting: on while the operator allows it, off when its profile says so
    @Test
    public void crashReportingFollowsTheProfile() {
        SignedInUser.start();
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        profile().setBool("crash_reporting_enabled", false);
        // Restarting the analytics engine makes it read crash_reporting_enabled again. Without the
        // restart, collection would stay on.
        restart(AnalyticsEngine.class);
        assertFalse(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }

    // A21 received-file media scan: an incoming transfer that completes reaches the media scanner once
    @Test
    public void finishedTransfersAreScannedOnce() throws Exception {
        SignedInUser.start();
        java.io.File photo = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        // The file must exist before the incoming transfer names its path.
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        RcsStandIn.receiveFileForTest("+27821110001", photo.getAbsolutePath(), "image/jpeg");
        SignedInUser.settle();
        // A plain text message afterwards must not cause a second scan. Exactly one scan
        // broadcast, for the photo's file URI, is expected.
        RcsStandIn.receiveMessageForTest("+27821110001", "and a text");
        SignedInUser.settle();
        List<Intent> scans = new ArrayList<>();
        for (Intent sent : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                scans.add(sent);
            }
        }
        assertEquals(1, scans.size());
        assertEquals(android.net.Uri.fromFile(photo), scans.get(0).getData());
    }
}
