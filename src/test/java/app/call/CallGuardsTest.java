package app.call;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import app.engine.CallManager;
import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import app.rcs.ProfileUtils;

import com.daldenia.vm.application.SignedInUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import androidx.appcompat.app.AppCompatActivity;

import wifi.WifiWarningNotifier;

/** What the in-app IP call receiver does instead of an IP call: emergency, networks not allowed, the log code; the weak Wi-Fi warning. */
@RunWith(RobolectricTestRunner.class)
public class CallGuardsTest {
    private Application app;
    private AppCompatActivity dialler;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        SignedInUser.start();
        // The phone's own dialler, which takes CALL and DIAL for tel: numbers.
        ComponentName phone = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(phone);
        IntentFilter tel = new IntentFilter(Intent.ACTION_CALL);
        tel.addAction(Intent.ACTION_DIAL);
        tel.addCategory(Intent.CATEGORY_DEFAULT);
        tel.addDataScheme("tel");
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(phone, tel);
        dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Intent dial(String number) {
        ConversationIntents.placeCall(dialler, number, null);
        SignedInUser.settle();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    // E21 emergency call: dialled in the app, it goes to the phone's dialler, not over IP
    @Test
    public void emergencyNumberGoesToPhoneDialler() {
        Intent phone = dial("112");
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        assertEquals("tel:112", phone.getData().toString());
        assertEquals(0, CallManager.getCallCount());
    }

    // E20 network guard: on a mobile network the operator doesn't allow, the call is placed by the phone
    @Test
    public void networkNotAllowedHandsCallToPhone() {
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("65502");
        UserAgentManager.getUseragent().profile("AndroidWFC")
                .setArray("call_allowed_cs_networks_for_mo_calls", new String[] {"655, 01"});
        ProfileUtils.clearCaches();
        Intent phone = dial("+358405550091");
        assertEquals(Intent.ACTION_CALL, phone.getAction());
        assertEquals(0, CallManager.getCallCount());
        // the SIM operator's own profile wins over its country's, which would allow the network
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("65502");
        UserAgentManager.getUseragent().profile("AndroidWFC_655")
                .setArray("call_allowed_cs_networks_for_mo_calls", new String[] {"655, 02"});
        UserAgentManager.getUseragent().profile("AndroidWFC_655002")
                .setArray("call_allowed_cs_networks_for_mo_calls", new String[] {"655, 01"});
        ProfileUtils.clearCaches();
        assertEquals(Intent.ACTION_CALL, dial("+358405550092").getAction());
        assertEquals(0, CallManager.getCallCount());
    }

    // E20 weak Wi-Fi during a Wi-Fi call: a signal at the warning level puts up a notification; a good signal withdraws it
    @Test
    public void weakWifiDuringCallIsNotified() {
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("wifi_warning_level_dbm", -75);
        ProfileUtils.clearCaches();
        dial("+358405550101");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        WifiInfo weak = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(weak).setRssi(-80);
        Shadows.shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(weak);
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        StatusBarNotification warning = Shadows.shadowOf(notifications).getActiveNotifications()[0];
        assertEquals(WifiWarningNotifier.TAG, warning.getTag());
        assertEquals("Weak Wi-Fi signal: the call may break up",
                warning.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Shadows.shadowOf(weak).setRssi(-60);
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    // E22 secret dial code: dialled in the app, it starts issue logging and places no call
    @Test
    public void logDialCodeStartsLogging() {
        dial("*#*#5647#*#*");
        assertEquals("Logging started", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CallManager.getCallCount());
    }
}
