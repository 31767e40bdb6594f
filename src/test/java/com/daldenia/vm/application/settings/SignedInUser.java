package com.daldenia.vm.application.settings;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.engine.ActiveState;
import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.rcssdk.utils.RcsFields;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Not a test (same as the one of the in-app tests): brings the app of the running test to where a new user stands once set up: licence valid (the
 * stand-in's test setter), permissions granted, welcome done, on Wi-Fi, the account configured with the user's own
 * number, and the engines walked until the user agent is registered (or, here, at least configured).
 */
public final class SignedInUser {
    public static final String OWN_NUMBER = "+27820000001";

    private SignedInUser() {
    }

    /** Lets the engine thread's answers reach the main looper and runs them. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    public static void start(String... denied) {
        // Firebase sessions fail to bind their service under Robolectric; Crashlytics would exit the JVM on that.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        // The app keeps its preferences and profile values in static caches, which outlive the application of the
        // previous test under Robolectric: this test's application reads its own.
        ApplicationSettings.prefs = null;
        app.rcs.ProfileUtils.clearCaches();
        // Likewise the user agent: the previous test's one belongs to the engine store of that test.
        UserAgentManager.useragent = null;
        for (Object engine : AppModel.engines) {
            if (engine instanceof UserAgentManager && ((BaseEngine) engine).getState2() == ActiveState.ENABLED) {
                ((UserAgentManager) engine).setEnabled(true);
            }
        }
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
        Application app = RuntimeEnvironment.getApplication();
        try {
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(app).denyPermissions(denied);
        Shadows.shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ApplicationSettings.putBooleanSetting("DoNotShowWelcomeWizard", false);
        ApplicationSettings.putIntSetting(161, "AC_APP_VERSION");
        for (int i = 0; i < 40 && !UserAgentManager.isRegistered(); i++) {
            for (Object engine : AppModel.engines) {
                if (((BaseEngine) engine).getState2() == ActiveState.ACTIVE) {
                    ((BaseEngine) engine).setEnabled(false);
                }
            }
            AppModel.updateEngineStates();
            if (UserAgentManager.getUseragent() != null && !UserAgentManager.isUseragentConfigured()) {
                RcsFields account = new RcsFields();
                account.setValue(4016, "tel:" + OWN_NUMBER);
                UserAgentManager.getUseragent().updateConfiguration(account);
            }
            settle();
        }
        if (UserAgentManager.getUseragent() == null || !UserAgentManager.isUseragentConfigured()) {
            throw new IllegalStateException("the user agent was not configured");
        }
        while (Shadows.shadowOf(app).getNextStartedActivity() != null || Shadows.shadowOf(app).getNextStartedService() != null) {
            continue;
        }
    }
}
