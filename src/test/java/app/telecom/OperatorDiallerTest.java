package app.telecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.Call;
import android.telecom.Connection;
import android.telecom.PhoneAccount;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.telecom.PhoneAccountHandle;
import android.widget.TextView;

import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.CallManager;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.engine.UserAgentManager;
import app.setup2.PhoneNumberFormatter;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.dialler.nativeintegration.integration.NativeCallService;
import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.alerts.InterceptAlertActivity;
import com.daldenia.vm.application.setupwizard.DefaultAppWizard;
import com.daldenia.vm.application.setupwizard.SetupStepsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** An operator build with native dialler integration (carrier_native_dialer on, a phone with telephony). */
@RunWith(RobolectricTestRunner.class)
@Config(application = OperatorDiallerTest.DiallerBuild.class)
public class OperatorDiallerTest {
    public static class DiallerBuild extends SetupStepsTest.CarrierBuild {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            SWITCHES.add(R.bool.carrier_native_dialer);
            PhoneNumberFormatter.telephonyFeature = true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** Earlier tests' engines stay reachable: a dialler engine's finalize() clears the live engine's phone account (b_2.j().o). */
    private static final java.util.List<BaseEngine> ENGINES = new java.util.ArrayList<>();

    @Before
    public void keepEngines() {
        ENGINES.addAll(AppModel.engines);
    }

    // A16 default-dialer query: on first install the engine notifies (id 6) and opens the default-phone page; leaving it is stored
    @Test
    public void firstInstallAsksForDefaultDialler() {
        SignedInUser.start();
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("show_default_phone_query", 1);
        ProfileUtils.clearCaches();
        BaseEngine engine = (BaseEngine) androidx.viewpager2.widget.b_2.j().o;
        engine.setEnabled(false);
        AppModel.updateEngineStates();
        AppModel.updateEngineStates();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6);
        Intent page = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DefaultAppWizard.class.getName(), page.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(DefaultAppWizard.class, page).setup().get();
        TextView later = activity.findViewById(R.id.wizardSecondaryButton);
        assertTrue(later.performClick());
        ShadowLooper.idleMainLooper();
        assertTrue(ApplicationSettings.getBooleanSetting("DefaultDiallerAppWizardShown", false));
    }

    // E11 InCallService: a ringing call on the app's account is mirrored into CallManager and opens the call screen; ended unanswered, it is a missed call
    @Test
    public void ringingTelecomCallShowsCallScreenThenMissedCall() throws Exception {
        SignedInUser.start();
        NativeCallService service = Robolectric.buildService(NativeCallService.class).create().get();
        Call call = telecomCall("+27821234567", Call.Details.DIRECTION_INCOMING, Call.STATE_RINGING);
        service.onCallAdded(call);
        assertEquals("+27821234567", CallManager.activeCall.getMsisdn());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals("+27821234567", screen.getStringExtra("msisdn_extra"));
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
        ShadowLooper.idleMainLooper();
        assertEquals(null, CallManager.activeCall);
        Notification missed = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Missed call from +27 82 123 4567", missed.tickerText.toString());
    }

