package app.engine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import app.rcs.ConfigUtils;
import com.daldenia.vm.application.HostApplication;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The SIM check of a build that takes the user's identity from the SIM (config_use_sim_identity on). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SimEngineTest.SimIdentityBuild.class)
public class SimEngineTest {
    /** The app built with config_use_sim_identity (read once into ConfigUtils.cachedFlag), on a phone with a SIM. */
    public static class SimIdentityBuild extends HostApplication {
        /**
         * Both values are set here, before the application's onCreate, so startup already sees the
         * flag on and a SIM present.
         */
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            ConfigUtils.cachedFlag = true;
            // Any non-empty operator counts as an inserted SIM; the test clears it to take the SIM
            // out.
            Shadows.shadowOf(base.getSystemService(TelephonyManager.class)).setSimOperator("65538");
        }
    }

    @After
    public void otherBuilds() {
        // Resets the static flag so the next test class's application reads its own configuration
        // instead of inheriting true.
        ConfigUtils.cachedFlag = null;
    }

    // A6 SIM check: the SIM taken out, the app notifies and its start page says a SIM is needed, with a Settings button
    @Test
    public void simRemovedShowsPage() {
        SignedInUser.start();
        Application app = RuntimeEnvironment.getApplication();
        // An empty operator is the no-SIM state; the broadcast below is what makes the app check
        // again.
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("");
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        // Runs main-looper work that the broadcast posted, including tasks due within three
        // seconds, before the asserts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Notification id 2 is the SIM notice; getNotification returns null for any other id, and
        // reading its extras then fails.
        Notification notification = Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("Insert a SIM card to use RCS client.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity page = EngineChainTest.startPage();
        assertEquals("No SIM card", ((TextView) page.findViewById(R.id.title_textview)).getText().toString());
        assertEquals("Settings", ((TextView) page.findViewById(R.id.three_buttons_btn1_textview)).getText().toString());
    }
}
