package com.daldenia.vm.application.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Parcel;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import app.config.CertificateManager;
import app.engine.AppModel;
import app.engine.ConfigurationEngineAcs;
import app.engine.EngineWrapper;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.R;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Area B: the setup wizard's pages the engines lead a new user to, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupStepsTest.CarrierBuild.class)
public class SetupPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<SetupWizardActivity> wizard;

    @Before
    public void hostSessionsService() {
        SetupWizardActivityTest.sessionsServiceMissing();
    }

    /** Starts the app from its launcher behind a valid licence; the first page's time passes. */
    private String launch(boolean online) {
        // Four seconds is the default, enough for the first page's time to pass.
        return launch(online, 4);
    }

    private String launch(boolean online, int seconds) {
        // The expiry is in seconds, not milliseconds: now plus 86400 × 365 = 31,536,000 s, a
        // licence valid for a year.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 86400L * 365);
        if (online) {
            ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Offline launches skip this, leaving the active network without the Wi-Fi transport
            // and the internet capability.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        }
        Robolectric.buildActivity(LaunchActivityInapp.class).setup();
        // The wizard is built from the intent the launcher started, so it gets the launcher's
        // extras.
        wizard = Robolectric.buildActivity(SetupWizardActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return settle(seconds);
    }

    /** Lets time pass; a page change restarts the single-top wizard with a new intent, as on a device. */
    private String settle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each step is one second of main-looper time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent intent;
            // Every started activity is drained here, and only wizard intents are delivered, so a
            // test that needs another started intent must read it before settling.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (SetupWizardActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    // The wizard is paused and resumed around newIntent, as a single-top activity
                    // is on a device.
                    wizard.pause().newIntent(intent).resume();
                    ShadowLooper.idleMainLooper();
                }
            }
        }
        return PermissionActivityTest.texts(wizard.get());
    }

    private void click(int id) {
        assertTrue(wizard.get().findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) wizard.get().findViewById(id)).setText(text);
    }

    /** Start, then the number on the MSISDN page. */
    private void enterNumber() {
        click(R.id.button_next);
        // Two seconds pass for the number page to come up.
        settle(2);
        type(R.id.country_code_edittext, "358");
        type(R.id.msisdn_edittext, "401234567");
        // This click is left unsettled, and callers settle themselves.
        click(R.id.button_next);
    }

    // B3 terms page: the operator's remote values carry the terms; the wizard shows them and Accept records the version
    @Test
    public void termsShownAndAccepted() {
        SetupStepsTest.CarrierBuild.SWITCHES.add(R.bool.config_terms_enabled);
        String terms = "<p>Terms of service</p>";
        // The version arrives as the string "3" and is stored as the int 3 on Accept.
        CertificateManager.getDefault().load(Map.of("terms_and_conditions_version", "3", "terms_and_conditions", terms));
        launch(true);
        WebView web = wizard.get().findViewById(R.id.wv_terms);
        assertNotNull(PermissionActivityTest.texts(wizard.get()), web);
        // The expected data is the terms Base64-encoded without padding; the terms are ASCII, so
        // the default charset of getBytes does not change the bytes.
        assertEquals(Base64.encodeToString(terms.getBytes(), Base64.NO_PADDING), shadowOf(web).getLastLoadData().data);
        // On this page the back button carries Accept.
        assertEquals("Accept", ((android.widget.TextView) wizard.get().findViewById(R.id.button_back)).getText().toString());
        click(R.id.button_back);
        settle(1);
        assertEquals(3, ApplicationSettings.getIntSetting(-1, "currentTermsAndConditionsVersion"));
    }

    // B4 country picker (CountryInfo CREATOR): the picked country reaches the number page through the system, parcelled
    @Test
    public void pickedCountryComesBackParcelled() throws Exception {
        launch(true);
        click(R.id.button_next);
        settle(2);
        click(R.id.country_spinner_textview);
        Intent pick = shadowOf(app).getNextStartedActivity();
        ActivityController<CountryPickerActivity> picker = SetupWizardActivityTest.pickSweden(pick);
        Parcel parcel = Parcel.obtain();
        // The result is written to a parcel and read back, so it goes through CountryInfo's
        // CREATOR as it would between processes.
        shadowOf(picker.get()).getResultIntent().writeToParcel(parcel, 0);
        // The position is rewound before reading, because after writing it sits past the written
        // data.
        parcel.setDataPosition(0);
        shadowOf(wizard.get()).receiveResult(pick, Activity.RESULT_OK, Intent.CREATOR.createFromParcel(parcel));
        assertEquals("46", ((EditText) wizard.get().findViewById(R.id.country_code_edittext)).getText().toString());
    }

    // B6 manual configuration source: the operator's profile asks for it; an empty address can't be sent, the one
    // the user gives is kept
    @Test
    public void manualConfigurationSourceIsKept() {
        launch(true);
        // This is set after launch but before Next, and the caches are cleared so the next page
        // reads it.
        UserAgentManager.getUseragent().profile("AndroidWFC").setBool("ac_show_uri_input", true);
        ProfileUtils.clearCaches();
        click(R.id.button_next);
        // The field comes prefilled with the operator's host.
        assertTrue(settle(2), PermissionActivityTest.texts(wizard.get()).contains("manual_cfg=acs.operator.example"));
        // An empty address keeps Next disabled.
        type(R.id.manual_cfg, "");
        assertFalse(wizard.get().findViewById(R.id.button_next).isEnabled());
        type(R.id.manual_cfg, "https://acs.operator.example/config");
        click(R.id.button_next);
        assertTrue(settle(2), PermissionActivityTest.texts(wizard.get()).contains("Enter your mobile number"));
        assertEquals("https://acs.operator.example/config", ApplicationSettings.getStringSetting("AutoconfigManualSource", null));
    }

    // B2 operator's splash page: a build that ships login_splash_graphics shows it full screen (through the app's
    // own Glide request managers) for its time, then the login page
    @Test
    public void splashGraphicThenLoginPage() throws Exception {
        SetupStepsTest.CarrierBuild.DRAWABLES.put("login_splash_graphics", R.drawable.bg_splash);
        // No seconds pass at launch, so the splash is still up when the search for its image
        // starts.
        launch(true, 0);
        android.widget.ImageView image = null;
        // The test waits up to six seconds for the splash image view to appear.
        for (int i = 0; i < 6 && image == null; i++) {
            settle(1);
            image = wizard.get().findViewById(R.id.imageFragment_image);
        }
        // Glide loads off the main thread, so real time is slept, at most 50 × 20 ms = 1 s, and
        // the main looper is idled to take the result.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
        // After its time the splash gives way to the login page.
        assertTrue(settle(3).contains("setup_wizard_adv_container_icon=Log in"));
    }

    // B6 login page: the step an operator's animated splash ends in (the engine's resume step); the user types the
    // account and taps Log in, and provisioning goes on with those credentials
    @Test
    public void loginPageSendsCredentials() {
        launch(true);
        ConfigurationEngineAcs acs = null;
        // The last EngineWrapper found is taken, and its wrapped engine must be the ACS engine, or
        // the cast fails.
        for (Object engine : AppModel.engines) {
            if (engine instanceof EngineWrapper) {
                acs = (ConfigurationEngineAcs) ((EngineWrapper) engine).mWrapped;
            }
        }
        // The runnable is run directly to reach the login step the engine resumes into.
        acs.resumeRunnable.run();
        assertTrue(settle(1), PermissionActivityTest.texts(wizard.get()).contains("setup_wizard_adv_container_icon=Log in"));
        type(R.id.setupWizardFragment_usernameEditText, "alice");
        type(R.id.setupWizardFragment_passwordEditText, "secret");
        click(R.id.setup_wizard_adv_container_icon);
        assertTrue(settle(2), PermissionActivityTest.texts(wizard.get()).contains("Enter your mobile number"));
        assertEquals("alice", acs.basicAuthUsername);
        assertEquals("secret", acs.basicAuthPassword);
    }

    // B8 provisioning user message: the server's message comes with the configuration; Accept applies it
    @Test
    public void serverMessageAcceptedConfigures() {
        // The message is set before launch, so it comes with the configuration.
        RcsStandIn.serverMessageForTest("Service terms", "Do you accept the service terms?");
        launch(true);
        enterNumber();
        settle(2);
        type(R.id.pin_or_password, "1234");
        click(R.id.button_next);
        String page = settle(2);
        assertTrue(page, page.contains("Service terms") && page.contains("Do you accept the service terms?"));
        // Nothing is configured until the message is accepted.
        assertFalse(UserAgentManager.isUseragentConfigured());
        assertEquals("Accept", ((android.widget.TextView) wizard.get().findViewById(R.id.button_next)).getText().toString());
        click(R.id.button_next);
        settle(2);
        assertTrue(UserAgentManager.isUseragentConfigured());
    }

    // B9 share logs from setup: with the issue log on, the provisioning error page offers the log in a chooser
    @Test
    public void errorPageSharesLogs() {
        // The launch is offline, so provisioning ends on the "No connection" page.
        launch(false);
        // Logging starts before the number is entered, so the error page has a log to share.
        ParcelLogUtils.startLogging(app);
        enterNumber();
        assertTrue(settle(2), PermissionActivityTest.texts(wizard.get()).contains("No connection"));
        click(R.id.wizard_footer_fourth_button);
        // The chooser is read right after the click, before any settle() could drain it.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class));
    }
}
