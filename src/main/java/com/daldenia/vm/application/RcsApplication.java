/*
 * Sets up the process when the application starts. It publishes the static instance, applies the
 * night mode, logging and crash-report keys, rebuilds notification channels, logs user and app
 * restrictions, and loads certificates when a resource enables them. It then fills
 * AppModel.engines once per process, in a fixed order shaped by ConfigUtils flags and resources,
 * and calls AppModel.updateEngineStates. Last, it turns NativeCallService on or off. The static
 * service helpers dereference instance, so they work only once attachBaseContext has run.
 */
package com.daldenia.vm.application;

import credentials.CertificateRequest;

import app.phone.PhoneNumberFormatter;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.dialler.nativeintegration.integration.NativeCallService;
import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.utils.RcsEngineThread;

import app.messaging.NativeMessaging;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import app.ui.base.UiLifecycleCallbacks;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;

import util.AppCallbacks;
import app.util.ParcelLogUtils;

import app.util.ArrayFactory;

import app.config.CertificateManager;

import app.storage.ResponseHandler;

import app.metrics.Clock2;

import persistence.handlers.CallbackDispatcher;

import app.engine.AlarmLocationEngine;
import app.engine.AnalyticsEngine;
import app.engine.AppModel;
import app.engine.AutoconfigState;
import app.engine.BackgroundEngine;
import app.engine.BaseEngine;
import app.engine.BootEngine;
import app.engine.CallManager;
import app.engine.CallAudioManager;
import app.engine.ConnectionManager;
import app.engine.DialerEngine;
import app.engine.EngineWrapper;
import app.engine.FileTransferEngine;
import app.engine.LocationEngineBase;
import app.engine.NativeMessagingEngine;
import app.engine.NotificationEngine;
import app.engine.PushEngine;
import app.engine.SimEngine;
import app.engine.SystemLocationEngine;
import app.engine.SystemStateReceiver;
import app.engine.TermsEngine;
import app.engine.UserAgentManager;

public class RcsApplication extends Application implements AppCallbacks {
    /**
     * Assigned in attachBaseContext and again in onCreate; it stays null before attachBaseContext,
     * so the static helpers throw NullPointerException if called that early.
     */
    public static RcsApplication instance;

    /**
     * Registered once in onCreate, so it receives the lifecycle events of every activity in the
     * process.
     */
    public final UiLifecycleCallbacks lifecycleCallbacks = new UiLifecycleCallbacks();
    public RcsEngineThread engineThread = null;
    /** Thread of background work such as contact capability syncs; created on first use. */
    public RcsEngineThread backgroundThread = null;

    /**
     * Writes one warning line per key, prefixed with the title, so an empty bundle writes nothing;
     * the bundle itself must not be null because keySet is called on it.
     */
    public static void logBundle(final String title, final Bundle bundle) {
        for (final String key : bundle.keySet()) {
            RcsLog.w("RcsApplication", "%s K: %s V: %s", title, key, bundle.get(key));
        }
    }

    /**
     * getSystemService returns null for a name the platform does not know, and requireNonNull
     * turns that into a NullPointerException at this call rather than at the caller's first use.
     */
    public static Object requireSystemService(final String name) {
        return Objects.requireNonNull(RcsApplication.instance.getApplicationContext().getSystemService(name));
    }

    /** Same as {@link #requireSystemService(String)}. */
    public static Object getService(final String name) {
        return requireSystemService(name);
    }

    /**
     * Sets instance as soon as the context exists: the host may create the manifest's receivers before
     * onCreate, and their static initialisers read it.
     */
    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        RcsApplication.instance = this;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        System.currentTimeMillis();

        this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

        RcsApplication.instance = this;

        // The app's own dark-theme setting is used only when the system dark theme is off;
        // AppCompatDelegate mode 2 is MODE_NIGHT_YES and 1 is MODE_NIGHT_NO, and when the system
        // theme is on the default night mode is left as it is.
        final boolean userDarkTheme = ApplicationSettings.isSystemDarkThemeEnabled();

        if (userDarkTheme == false) {
            final boolean darkTheme = ApplicationSettings.getBooleanSetting("appDarkThemeEnabled", false);
            if (darkTheme) {
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
            } else {
                androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(1);
            }
        }

        final Context c = this.getApplicationContext();
        RcsLog.setLevel(4);
        // Logging to a file is switched on only when issuelog.txt already exists, and the file's
        // level comes from the debug_level integer resource.
        final File f = ParcelLogUtils.getLogFile(c, "issuelog.txt");
        if (f.exists()) {
            RcsLog.setFile(f.getAbsolutePath(), 4, ConfigUtils.getResources2().getInteger(R.integer.debug_level));
        }

