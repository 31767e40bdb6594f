package com.daldenia.vm.application.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.engine.AppModel;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.HostApplication;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import com.daldenia.vm.application.messaging.ChatActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import maps.ContactUtils;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Area B: the setup wizard as a new user meets it from the launcher, provisioning through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupWizardActivityTest.NewProcess.class)
public class SetupWizardActivityTest {
    /**
     * Each test is a new start of the app, as a new process would be: Robolectric keeps one JVM, so the app's
     * process-wide state (engine list, shown page, user agent, cached settings) is cleared before it starts.
     */
    public static class NewProcess extends HostApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Set after the parent's start and before the clears below.
            instance = this;
            AppModel.engines.clear();
            AppModel.userInterfaces.clear();
            // Chained assignment: all three flags become false.
            AppModel.inForeground = AppModel.foreground = AppModel.startPending = false;
            ContactUtils.page = null;
            ContactUtils.metaData = null;
            UserAgentManager.useragent = null;
            ApplicationSettings.prefs = null;
        }
    }

    private ActivityController<SetupWizardActivity> wizard;
    private boolean online = true;

    /**
     * Firebase Sessions binds to its service at start; Robolectric hands it no binder and Crashlytics' handler would
     * end the test JVM on the resulting background NullPointerException (a host limit).
     */
    @Before
    public void hostSessionsService() {
        sessionsServiceMissing();
    }

    static void sessionsServiceMissing() {
        Thread.UncaughtExceptionHandler crashlytics = Thread.getDefaultUncaughtExceptionHandler();
        // Each call wraps whatever handler is current, so repeated calls nest wrappers.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Only errors whose second stack frame is in firebase.sessions are swallowed. A trace
            // of fewer than two frames compares "" and is passed on.
            if (!String.valueOf(e.getStackTrace().length > 1 ? e.getStackTrace()[1] : "").contains("firebase.sessions")) {
                crashlytics.uncaughtException(thread, e);
            }
        });
    }

    /** Starts the app from its launcher behind a valid licence, on Wi-Fi unless the test says otherwise. */
    private void launch() {
        // Expiry in seconds since the epoch, one year ahead: 86400 × 365 = 31,536,000 s.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 86400L * 365);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Must be set before launch(); offline leaves the shadow's network state untouched.
        if (online) {
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            Shadows.shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        }
        Robolectric.buildActivity(LaunchActivityInapp.class).setup();
        // The launcher's started intent is taken from the queue, so the wizard is built exactly as
        // the launcher asked.
        wizard = Robolectric.buildActivity(SetupWizardActivity.class, next()).setup();
    }

    private Intent next() {
        // Removes the intent it returns; null once the queue is empty.
        return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets time pass; a page change restarts the single-top wizard with a new intent, as on a device. */
    private String settle(int seconds) {
        // Each pass advances the main looper one second, so settle(4) lets four seconds of timers
        // fire.
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent intent;
            while ((intent = next()) != null) {
                // Other started activities are taken off the queue and dropped; only wizard
                // intents are delivered.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SetupWizardActivity.class.getName())) {
                    wizard.pause().newIntent(intent).resume();
                    ShadowLooper.idleMainLooper();
                }
            }
        }
        return texts();
    }

    /** Opens the country picker the page asked for, waits for its list and picks Sweden. */
    static ActivityController<CountryPickerActivity> pickSweden(Intent pick) throws InterruptedException {
        ActivityController<CountryPickerActivity> picker = Robolectric.buildActivity(CountryPickerActivity.class, pick).setup();
        ListView list = picker.get().findViewById(R.id.result_list_view);
        // Polls up to 50 times with 100 ms sleeps (about 5 s) until the list has rows.
        for (int i = 0; i < 50 && list.getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        int row = 0;
        // No bound: if Sweden is not listed the search runs past the last row.
        while (!"Sweden".equals(((CountryInfo) list.getAdapter().getItem(row)).countryName)) {
            row++;
        }
        list.setSelection(row);
        ShadowLooper.idleMainLooper();
        // The row index doubles as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return picker;
    }

    private String texts() {
        // Visible texts joined with "|", the form the assertions compare against.
        return String.join("|", ChatActivityTest.texts(wizard.get().getWindow().getDecorView(), new ArrayList<>()));
    }

    private <T extends View> T view(int id) {
        return wizard.get().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    // B1 B2 setup host from the launcher: the splash page, then after its timeout the provisioning welcome page
    @Test
    public void launcherOpensSplashThenWelcome() {
        launch();
        assertEquals("RCS client", texts());
        // Four seconds carries the wizard past the splash timeout.
        assertEquals("Welcome to RCS client|Setting up RCS client for your number.|Start", settle(4));
    }

    // B4 phone number with the country picker, B5 PIN: provisioning reaches the configured state
    @Test
    public void numberInPickedCountryAndPinProvision() throws Exception {
        launch();
        settle(4);
        view(R.id.button_next).performClick();
        assertTrue(settle(2), texts().contains("Enter your mobile number"));
        view(R.id.country_spinner_textview).performClick();
        Intent pick = next();
        ActivityController<CountryPickerActivity> picker = pickSweden(pick);
        Shadows.shadowOf(wizard.get()).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker.get()).getResultIntent());
        // Picking Sweden fills in country code 46.
        assertEquals("46", ((EditText) view(R.id.country_code_edittext)).getText().toString());
        type(R.id.msisdn_edittext, "701234567");
        view(R.id.button_next).performClick();
        assertTrue(settle(2), texts().startsWith("Verify your number"));
        type(R.id.pin_or_password, "1234");
        view(R.id.button_next).performClick();
        settle(3);
        assertTrue(UserAgentManager.isUseragentConfigured());
        // The stored number joins "+", the code and the national number: "+46" + "701234567".
        assertEquals("+46701234567", ApplicationSettings.getStringSetting("AutoconfigMsisdn", null));
    }

    // B4 harmless mistake: a number too short for the picked country is refused on the page
    @Test
    public void invalidNumberIsRefused() {
        launch();
        settle(4);
        view(R.id.button_next).performClick();
        settle(2);
        type(R.id.country_code_edittext, "358");
        type(R.id.msisdn_edittext, "12");
        view(R.id.button_next).performClick();
        assertEquals("Enter a valid phone number", ((EditText) view(R.id.msisdn_edittext)).getError().toString());
        assertTrue(settle(2), texts().contains("Enter your mobile number"));
        // The refused number is never stored.
        assertEquals(null, ApplicationSettings.getStringSetting("AutoconfigMsisdn", null));
    }

    // B7 provisioning error page: without a network the wizard says so and offers to close
    @Test
    public void noNetworkShowsErrorPage() {
        online = false;
        launch();
        settle(4);
        view(R.id.button_next).performClick();
        settle(2);
        type(R.id.country_code_edittext, "358");
        type(R.id.msisdn_edittext, "401234567");
        view(R.id.button_next).performClick();
        assertTrue(settle(2), texts().startsWith("No connection|There is no network connection."));
        assertEquals("Close", ((TextView) view(R.id.button_next)).getText().toString());
    }
}
