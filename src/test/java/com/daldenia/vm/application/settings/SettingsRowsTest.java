/*
 * Tests three rows of the main settings screen: the Wi-Fi calling row, the dark theme rows and the
 * default SMS app row. start() builds MainActivity and keeps its controller. restart() destroys
 * that activity and builds a new one, so the checks after a restart read stored values. close()
 * runs after each test and destroys the last activity, so each test must call start() before it
 * ends. The SMS test runs under the carrier build application and enables telephony before
 * starting the screen.
 */
package com.daldenia.vm.application.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.setupwizard.SetupStepsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.calls.CallMethod;
import app.connection.ConnectionSettings;

import static org.robolectric.Shadows.shadowOf;

/** Area F: the call-method, dark-theme and default-app rows of the main settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    /**
     * Set by start(); close() and restart() use it, so a test that never calls start() fails in
     * close().
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        // idleMainLooper runs the work the screen posts while starting before the test reads its
        // rows.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Closes the screen, as the user leaving it (its theme delegate must not outlive the test). */
    @After
    public void close() {
        // Destroying the activity ends its theme delegate before the next test changes the default
        // night mode.
        controller.pause().stop().destroy();
    }

    private MainActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    // F3 call methods: the Wi-Fi row switches VPS calling, read back after a restart
    @Test
    public void wifiCallingRowTogglesCallMethod() {
        SettingsScreenTest.unlock();
        MainActivity activity = start();
        // The starting state is recorded, so the test holds whichever way VPS calling starts.
        boolean before = SettingsScreenTest.checked(activity, R.id.checkbox_vps_enable);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_item_use_wifi_data).getVisibility());
        SettingsScreenTest.tap(activity, R.id.settings_item_use_wifi_data);
        // Reads the stored call method setting directly, which checks more than the checkbox
        // alone.
        assertEquals(!before, ConnectionSettings.isCallMethodEnabled(CallMethod.CALL_METHOD_VPS));
        activity = restart();
        assertEquals(!before, SettingsScreenTest.checked(activity, R.id.checkbox_vps_enable));
    }

    // F5 dark theme: leaving follow-system shows the app's own switch; app dark mode read back after a restart
    @Test
    public void darkThemeRows() {
        SettingsScreenTest.unlock();
        MainActivity activity = start();
        // Follow-system is on at first, and the app's own dark theme switch stays hidden.
        assertTrue(SettingsScreenTest.checked(activity, R.id.checkbox_dark_theme));
        assertEquals(View.GONE, activity.findViewById(R.id.app_setting_dark_theme_overlay).getVisibility());
        // Turning follow-system off sets the default night mode to MODE_NIGHT_NO.
        SettingsScreenTest.tap(activity, R.id.app_setting_dark_theme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        activity = restart();
        // After the restart, with follow-system off, the app's own switch is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_setting_dark_theme_overlay).getVisibility());
        // Turning the app's own switch on sets MODE_NIGHT_YES.
        SettingsScreenTest.tap(activity, R.id.app_setting_dark_theme_overlay);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        activity = restart();
        // Both switch states are read back from storage after the second restart.
        assertFalse(SettingsScreenTest.checked(activity, R.id.checkbox_dark_theme));
        assertTrue(SettingsScreenTest.checked(activity, R.id.checkbox_app_dark_theme));
    }

    // F7 default SMS row: an operator build with SMS integration offers it, and a tap asks for the SMS role
    @Test
    @Config(application = SetupStepsTest.CarrierBuild.class)
    public void defaultSmsRowAsksForTheRole() {
        // Adds carrier_native_messaging to the carrier build's switches, which gives the build the
        // SMS integration the row depends on.
        SetupStepsTest.CarrierBuild.SWITCHES.add(R.bool.carrier_native_messaging);
        // Shows the default messaging app row, which is otherwise hidden.
        SettingsScreenTest.unlock("hide_default_messaging_handler_item");
        Application application = RuntimeEnvironment.getApplication();
        // Declares telephony on the device before the screen starts.
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Clears the cached telephony value so it is read again from this test's package manager.
        app.setup2.PhoneNumberFormatter.telephonyFeature = null;
        MainActivity activity = start();
        SettingsScreenTest.tap(activity, R.id.textual_settings_item_default_messaging_app);
        // The tap starts an activity for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The request's EXTRA_ROLE_NAME is ROLE_SMS.
        assertEquals(android.app.role.RoleManager.ROLE_SMS, asked.intent.getStringExtra(android.content.Intent.EXTRA_ROLE_NAME));
    }
}
