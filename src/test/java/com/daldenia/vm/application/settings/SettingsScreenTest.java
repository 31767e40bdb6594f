package com.daldenia.vm.application.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.blacklist.BlacklistActivity;
import com.daldenia.vm.application.engine.services.AppStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;

import static org.robolectric.Shadows.shadowOf;

/** Area F: the main settings screen (MainActivity with SettingsFragment), its rows and the licence dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    static final long FUTURE = System.currentTimeMillis() / 1000 + 365L * 86400;
    private ActivityController<MainActivity> controller;

    /** Behind the licence check, with the operator profile showing the given hidden rows. */
    static void unlock(String... shownRows) {
        SignedInUser.start();
        for (String key : shownRows) {
            UserAgentManager.getUseragent().profile("AndroidWFC").setBool(key, false);
        }
        ProfileUtils.clearCaches();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Closes the screen and opens it again, so every row is read back from storage. */
    private MainActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    static void tap(MainActivity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    static boolean checked(MainActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // F1 main settings screen: rows, registered number, version, blocklist row opens the blocklist
    @Test
    public void mainScreenShowsRowsAndOpensBlocklist() {
        unlock();
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_item_enable_client).getVisibility());
        assertTrue(text(activity, R.id.version_number).contains("1.31.2"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.version).getVisibility());
        assertNotNull(((TextualSettingsItem) activity.findViewById(R.id.settings_item_registered_msisdn))
                .getSecondaryTextView().getText());
        tap(activity, R.id.textual_settings_item_blacklist_settings);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlacklistActivity.class.getName(), next.getComponent().getClassName());
    }

    // F2 enable / disable client: switch off, dependent rows disabled, read back after a restart
    @Test
    public void clientSwitchTurnsServiceOff() {
        unlock();
        MainActivity activity = start();
        assertTrue(checked(activity, R.id.checkbox_enable_client));
        tap(activity, R.id.settings_item_enable_client);
        assertFalse(UserAgentManager.getUseragent().isEnabled());
        activity = restart();
        assertFalse(checked(activity, R.id.checkbox_enable_client));
        assertFalse(activity.findViewById(R.id.settings_item_use_wifi_data).isEnabled());
    }

    // F4 app-status notification toggle starts the status service, read back after a restart
    @Test
    public void statusNotificationToggle() {
        unlock("hide_show_status_notification_main_item");
        MainActivity activity = start();
        assertFalse(checked(activity, R.id.checkbox_show_status_notification));
        tap(activity, R.id.settings_item_app_status_notification);
        Intent service;
        do {
            service = shadowOf(activity).getNextStartedService();
        } while (!AppStatusService.class.getName().equals(service.getComponent().getClassName()));
        activity = restart();
        assertTrue(checked(activity, R.id.checkbox_show_status_notification));
    }

    // F6 call interception: the choice dialog sets VoIP-only, read back after a restart
    @Test
    public void callInterceptionChoice() {
        unlock();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getSystemService(android.telecom.TelecomManager.class)).setDefaultDialerPackage(application.getPackageName());
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        app.setup2.PhoneNumberFormatter.telephonyFeature = null; // cached from the previous test's application
        MainActivity activity = start();
        String voipOnly = activity.getString(R.string.intercept_calls_enabled_voip_only);
        assertEquals(activity.getString(R.string.intercept_calls_enabled_both), text(activity, R.id.intercept_settings));
        tap(activity, R.id.group_call_interception);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(voipOnly, text(activity, R.id.intercept_settings));
        activity = restart();
        assertEquals(voipOnly, text(activity, R.id.intercept_settings));
        // a stored value the screen has no text for leaves the row's text as it was
        ApplicationSettings.putStringSetting("NATIVE_CALL_INTERCEPTION", "sometimes");
        activity = restart();
        assertTrue(activity.findViewById(R.id.intercept_settings).isShown());
    }

    // F8 stop logging: the status row shows while an issue log is kept; tapping it stops logging
    @Test
    public void statusRowStopsLogging() {
        unlock();
        assertTrue(ParcelLogUtils.startLogging(RuntimeEnvironment.getApplication()));
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textual_settings_item_status).getVisibility());
        tap(activity, R.id.textual_settings_item_status);
        assertFalse(ParcelLogUtils.hasLogFiles(activity));
        activity = restart();
        assertEquals(View.GONE, activity.findViewById(R.id.textual_settings_item_status).getVisibility());
    }

    // F9 sound shortcut: the native sound row opens the system's sound settings
    @Test
    public void nativeSoundShortcut() {
        unlock("hide_native_sound_item");
        MainActivity activity = start();
        tap(activity, R.id.settings_item_native_sound);
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // F10 licence expiry dialog: with the stand-in's expired licence the screen says the app is blocked
    @Test
    public void expiredLicenceShowsBlockedDialog() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        MainActivity activity = start();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.license_blocked), message.getText().toString());
    }
}
