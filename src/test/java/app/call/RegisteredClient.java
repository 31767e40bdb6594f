package app.call;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import app.engine.ActiveState;
import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.CallManager;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;

import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Not a test: brings the app of the running test to where a user who has set it up stands: licence valid (the
 * stand-in's test setter), permissions granted, welcome wizard done, on Wi-Fi, the account configured with the
 * user's own number, and the engines walked until the user agent is registered.
 */
public final class RegisteredClient {
    public static final String OWN_NUMBER = "+358401234567";

    private static Application lastApplication;

    private RegisteredClient() {
    }

    /** Lets the engine thread's events reach the main looper and runs them (the engine answers on its own thread). */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    public static void start() {
        // The app's statics outlive a test in Robolectric's sandbox: the engines an earlier test's application
        // built (with receivers on that application) are dropped, and this application builds its own.
        Application app = RuntimeEnvironment.getApplication();
        if (lastApplication != null && lastApplication != app) {
            AppModel.engines.clear();
            AppModel.userInterfaces.clear();
            UserAgentManager.useragent = null;
            // The earlier application's call status service is gone with it, as after its onDestroy.
            for (app.engine.CallbackHandler handler : new java.util.ArrayList<>(CallManager.callbacks)) {
                CallManager.unregisterListener(handler);
            }
            app.onCreate();
        }
        lastApplication = app;
        // Host's part: a device has a default handler for uncaught exceptions, the test JVM none, and Crashlytics
        // exits the JVM without one. Firebase sessions' client throws on its thread under Robolectric (its
        // service binding has no binder), see the report.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
        try {
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf((PowerManager) app.getSystemService("power")).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(((WifiManager) app.getSystemService("wifi")).getConnectionInfo()).setRssi(-50);
        ApplicationSettings.putBooleanSetting("DoNotShowWelcomeWizard", false);
        ApplicationSettings.putIntSetting(161, "AC_APP_VERSION");
        for (int i = 0; i < 40 && !UserAgentManager.isRegistered(); i++) {
            for (Object engine : AppModel.engines) {
                if (((BaseEngine) engine).getState2() == ActiveState.ACTIVE) {
                    // The engines that stopped at the licence and welcome pages start again, as after the user's OK.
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
        if (!UserAgentManager.isRegistered()) {
            throw new IllegalStateException("the user agent did not register");
        }
        // The start page and services the engines started on the way are behind the user now.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null || Shadows.shadowOf(app).getNextStartedService() != null) {
            continue;
        }
    }
}