        final PackageManager pm = this.getPackageManager();
        String installerName = pm.getInstallerPackageName("za.co.rain.raintalk");

        // A null installer becomes "N/A", so the Installer key is always set on the crash reports.
        if (installerName == null) {
            installerName = "N/A";
        }

        FirebaseCrashlytics.getInstance().setCustomKey("Installer", installerName);

        try {
            // If the package is not found, the exception is caught and InstallTime is simply not
            // set.
            final PackageInfo pInfo = pm.getPackageInfo("za.co.rain.raintalk", 0);
            final Date installTime = new Date(pInfo.firstInstallTime);
            FirebaseCrashlytics.getInstance().setCustomKey("InstallTime", installTime.toString());
        } catch (final PackageManager.NameNotFoundException ignored) {
            // Just ignore
        }

        ParcelLogUtils.deviceInfo();
        ParcelLogUtils.abiInfo();

        final Context channelContext = getApplicationContext();
        // Resetting and then creating the channels happens under the NotificationEngine class
        // lock, so other code that locks that class cannot interleave with the pair.
        synchronized (NotificationEngine.class) {
            NotificationEngine.resetChannels(channelContext);
            NotificationEngine.createChannels(channelContext);
        }

        // "user" is Context.USER_SERVICE; the restriction bundles and the user running state are
        // only logged here.
        final UserManager um = (UserManager) requireSystemService("user");
        final Bundle userRestrictions = um.getUserRestrictions();
        final Bundle appRestrictions = um.getApplicationRestrictions("za.co.rain.raintalk");
        logBundle("UserRestrictions", userRestrictions);
        logBundle("ApplicationRestrictions", appRestrictions);

        final UserHandle userHandle = android.os.Process.myUserHandle();
        RcsLog.w("RcsApplication", "UserRunning: %b UserStopping: %b UserUnlocked: %b",
                um.isUserRunning(userHandle),
                um.isUserRunningOrStopping(userHandle),
                um.isUserUnlocked(userHandle)
        );

        // The certificate store is loaded only when the certificates_enabled_2 resource is true.
        if (ConfigUtils.getResources2().getBoolean(R.bool.certificates_enabled_2)) {
            CertificateManager.getDefault().load(null);
        }

