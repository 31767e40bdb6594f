package com.daldenia.vm.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.engine.ActiveState;
import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.UserAgentManager;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.setupwizard.SetupWizardActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.daldenia.vm.application.messaging.ChatActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Area A: the start of the program, its engine chain and the setup pages the engines lead to. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    // A1 launch app, A2 engine chain, A3 page routing, A5 splash, A8 licence page: a new user's first pages in order
    @Test
    public void newUserSeesSplashThenLicencePage() {
        SetupWizardActivity splash = launch();
        assertTrue(texts(splash).contains("RCS client"));

        Activity licence = nextPage(splash);
        List<String> texts = texts(licence);
        assertTrue(texts.toString(), texts.contains("Licence expired"));
        assertTrue(texts.contains("The licence of this app has expired."));
        assertTrue(texts.contains("OK"));
        // With an expired licence the boot engine stays ACTIVE behind the licence page; with a
        // valid one it ends ENABLED.
        assertEquals(ActiveState.ACTIVE, engine("BootEngine").getState2());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 5 is the notification that licenceNotificationReopensPage taps to reopen this page.
        assertNotNull(Shadows.shadowOf(notifications).getNotification(5));
    }

    // A8 licence valid, A9 user agent started, A12 welcome page of the configuration engine
    @Test
    public void validLicenceLeadsPastBootToConfiguration() {
        // Expiry in seconds since the epoch, 30 days ahead: 30 × 86 400 = 2 592 000 s are added to
        // the current second.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30));
        Activity page = nextPage(launch());

        assertEquals(ActiveState.ENABLED, engine("BootEngine").getState2());
        assertNotNull(UserAgentManager.getUseragent());
        assertTrue(texts(page).toString(), texts(page).contains("Welcome to RCS client"));
    }

    // A3 a harmless mistake: back on a setup page hides the wizard instead of skipping the engine's page
    @Test
    public void backOnSetupPageKeepsEngineActive() {
        SetupWizardActivity splash = launch();
        splash.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertTrue(splash.isFinishing());
        assertEquals(ActiveState.ACTIVE, engine("TermsEngine").getState2());
    }

    // G7 engine action notification: tapping the licence notification reopens the licence page; G10 channels rebuilt at start
    @Test
    public void licenceNotificationReopensPage() throws Exception {
        Activity licence = nextPage(launch());
        // The page is finished first, so the activity started later can only come from the
        // notification.
        licence.finish();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("za.co.rain.raintalk.notification.status"));

        Shadows.shadowOf(notifications).getNotification(5).contentIntent.send();
        ShadowLooper.idleMainLooper();
        // Read from the application, not an activity, because the notification's PendingIntent
        // starts the page outside any activity.
        Intent reopened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), reopened.getComponent().getClassName());
        // ContactUtils.page holds the page the wizard shows; HostApplication resets it for every
        // test.
        assertEquals("Licence expired", maps.ContactUtils.page.title);
    }

    // A12 auto-configuration, A15 permission engine: the number the user enters reaches provisioning, which asks for the one-time code;
    // a harmless mistake first: a number too short is refused on the field
    @Test
    public void numberEnteredLeadsToCodePage() throws InterruptedException {
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before launch(), so the Wi-Fi network with internet is in place when the engines
        // first run.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        Activity welcome = nextPage(launch());
        welcome.findViewById(R.id.button_next).performClick();
        Activity number = nextPage(welcome);
        assertTrue(texts(number).contains("Enter your mobile number to activate the service."));

        ((EditText) number.findViewById(R.id.country_code_edittext)).setText("27");
        EditText msisdn = number.findViewById(R.id.msisdn_edittext);
        // Two digits are refused on the field, and the page stays.
        msisdn.setText("12");
        number.findViewById(R.id.button_next).performClick();
        assertEquals("Enter a valid phone number", String.valueOf(msisdn.getError()));

        msisdn.setText("821234567");
        number.findViewById(R.id.button_next).performClick();
        // The number reaches provisioning on the engine's thread; the page opens only once the
        // wizard's mode has turned to PIN.
        awaitEngine(() -> maps.ContactUtils.page.mode == app.setup.PageMode.PIN);
        Activity code = nextPage(number);
        assertTrue(texts(code).contains("Verify your number"));
        // The country code and the number are stored together with a plus: "27" and "821234567"
        // give "+27821234567".
        assertEquals("+27821234567", app.rcs.ApplicationSettings.getStringSetting("AutoconfigMsisdn", null));

        // A15 once configured, the permission engine asks for what the app lacks
        ((EditText) code.findViewById(R.id.pin_or_password)).setText("1234");
        code.findViewById(R.id.button_next).performClick();
        awaitEngine(UserAgentManager::isUseragentConfigured);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        List<String> started = new ArrayList<>();
        // Every started activity is drained, since the permission page need not be the first or
        // the last of them.
        for (Intent next; (next = Shadows.shadowOf(code).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(com.daldenia.vm.application.setupwizard.PermissionActivity.class.getName()));
    }

    /** Taps the launcher icon and opens the setup page it leads to. */
    private static SetupWizardActivity launch() {
        Activity launcher = Robolectric.buildActivity(LaunchActivityInapp.class).setup().get();
        // The launcher only routes: it finishes itself and starts the setup wizard.
        assertTrue(launcher.isFinishing());
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), next.getComponent().getClassName());
        SetupWizardActivity page = Robolectric.buildActivity(SetupWizardActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The engine stand-in answers from its own thread: waits (at most 5 s) until it has. */
    private static void awaitEngine(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep, about 5 s of real time; each round also runs 100 ms
        // of main-looper time.
        for (int wait = 0; wait < 250 && !done.getAsBoolean(); wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails the test if the condition never became true in that time.
        assertTrue(done.getAsBoolean());
    }

    /** Lets the shown page's time pass and opens the page the engines lead to next. */
    private static Activity nextPage(Activity page) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = null;
        // Only the last started activity is opened; the earlier ones are pages the engines passed
        // on the way.
        for (Intent started; (started = Shadows.shadowOf(page).getNextStartedActivity()) != null; ) {
            next = started;
        }
        assertNotNull(next);
        // Every intent is opened as SetupWizardActivity, whatever component it names.
        Activity shown = Robolectric.buildActivity(SetupWizardActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    private static BaseEngine engine(String name) {
        for (BaseEngine engine : AppModel.engines) {
            if (engine.getClass().getSimpleName().equals(name)) {
                return engine;
            }
        }
        // An engine missing from the model fails the test with its name as the message.
        throw new AssertionError(name);
    }

    private static List<String> texts(Activity activity) {
        return ChatActivityTest.texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }
}
