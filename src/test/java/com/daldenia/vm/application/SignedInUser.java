package com.daldenia.vm.application;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;

import app.engine.ActiveState;
import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.ConfigurationEngineAcs;
import app.engine.EngineWrapper;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;

import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Not a test: brings the app of the running test to where a user who has set it up stands: licence valid (the
 * stand-in's test setter), permissions granted (but the denied ones), welcome and permission wizards done, terms
 * accepted, on Wi-Fi, the account configured with the user's own number, and the engines walked until the user agent
 * is registered.
 */
public final class SignedInUser {
    /**
     * Stored as the provisioned number and sent as the "tel:" value of the account.
     */
    public static final String OWN_NUMBER = "+27820000001";

    private SignedInUser() {
    }

    /** Lets the engine thread's events reach the main looper and runs them (the engine answers on its own thread). */
    public static void settle() {
        // 20 rounds of a 5 ms sleep give the engine thread about 100 ms to post, and each round
        // runs whatever it posted.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on, so one interrupt does not
                // cut the settling short.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    public static void start(String... denied) {
        // One year ahead in seconds: 365 × 86 400 = 31 536 000; the long literal keeps the sum in
        // long.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Every permission the manifest requests is granted first, so the denied ones passed
            // in override the grant.
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(app).denyPermissions(denied);
        Shadows.shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both the old NetworkInfo and NetworkCapabilities are set, so code reading either API
        // sees a connected Wi-Fi.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A signal of -50 dBm, reported as a strong one.
        Shadows.shadowOf(wifi).setRssi(-50);
        Shadows.shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ApplicationSettings.putBooleanSetting("DoNotShowWelcomeWizard", false);
        ApplicationSettings.putBooleanSetting("PermissionWizardShown", true);
        ApplicationSettings.putIntSetting(1, "currentTermsAndConditionsVersion");
        ApplicationSettings.putIntSetting(161, "AC_APP_VERSION");
        ApplicationSettings.putStringSetting("AutoconfigMsisdn", OWN_NUMBER);
        // At most 40 rounds, each moving every ACTIVE engine on and letting the engines react.
        for (int i = 0; i < 40 && !UserAgentManager.isRegistered(); i++) {
            for (Object engine : AppModel.engines) {
                // A wrapped engine that is ACTIVE is taken to be ConfigurationEngineAcs; any other
                // wrapped type throws ClassCastException.
                if (engine instanceof EngineWrapper && ((BaseEngine) engine).getState2() == ActiveState.ACTIVE) {
                    // Provisioning asks the operator's server, which sends the user a PIN; the user types it.
                    ConfigurationEngineAcs acs = (ConfigurationEngineAcs) ((EngineWrapper) engine).mWrapped;
                    acs.startConfiguration(false);
                    settle();
                    // metaData can be null before its first use, so it is created before the PIN
                    // is put into it.
                    if (maps.ContactUtils.metaData == null) {
                        maps.ContactUtils.metaData = new Bundle();
                    }
                    maps.ContactUtils.metaData.putString("SetupWizardController_PIN", "1234");
                    // Runs the PIN step directly, as if the user had confirmed the typed code.
                    acs.pinRunnable.run();
                } else if (((BaseEngine) engine).getState2() == ActiveState.ACTIVE) {
                    // The engines that stopped at a page (licence, welcome) start again, as after the user's OK.
                    ((BaseEngine) engine).setEnabled(false);
                }
            }
            AppModel.updateEngineStates();
            // The account number is set only once a user agent exists and is not yet configured,
            // so later rounds leave it alone.
            if (UserAgentManager.getUseragent() != null && !UserAgentManager.isUseragentConfigured()) {
                RcsFields account = new RcsFields();
                account.setValue(4016, "tel:" + OWN_NUMBER);
                UserAgentManager.getUseragent().updateConfiguration(account);
            }
            settle();
        }
        // Fails after 40 rounds without registration, so a broken setup shows here and not in the
        // test's later steps.
        if (!UserAgentManager.isRegistered()) {
            throw new IllegalStateException("the user agent did not register");
        }
        // The start page and services the engines started on the way are behind the user now.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null || Shadows.shadowOf(app).getNextStartedService() != null) {
            continue;
        }
    }
}