        // The engines are built only while the shared list is empty; a second onCreate in the same
        // process logs an error, keeps the existing list, and still goes on to updateEngineStates
        // below.
        if (!AppModel.engines.isEmpty()) {
            RcsLog.e("Model", "Model already initialized");
        } else {
            // The list order is the order of the add calls below; TermsEngine always comes first,
            // with its step set to 1.
            final TermsEngine termsEngine = new TermsEngine();
            termsEngine.step = 1;
            AppModel.engines.add(termsEngine);
            AppModel.engines.add(new DialerEngine(1));
            if (ConfigUtils.isCachedFlagEnabled()) {
                AppModel.engines.add(new SimEngine(0));
            }

            AppModel.engines.add(new DialerEngine(3));

            final BootEngine bootEngine = new BootEngine();
            bootEngine.timeTickReceiver = null;
            AppModel.engines.add(bootEngine);
            AppModel.engines.add(new UserAgentManager());
            AppModel.engines.add(new PushEngine());
            // The remote certificate fetch only registers a listener on the config fetch; nothing
            // is added to the engine list for it.
            if (ProfileUtils.getBoolean2("get_certs_from_remote_config", false)) {
                final CertificateManager certificateManager = CertificateManager.getInstance();
                final ResponseHandler responseHandler = new ResponseHandler(10);
                certificateManager.config.fetch().addListener(new CertificateRequest(certificateManager, 9, responseHandler));
            }

            if (ConfigUtils.isCachedFlagEnabled()) {
                final AutoconfigState autoconfigInitial = new AutoconfigState(1);
                autoconfigInitial.listener = null;
                autoconfigInitial.receiver = null;
                AppModel.engines.add(autoconfigInitial);
            }

            AppModel.engines.add(new EngineWrapper(new CallbackDispatcher(8)));

            final DialerEngine carrierEngine;
            // The carrier dialer engine exists only when carrier flag D or M is set and telephony
            // is available; it is also stored in the field o of the object returned by b_2.j().
            if ((ConfigUtils.isCarrierFlagD() || ConfigUtils.isCarrierFlagM()) && PhoneNumberFormatter.isTelephonyAvailable()) {
                carrierEngine = new DialerEngine(2);
                androidx.viewpager2.widget.b_2.j().o = carrierEngine;
                final String appName = RcsApplication.instance.getApplicationContext().getString(R.string.app_name);
                // The phone account is registered through reflection; any failure is logged and
                // the carrier engine is still added.
                try {
                    NativeConnectionService.class.getMethod("registerPhoneAccount", String.class)
                            .invoke(NativeConnectionService.class, appName);
                } catch (final Exception e) {
                    RcsLog.e("NativeDialler", "invokeRegisterPhoneAccount", e);
                }
            } else {
                carrierEngine = null;
            }

            if (carrierEngine != null) {
                AppModel.engines.add(carrierEngine);
            }

            // The native messaging engine is created only when carrier flag E is set and telephony
            // is available, and it is handed to the NativeMessaging singleton before it joins the
            // list.
            final boolean carrierSupportSms = ConfigUtils.isCarrierFlagE() && PhoneNumberFormatter.isTelephonyAvailable();
            final NativeMessagingEngine nativeMessagingEngine;

            if (carrierSupportSms) {
                nativeMessagingEngine = new NativeMessagingEngine();
                NativeMessaging.getInstance().setService(nativeMessagingEngine);
            } else {
                nativeMessagingEngine = null;
            }

            if (nativeMessagingEngine != null) {
                AppModel.engines.add(nativeMessagingEngine);
            }

            // AutoconfigState(3) is always added; it gets a listener only under carrier flag D,
            // and a receiver only when the boolean resource checked below is true.
            final AutoconfigState autoconfigInitial = new AutoconfigState(3);
            autoconfigInitial.listener = null;
            autoconfigInitial.receiver = null;

            if (ConfigUtils.isCarrierFlagD()) {
                autoconfigInitial.listener = new SystemStateReceiver(autoconfigInitial, 0);
            }

            if (ConfigUtils.getResources2().getBoolean(2131034146)) {
                autoconfigInitial.receiver = new SystemStateReceiver(autoconfigInitial, 1);
            }

            AppModel.engines.add(autoconfigInitial);
            if (ConfigUtils.isCachedFlagEnabled()) {
                AppModel.engines.add(new DialerEngine());
            }
            if (ConfigUtils.getResources2().getBoolean(R.bool.alarm_location_engine_enabled_2)) {
                AppModel.engines.add(new SimEngine(1));
            }

            final AnalyticsEngine analyticsEngine = new AnalyticsEngine();
            AppModel.engines.add(analyticsEngine);
            final BaseEngine backEngineObj = new BackgroundEngine();
            AppModel.engines.add(backEngineObj);
            final LocationEngineBase locationEngineObj;
            ConfigUtils.getLocationMode();
            // The location mode is mapped to an index: 1 adds SystemLocationEngine, 2 adds
            // AlarmLocationEngine, and any other value adds no location engine.
            final int locIndex = ArrayFactory.indexOf(ConfigUtils.getLocationMode());

            switch (locIndex) {
                case 1:
                    locationEngineObj = new SystemLocationEngine();
                    break;
                case 2:
                    locationEngineObj = new AlarmLocationEngine();
                    break;
                default:
                    locationEngineObj = null;
                    break;
            }

            if (locationEngineObj != null) {
                AppModel.engines.add(locationEngineObj);
            }

            // A single ConnectionManager object backs callController, controller and
            // connectionManager, and the same object is added to the engine list.
            AppModel.callController = new ConnectionManager();
            AppModel.controller = AppModel.callController;
            AppModel.connectionManager = AppModel.callController;
            AppModel.engines.add(AppModel.callController);
            final AutoconfigState lastState = new AutoconfigState(0);
            lastState.listener = null;
            lastState.receiver = null;
            // The call audio manager is stored statically on CallManager before the last
            // AutoconfigState entries are added.
            CallManager.audioManager = new CallAudioManager(RcsApplication.instance.getApplicationContext(), new Clock2(16));
            AppModel.engines.add(lastState);

            AppModel.engines.add(new FileTransferEngine());
            AppModel.engines.add(new AutoconfigState());
        }
        // This runs on every onCreate, whether the list was just built or was already filled.
        AppModel.updateEngineStates();

        try {
            // NativeCallService is enabled only when carrier flag M is set and the device runs API
            // 33 (TIRAMISU) or later, and disabled otherwise; DONT_KILL_APP keeps the process
            // alive through the change, and any exception is caught so startup carries on.
            final boolean enableNative = ConfigUtils.isCarrierFlagM() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
            getApplicationContext().getPackageManager().setComponentEnabledSetting(
                    new ComponentName(this, NativeCallService.class),
                    enableNative ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (final Exception e) {
        }
    }
}