    /** A telecom call on the app's phone account, as telecom hands it to the InCallService. */
    private Call telecomCall(String number, int direction, int state) throws Exception {
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ClassParameter.from(Class.forName("android.telecom.Phone"), null), ClassParameter.from(String.class, "tc1"),
                ClassParameter.from(Class.forName("android.telecom.InCallAdapter"), null),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + number))
                .setAccountHandle(new PhoneAccountHandle(new ComponentName(app, NativeConnectionService.class), number))
                .setCallDirection(direction).setState(state).build());
        shadowOf(call).setState(state);
        return call;
    }

    // E16 SIM picker: an outgoing call on a phone with two SIMs and no default account waits for an account; the sheet lists both
    // SIMs, and a tap on SIM 2 selects SIM 2's account on the waiting call and closes the picker
    @Test
    public void simPickerSelectsTappedSimForWaitingCall() throws Exception {
        SignedInUser.start();
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            // named by the SIM card's ICCID, as many phones name their SIM accounts
            sims[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "com.android.services.telephony.TelephonyConnectionService"), "8927000000000000000" + (i + 1));
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM").setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        }
        NativeCallService service = Robolectric.buildService(NativeCallService.class).create().get();
        Call call = telecomCall("+27821234569", Call.Details.DIRECTION_OUTGOING, Call.STATE_SELECT_PHONE_ACCOUNT);
        // telecom's side of the call notes the account the app selects for it
        PhoneAccountHandle[] selected = new PhoneAccountHandle[1];
        Class<?> binder = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object telecomSide = java.lang.reflect.Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[] {binder}, (proxy, method, args) -> {
            if (method.getName().equals("phoneAccountSelected")) {
                selected[0] = (PhoneAccountHandle) args[1];
            }
            return null;
        });
        shadowOf(call).setInCallAdapter(ReflectionHelpers.callConstructor(Class.forName("android.telecom.InCallAdapter"), ClassParameter.from(binder, telecomSide)));
        service.onCallAdded(call);
        Intent picker = shadowOf(app).getNextStartedActivity();
        while (!picker.getComponent().getClassName().equals(InterceptAlertActivity.class.getName())) {
            picker = shadowOf(app).getNextStartedActivity();
        }
        Activity activity = Robolectric.buildActivity(InterceptAlertActivity.class, picker).setup().get();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.selectSimOption1).isShown() && sheet.findViewById(R.id.selectSimOption2).isShown());
        assertTrue(sheet.findViewById(R.id.selectSimOption2).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(sims[1], selected[0]);
        assertTrue(activity.isFinishing());
        // the call ends, so CallManager's slots (statics) are free for the next test
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
    }

    // E11, E19 InCallService as default phone app: an outgoing call that connected and ended is no missed call; it is logged as outgoing
    @Test
    public void outgoingTelecomCallIsLoggedAsOutgoing() throws Exception {
        SignedInUser.start();
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        NativeCallService service = Robolectric.buildService(NativeCallService.class).create().get();
        Call call = telecomCall("+27821234568", Call.Details.DIRECTION_OUTGOING, Call.STATE_DIALING);
        service.onCallAdded(call);
        shadowOf(call).setState(Call.STATE_ACTIVE);
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        shadowOf(call).setState(Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        ContentValues row = null;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().equals(CallLog.Calls.CONTENT_URI)) {
                row = insert.getContentValues();
            }
        }
        assertEquals(CallLog.Calls.OUTGOING_TYPE, (int) row.getAsInteger(CallLog.Calls.TYPE));
        assertEquals("+27821234568", row.getAsString(CallLog.Calls.NUMBER));
    }

    // E10 ConnectionService: the app's phone account is registered at start; as default phone app, an incoming IP call is handed to
    // telecom on the SIM account (telecom routes it to the app, its connection manager), rings, is answered over IP, and the other
    // party's hang-up reaches the connection
    @Test
    public void incomingIpCallRingsThroughTelecom() {
        SignedInUser.start();
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        PhoneAccountHandle account = new PhoneAccountHandle(new ComponentName(app, NativeConnectionService.class), "daldeniaConnectionServiceId");
        assertTrue(telecom.getPhoneAccount(account).supportsUriScheme("tel"));
        shadowOf(telecom).setDefaultDialerPackage(app.getPackageName());
        PhoneAccountHandle sim = new PhoneAccountHandle(new ComponentName("com.android.phone", "com.android.services.telephony.TelephonyConnectionService"), "1");
        telecom.registerPhoneAccount(PhoneAccount.builder(sim, "SIM").setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
        shadowOf(telecom).setConnectionService(Robolectric.buildService(NativeConnectionService.class).create().get());
        long handle = RcsStandIn.receiveCallForTest("+27821234567", false);
        SignedInUser.settle();
        RcsCall ip = CallManager.getCall(CallManager.incomingCall.getCallId());
        Connection connection = shadowOf(telecom).allowIncomingCall(shadowOf(telecom).getOnlyIncomingCall());
        ShadowLooper.idleMainLooper();
        assertEquals(Connection.STATE_RINGING, connection.getState());
        assertEquals("+27821234567", connection.getAddress().getSchemeSpecificPart());
        connection.onAnswer(VideoProfile.STATE_AUDIO_ONLY);
        SignedInUser.settle();
        assertEquals(Connection.STATE_ACTIVE, connection.getState());
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_CONNECTED, ip.getState());
        RcsStandIn.remoteHangupForTest(handle);
        SignedInUser.settle();
        assertEquals(Connection.STATE_DISCONNECTED, connection.getState());
    }
}
