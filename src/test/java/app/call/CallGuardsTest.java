package app.call;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AppCompatActivity;

/** What the in-app IP call receiver does instead of an IP call: emergency, networks not allowed, the log code. */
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
    }

    // E22 secret dial code: dialled in the app, it starts issue logging and places no call
    @Test
    public void logDialCodeStartsLogging() {
        dial("*#*#5647#*#*");
        assertEquals("Logging started", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CallManager.getCallCount());
    }
}
