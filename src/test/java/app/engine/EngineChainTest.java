package app.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import app.calls.CallMethod;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.setupwizard.SetupWizardActivity;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** Area A: the engines RcsApplication chains, from the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class EngineChainTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The page the app shows when the user opens it from the launcher (after its splash). */
    static Activity startPage() {
        // Each step builds the activity from the intent the previous one started: the launcher,
        // its first setup page, then the next page after 3 s of looper time for the splash.
        Activity launcher = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        Activity page = Robolectric.buildActivity(SetupWizardActivity.class,
                Shadows.shadowOf(launcher).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        page = Robolectric.buildActivity(SetupWizardActivity.class, Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    // A4 unsupported-device block: started on an emulator, the app shows the page that it can't run there
    @Test
    public void emulatorIsBlocked() {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A.240806.005/12228598:userdebug/dev-keys");
        AppModel.engines.get(1).setEnabled(false); // the device check (DialerEngine(1)) runs again, as at the next start
        Activity page = startPage();
        assertEquals("Emulator", ((TextView) page.findViewById(R.id.title_textview)).getText().toString());
        // After the block page is shown, the device-check engine ends up ACTIVE again.
        assertEquals(ActiveState.ACTIVE, AppModel.engines.get(1).getState2());
    }

    // A14 call engine wiring: an in-app call request becomes an IP call; when the licence runs out the chain
    // disables the call engine and the request places no call
    @Test
    public void callEngineFollowsChain() {
        SignedInUser.start();
        // startCall sends the request through the chain's call engine, not through the dialler's
        // placeCall.
        app.intents.ConversationIntents.startCall("+27821110002");
        SignedInUser.settle();
        assertEquals(1, CallManager.getCallCount());
        // The first call is ended and settled before the licence runs out, so the later count of 0
        // refers only to the second request.
        CallManager.getActiveCall().end();
        SignedInUser.settle();

        ShadowRcsEngine.setLicenseExpiryForTest(1);
        // The time tick after the expiry change makes the chain react before the state check
        // below.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        SignedInUser.settle();
        // The engine checked is the autoconfig engine for screen 0, and it must be DISABLED.
        assertEquals(ActiveState.DISABLED, autoconfig(0).getState2());
        app.intents.ConversationIntents.startCall("+27821110002");
        SignedInUser.settle();
        assertEquals(0, CallManager.getCallCount());
    }

    // A18 connection-method selection: calls go over Wi-Fi; without Wi-Fi the client falls back to GSM and goes
    // offline after the handover time; Wi-Fi back registers it again
    @Test
    public void wifiLostFallsBackToGsm() {
        SignedInUser.start();
        assertEquals(CallMethod.CALL_METHOD_VPS, AppModel.callController.activeMethod);
        assertEquals(RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI, RcsEngine.getConnectionMode());
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // The Wi-Fi network info is kept so it can be restored later.
        NetworkInfo wifi = cm.getActiveNetworkInfo();

        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SignedInUser.settle();
        // 11 s of looper time must pass the handover time. Only after that does the client switch
        // to GSM and go offline.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        SignedInUser.settle();
        assertEquals(CallMethod.CALL_METHOD_GSM, AppModel.callController.activeMethod);
        assertEquals(RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_NOT_AVAILABLE, RcsEngine.getConnectionMode());
        assertFalse(UserAgentManager.isRegistered());

        Shadows.shadowOf(cm).setActiveNetworkInfo(wifi);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SignedInUser.settle();
        // When Wi-Fi returns, one settle must be enough to switch back to VPS and register again,
        // with no extra looper time.
        assertEquals(CallMethod.CALL_METHOD_VPS, AppModel.callController.activeMethod);
        assertTrue(UserAgentManager.isRegistered());
    }

    // A11 SIM-based authentication: with carrier privileges, the server's EAP-AKA challenge is answered by the SIM
    @Test
    public void simAnswersAuthChallenge() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        // Carrier privileges and the SIM's answer are set before sign-in, so the first challenge
        // the engine passes on is answered with them.
        Shadows.shadowOf(telephony).setHasCarrierPrivileges(true);
        byte[] answer = {(byte) 0xdb, 8, 1, 2, 3, 4, 5, 6, 7, 8};
        Shadows.shadowOf(telephony).setIccAuthentication(Base64.encodeToString(answer, Base64.NO_WRAP));
        SignedInUser.start();
        // The result must equal answer exactly, decoded back from the Base64 string the SIM
        // returns.
        assertArrayEquals(answer, RcsStandIn.simAuthChallengeForTest(new byte[34]));
    }

    // A13 periodic re-registration: the registration schedules its renewal (and the configuration's refresh);
    // when the job scheduler runs the renewal, the user agent registers again and the next renewal is queued
    @Test
    public void registrationRenewedByWork() throws Exception {
        SignedInUser.start();
        WorkManagerImpl work = (WorkManagerImpl) WorkManager.getInstance(context);
        assertEquals(WorkInfo.State.ENQUEUED, renewal(work).getState());
        assertEquals(WorkInfo.State.ENQUEUED,
                work.getWorkInfosForUniqueWork("za.co.rain.raintalk.ConfigurationWork").get().get(0).getState());
        UUID first = renewal(work).getId();
        // Runs the renewal at once through WorkManagerImpl instead of waiting for its schedule, at
        // generation 0.
        work.startWork(new StartStopToken(new WorkGenerationalId(first.toString(), 0)));
        // Polls up to 100 settles until the unique work holds a new id, which means the next
        // renewal was queued.
        for (int wait = 0; wait < 100 && renewal(work).getId().equals(first); wait++) {
            SignedInUser.settle();
        }
        assertNotEquals(first, renewal(work).getId());
        assertEquals(WorkInfo.State.ENQUEUED, renewal(work).getState());
        assertTrue(UserAgentManager.isRegistered());
    }

    // A13 a refused registration (403) is retried after three seconds
    @Test
    public void refusedRegistrationRetried() {
        SignedInUser.start();
        // A 403 refusal. The registration must come back only after 3 s of looper time.
        RcsStandIn.rejectRegistrationForTest(403);
        SignedInUser.settle();
        assertFalse(UserAgentManager.isRegistered());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        SignedInUser.settle();
        assertTrue(UserAgentManager.isRegistered());
    }

    // A22 client log-off: six refused registrations in a row log the client off; the next start shows the setup
    @Test
    public void sixRefusalsLogOffAndSetupReturns() {
        SignedInUser.start();
        // Six 403 refusals in a row, each one settled, log the client off. The 3 s below also
        // covers the retry after the last refusal.
        for (int refusal = 0; refusal < 6; refusal++) {
            RcsStandIn.rejectRegistrationForTest(403);
            SignedInUser.settle();
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        SignedInUser.settle();
        assertFalse(UserAgentManager.isUseragentConfigured());
        Activity launcher = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(SetupWizardActivity.class.getName(),
                Shadows.shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // After the log-off, every EngineWrapper must be ACTIVE again, ready for the setup.
        for (BaseEngine engine : AppModel.engines) {
            if (engine instanceof EngineWrapper) {
                assertEquals(ActiveState.ACTIVE, engine.getState2());
            }
        }
    }

    // A13 periodic re-configuration: a refresh due within the hour fetches the configuration again and queues the next
    @Test
    public void dueConfigurationRefreshed() throws Exception {
        SignedInUser.start();
        // A validity that ends one hour from now counts as due.
        app.rcs.ApplicationSettings.putLongSetting(System.currentTimeMillis() + 3600_000L, "AC_CONF_APP_VALIDITY");
        WorkManagerImpl work = (WorkManagerImpl) WorkManager.getInstance(context);
        UUID due = configWork(work).getId();
        work.startWork(new StartStopToken(new WorkGenerationalId(due.toString(), 0)));
        for (int wait = 0; wait < 100 && configWork(work).getId().equals(due); wait++) {
            SignedInUser.settle();
        }
        assertEquals(WorkInfo.State.ENQUEUED, configWork(work).getState());
        // 86,000,000 ms is just under one day (86,400,000 ms), so the refreshed validity must
        // reach about a day ahead.
        assertTrue(app.rcs.ApplicationSettings.getLongSetting(0, "AC_CONF_APP_VALIDITY") > System.currentTimeMillis() + 86000_000L);
        assertTrue(UserAgentManager.isUseragentConfigured());
    }

    private static WorkInfo configWork(WorkManager work) throws Exception {
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("za.co.rain.raintalk.ConfigurationWork").get();
        // The last WorkInfo of the unique work is taken as the current one.
        return infos.get(infos.size() - 1);
    }

    private static WorkInfo renewal(WorkManager work) throws Exception {
        List<WorkInfo> infos = work.getWorkInfosForUniqueWork("za.co.rain.raintalk.RegistrationWork").get();
        return infos.get(infos.size() - 1);
    }

    /**
     * Returns the AutoconfigState engine for the given screen. If there is none, the test fails
     * with the screen number.
     */
    private static AutoconfigState autoconfig(int screen) {
        for (BaseEngine engine : AppModel.engines) {
            if (engine instanceof AutoconfigState && ((AutoconfigState) engine).screen == screen) {
                return (AutoconfigState) engine;
            }
        }
        throw new AssertionError(screen);
    }
}
