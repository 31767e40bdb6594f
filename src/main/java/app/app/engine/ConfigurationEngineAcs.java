/*
 * Drives automatic RCS configuration against an auto-configuration server or a local configuration
 * file, and builds the setup pages that show its progress. A run normally begins in
 * updateConfiguration, which takes the wake lock and calls startConfiguration. startConfiguration
 * fills in the one-shot credentials and passes them to runConfiguration, which checks the source
 * and the network, fills the request parameters and starts either an RcsAutoconfiguration session
 * or an AutoconfigTask. Library events come back through onAutoConfigurationEvent, which sets
 * uiState and errorCode. getUiModel turns uiState into a PageModel. clearPendingState ends a run
 * by dropping the session and task and releasing the wake lock.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.common.Feature;
import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.RcsApplication;

import java.io.File;

/**
 * Configuration engine whose run state lives in uiState, errorCode/errorDetail, pendingConfig,
 * autoconfiguration and autoconfigTask; every path that ends a run goes through clearPendingState
 * or an explicit wake lock release.
 */
public final class ConfigurationEngineAcs extends ConfigurationEngineBase {
    /**
     * One-shot basic-auth and device-name inputs: startConfiguration copies them into the request
     * and then nulls all three, so they are sent on a single run only.
     */
    public String basicAuthUsername;
    public String basicAuthPassword;
    public String friendlyDeviceName;
    /**
     * Reset to 0 at the start of each run; the PIN page title and the attempt limit in the
     * PIN-request event both read it.
     */
    public int attemptCount;
    /**
     * Selects the page that getUiModel builds; getUiModel switches on its ordinal, so reordering
     * AutoconfigState2 changes which page each case produces.
     */
    public AutoconfigState2 uiState;
    public app.autoconfig.AutoconfigTask autoconfigTask = null;
    public final connectivity.ConnectionMonitor connectionMonitor = new connectivity.ConnectionMonitor(this, RcsApplication.instance.getApplicationContext());
    /**
     * Partial wake lock held while a configuration run is in progress; updateConfiguration
     * acquires it and clearPendingState or an early exit in runConfiguration releases it.
     */
    public final app.wakelock.WakeLockHelper configWakeLock = new app.wakelock.WakeLockHelper(PowerManager.PARTIAL_WAKE_LOCK, "fi.example.vm:ConfigurationWakelock");
    /**
     * Each AutoconfigStep wraps this engine with an integer selector and is handed to page buttons
     * or timeouts, so the selector decides what a tap or timeout does.
     */
    public final AutoconfigStep retryRunnable = new AutoconfigStep(this, 5);
    public final AutoconfigStep manualSourceRunnable = new AutoconfigStep(this, 7);
    public final AutoconfigStep msisdnRunnable = new AutoconfigStep(this, 8);
    public final AutoconfigStep pinRunnable = new AutoconfigStep(this, 9);
    public final AutoconfigStep pinRetryRunnable = new AutoconfigStep(this, 10);
    public final AutoconfigStep pinResendRunnable = new AutoconfigStep(this, 11);
    public final AutoconfigStep startRunnable = new AutoconfigStep(this, 0);
    public final AutoconfigStep resumeRunnable = new AutoconfigStep(this, 1);
    public final AutoconfigStep loginRunnable = new AutoconfigStep(this, 2);
    public final AutoconfigStep confirmRunnable = new AutoconfigStep(this, 3);
    public final AutoconfigStep lockRunnable = new AutoconfigStep(this, 6);
    /**
     * Step scheduled by the countdown page; getUiModel cancels it before it builds any page, so
     * only the page currently shown can have a pending step.
     */
    public AutoconfigStep pendingUiRunnable;

    /**
     * Returns the server URI, or null when the configured value is empty and no usable override
     * exists.
     */
    public static String getAutoconfigUri() {
        // Get the override URI if available
        if (app.rcs.ProfileUtils.getBoolean2("ac_show_uri_input", false)) {
            String uri = app.rcs.ApplicationSettings.getStringSetting("AutoconfigManualSource", null);
            // A manual source starting with "file:" is a local file, not a server URI, so it falls
            // through to the profile value.
            if (!TextUtils.isEmpty(uri) && !uri.startsWith("file:")) {
                return uri;
            }
        }
        // If override not supported or available, return the default value
        String uri = app.rcs.ProfileUtils.getString("ac_uri", "acs.operator.example");
        if (!uri.isEmpty()) {
            return uri;
        }
        // No valid value available
        return null;
    }

    /**
     * Looks up the subscriber number in a fixed order and returns the first non-empty value, or
     * null.
     */
    public static String getMsisdn(boolean otpMode) {
        // Override number should not be used with ENRICHED mode
        if (app.rcs.ConfigUtils.getOtpMode() != 4) {
            // Check if current number available
            String msisdn = app.rcs.FeatureUtils.getOwnNumber();
            if (!TextUtils.isEmpty(msisdn)) return msisdn;
            // Check if override number available
            msisdn = app.rcs.ApplicationSettings.getStringSetting("AutoconfigMsisdn", null);
            if (!TextUtils.isEmpty(msisdn)) return msisdn;
            // Try to use device number, if available
            msisdn = AutoconfigState.getDeviceNumber();
            if (!TextUtils.isEmpty(msisdn)) {
                app.rcs.ApplicationSettings.putStringSetting("AutoconfigMsisdn", msisdn);
                return msisdn;
            }
        } else if (otpMode) {
            // Check if current number available
            return app.rcs.FeatureUtils.getOwnNumber();
        }
        return null;
    }

    /**
     * Returns false only when the user agent is already configured and the pending values hash to
     * the stored hash; every other case reports the configuration as new.
     */
    @Override
    public final boolean isDefaultConfig() {
        if (pendingConfig != null) {
            int[] idList = pendingConfig.list();
            if (idList != null && idList.length > 0) {
                StringBuilder builder = new StringBuilder();
                // Values are joined in the order list() returns them, with no separator. For
                // example, ids [1, 2] with values "a" and "b" give "ab", whose String.hashCode()
                // is 97*31+98 = 3105.
                for (int id : idList) {
                    builder.append(pendingConfig.strValue(id));
                }
                // Compare a hash of the pending values with the stored one
                int configHash = builder.toString().hashCode();
                int lastHash = app.rcs.ApplicationSettings.getIntSetting(0, "AC_CONFIGURATION_HASH");
                UserAgentManager.isUseragentConfigured();
                boolean reConfigure = UserAgentManager.isUseragentConfigured();
                if (reConfigure && configHash == lastHash) {
                    return false;
                }
                // The new hash is stored only on this path. When there is no pending configuration
                // or no id list, the method returns true without touching the stored hash.
                app.rcs.ApplicationSettings.putIntSetting(configHash, "AC_CONFIGURATION_HASH");
                return true;
            }
            RcsLog.e("ConfigurationEngineACS", "isStaticConfigDifferent no ID list!");
        } else {
            RcsLog.e("ConfigurationEngineACS", "isStaticConfigDifferent no pending configuration!");
        }
        return true;
    }

    @Override
    public final boolean updateConfiguration(boolean forced) {
        // All work happens only when the base class accepts the update; otherwise nothing is
        // scheduled and false is returned.
        if (super.updateConfiguration(forced)) {
            UserAgentManager.getUseragent().getState();
            // When the engine is ready, the wake lock is taken before starting so the device stays
            // awake until clearPendingState or an error exit releases it.
            if (isReadyToConfigure()) {
                configWakeLock.acquire();
                startConfiguration(true);
            } else {
                // Schedule the start after a short while
                Runnable runnable = forced ? neutralAction : negativeAction;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 5000);
            }

            if (app.rcs.ProfileUtils.getBoolean2("get_certs_from_remote_config", false)) {
                app.config.CertificateManager.getInstance();
                app.platform.AppFilesHelper appFiles = app.platform.AppFilesHelper.getInstance();
                appFiles.checkAvailable();
                // The certificates file counts as present only if it exists; its length does not
                // affect the decision.
                File file = new File(appFiles.applicationContext.getFilesDir(), "certs_remote_config.pem");
                boolean fileExists = file.exists();
                file.length();
                file = fileExists? file:null;
                // Fetch the certificates when the file is missing or the user agent is configured
                if((file == null)||UserAgentManager.isUseragentConfigured()) {
                    app.config.CertificateManager certificateManager = app.config.CertificateManager.getInstance();
                    app.storage.ResponseHandler responseHandler = new app.storage.ResponseHandler(9);
                    certificateManager.configSource.fetch().addListener(new listeners.CertificateFetchListener(certificateManager, 9, responseHandler));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false unless the cached flag is on and the resource boolean is off; any missing
     * network or info along the way also gives false, with a warning logged.
     */
    public final boolean isNetworkRoaming() {
        boolean roaming = false;
        if (app.rcs.ConfigUtils.isCachedFlagEnabled() && !app.rcs.ConfigUtils.getResources2().getBoolean(2131034114)) {
            connectivity.ConnectionMonitor connectionMonitor = this.connectionMonitor;
            // A network callback handler exists only after runConfiguration requested a dedicated
            // mobile network; its bound network is checked in preference to the active network.
            app.network.NetworkCallbackHandler networkCallbackHandler = connectionMonitor.networkCallback;
            if (networkCallbackHandler != null) {
                Network network = networkCallbackHandler.network;
                if (network != null) {
                    // From API 28, roaming means the network lacks capability 18, which the
                    // Android API defines as NET_CAPABILITY_NOT_ROAMING; older releases use
                    // NetworkInfo.isRoaming().
                    if (Build.VERSION.SDK_INT >= 28) {
                        connectivity.ConnectionMonitor connectionMonitor2 = networkCallbackHandler.monitor;
                        NetworkCapabilities capabilities = connectionMonitor2.connectivityManager.getNetworkCapabilities(network);
                        if (capabilities != null) {
                            roaming = !capabilities.hasCapability(18);
                        } else {
                            RcsLog.w("ConnectionMonitor", "isNetworkRoaming null network");
                        }
                    } else {
                        connectivity.ConnectionMonitor connectionMonitor3 = networkCallbackHandler.monitor;
                        NetworkInfo networkInfo = connectionMonitor3.connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null) {
                            roaming = networkInfo.isRoaming();
                        } else {
                            RcsLog.w("ConnectionMonitor", "isNetworkRoaming null network");
                        }
                    }
                } else {
                    RcsLog.w("ConnectionMonitor", "isNetworkRoaming null network");
                }
            } else {
                // Without a callback handler, the monitor's active network info is used instead.
                NetworkInfo networkInfo2 = connectionMonitor.getActiveNetworkInfo();
                RcsLog.w("ConnectionMonitor", "isNetworkRoaming no CB, checking: %s", networkInfo2);
                if (networkInfo2 != null) {
                    roaming = networkInfo2.isRoaming();
                }
            }
        }
        return roaming;
    }

    /**
     * Clears the last error and picks the first page: AUTO_INIT for OTP mode 4 or known carrier
     * info, ANIM_INIT when a splash drawable exists, otherwise INIT.
     */
    public final void resetToInitialState() {
        errorCode = 0;
        errorDetail = null;

        // Set UI to correct initial state
        if (app.rcs.ConfigUtils.getOtpMode() == 4 || AutoconfigState.carrierInfo != null) {
            uiState = AutoconfigState2.AUTO_INIT;
        } else if (BaseEngine.getDrawableId("login_splash_graphics") != 0) {
            uiState = AutoconfigState2.ANIM_INIT;
        } else {
            uiState = AutoconfigState2.INIT;
        }
        // Stay within active context to report progress via UI
        setState(ActiveState.ACTIVE);
    }

    /**
     * Builds the request from the one-shot fields and hands it to runConfiguration; the neutral
     * flag also controls the number lookup in getMsisdn.
     */
    public final void startConfiguration(boolean neutral) {
        // Setup configuration parameters
        RcsAutoconfiguration.ConfigurationParams params = new RcsAutoconfiguration.ConfigurationParams();

        // Get msisdn to be used if available
        params.msisdn = getMsisdn(neutral);

        if (friendlyDeviceName != null) {
            // Names longer than 30 characters are cut; for example, a 42-character name keeps its
            // first 30 characters, and the shortened value is written back to the field before it
            // is cleared.
            if (friendlyDeviceName.length() > 30) {
                friendlyDeviceName = friendlyDeviceName.substring(0, 30);
            }
            params.friendlyDeviceName = friendlyDeviceName;
        }

        if (basicAuthUsername != null) {
            params.basicAuthorizationUsername = basicAuthUsername;
        }

        if (basicAuthPassword != null) {
            params.basicAuthorizationPassword = basicAuthPassword;
        }

        // Clearing here, before runConfiguration, means a failed or aborted run never reuses the
        // credentials.
        friendlyDeviceName = basicAuthPassword = basicAuthUsername = null;

        runConfiguration(neutral, params);
    }

    /**
     * Completes the request and starts a session. It can return early with an error page (missing
     * file, no network, roaming), a waiting page (mobile network requested), or a reset (neutral
     * run without a token).
     */
    public final void runConfiguration(boolean neutral, RcsAutoconfiguration.ConfigurationParams params) {
        // Check manual configuration source override
        String manual = ConfigurationEngineBase.getManualSourceFile();
        // A manual source file replaces the server URI; only one of configurationFile and
        // serverUri is set.
        if (manual != null) {
            // Absolute path is needed instead of just file name
            File file = new File(manual);
            // A missing file ends the run at once with errorCode 3. The wake lock is released here
            // because no session will reach clearPendingState.
            if (!file.exists()) {
                RcsLog.e("ConfigurationEngineACS", "startConfiguration %s MISSING", file.getAbsolutePath());
                uiState = AutoconfigState2.ERROR;
                errorCode = 3;
                configWakeLock.release();
                updateUI();
                return;
            }
            params.configurationFile = file.getAbsolutePath();
        } else {
            // Get the server URI - supports both options
            params.serverUri = getAutoconfigUri();
        }

        // Network checks run only for server runs started non-neutrally; file runs and neutral
        // runs skip them.
        if (params.configurationFile == null && !neutral) {
            // Start monitoring the network connectivity
            connectivity.ConnectionMonitor connectionMonitor = this.connectionMonitor;
            int networkType;
            // The connectivity receiver is registered once per monitor; the flag stops duplicate
            // registration on later runs, and the last network type is recorded when it is
            // registered.
            if (!connectionMonitor.registered) {
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                app.compat.ReceiverRegistry.registerReceiver(connectionMonitor.context, connectionMonitor, intentFilter, 2);
                connectionMonitor.lastNetworkType = connectionMonitor.getNetworkType();
                connectionMonitor.registered = true;
            }
            networkType = connectionMonitor.getNetworkType();
            // In OTP mode 4, on a network type other than 4 and with no request already made, a
            // mobile data network is requested with a bind timeout from resources. The page
            // switches to WAITING and no session is started in this call.
            if (app.rcs.ConfigUtils.getOtpMode() == 4 && networkType != 4 && !connectionMonitor.networkRequested) {
                connectionMonitor.networkCallback = new app.network.NetworkCallbackHandler(connectionMonitor);
                connectionMonitor.connectivityManager.requestNetwork(utils.NetworkRequests.mobileDataRequest(), connectionMonitor.networkCallback);
                app.network.NetworkCallbackHandler ncbHandler = connectionMonitor.networkCallback;
                int bindTimeout;
                if (app.rcs.ConfigUtils.getOtpMode() == 4) {
                    bindTimeout = app.rcs.ConfigUtils.getResources2().getInteger(2131427331);
                } else {
                    RcsLog.e("ConfigUtils", "getConfigurationMobileDataBindTimeout OTP mode is not HE-only!");
                    bindTimeout = -1;
                }
                ncbHandler.handler.postDelayed(ncbHandler.timeoutRunnable, bindTimeout);
                uiState = AutoconfigState2.WAITING;
                updateUI();
                return;
            }
            // Network type 1 and a roaming network both end the run with errorCode 1. The wake
            // lock is not released on these paths.
            if (networkType == 1) {
                uiState = AutoconfigState2.NO_NETWORK;
                errorCode = 1;
                updateUI();
                return;
            } else if (isNetworkRoaming()) {
                uiState = AutoconfigState2.ROAMING_ERROR;
                errorCode = 1;
                updateUI();
                return;
            }
        }

        // Update autoconfig version when ever triggered
        params.version = String.valueOf(ConfigurationEngineBase.getConfigVersion());
        // Get the currently selected RCS profile
        int[] profileMap = ProfileSwitchMap.$SwitchMap$com$daldenia$rcssdk$RcsAutoconfiguration$RcsProfile;
        // For example, a profile mapped to 3 gives provisioning "2.0", RCS "6.0" and profile
        // "UP_1.0"; one mapped to 7 gives no provisioning version, RCS "5.2" and no profile
        // string.
        switch (profileMap[app.rcs.ConfigUtils.getRcsProfile().ordinal()]) {
            case 1:
            case 4: // FALLTHROUGH
                params.provisioningVersion = "1.0";
                break;
            case 3:
            case 5: // FALLTHROUGH
                params.provisioningVersion = "2.0";
                break;
            default:
                params.provisioningVersion = null;
                break;
        }
        switch (profileMap[app.rcs.ConfigUtils.getRcsProfile().ordinal()]) {
            case 1:
            case 4: // FALLTHROUGH
                params.rcsVersion = "5.3";
                break;
            case 2:
            case 6: // FALLTHROUGH
                params.rcsVersion = "5.1";
                break;
            case 3:
            case 5: // FALLTHROUGH
                params.rcsVersion = "6.0";
                break;
            case 7:
                params.rcsVersion = "5.2";
                break;
            case 8:
            case 9:
            case 10: // FALLTHROUGH
                params.rcsVersion = "7.0";
                break;
            case 11:
            case 12: // FALLTHROUGH
                params.rcsVersion = "8.0";
                break;
            default:
                params.rcsVersion = null;
                break;
        }
        // Set profile string
        switch (profileMap[app.rcs.ConfigUtils.getRcsProfile().ordinal()]) {
            case 1:
                params.rcsProfiles = "joyn_crane";
                break;
            case 2:
                params.rcsProfiles = "joyn_blackbird";
                break;
            case 3:
                params.rcsProfiles = "UP_1.0";
                break;
            default:
                params.rcsProfiles = null;
                break;
        }

        // Set current RCS state for reconfiguration trigger
        params.rcsState = String.valueOf(ConfigurationEngineBase.getConfigVersion());

        // Identify the used client build version
        params.clientVersion = app.rcs.ConfigUtils.truncateString(15, app.rcs.ConfigUtils.getStringResource(2131886946), true);
        // Set terminal data
        params.terminalVendor = app.rcs.ConfigUtils.truncateString(4, Build.MANUFACTURER, true);
        params.terminalModel = app.rcs.ConfigUtils.truncateString(10, Build.MODEL, true);
        params.terminalOsVersion = app.rcs.ConfigUtils.truncateString(10, Build.VERSION.RELEASE, true);
        // Set default messaging app parameter if needed
        if (app.rcs.ConfigUtils.isCachedFlagEnabled()) {
            switch (profileMap[app.rcs.ConfigUtils.getRcsProfile().ordinal()]) {
                case 1:
                case 4:
                case 7: // FALLTHROUGH
                    params.defaultSmsApp = "0";
                    break;
                default:
                    params.defaultSmsApp = null;
                    break;
            }
        } else {
            params.defaultSmsApp = null;
        }
        // Remove SMS port setting with HE
        params.smsPort = app.rcs.ConfigUtils.getOtpMode() == 4? null : "0";
        // The device type is reported as "Tablet" only when the cached flag is off and the device
        // is not a phone.
        if (!app.rcs.ConfigUtils.isCachedFlagEnabled() && !app.phone.PhoneNumberFormatter.isPhone()) {
            params.deviceType = "Tablet";
        }

        params.token = ConfigurationEngineBase.getAccessToken();

        String userParams = app.rcs.ConfigUtils.getResources2().getString(2131886240);
        String pnsToken = app.rcs.ApplicationSettings.getStringSetting("pnsToken", null);
        // userParams is sent only when both the template and the stored push token are non-empty.
        // With a template "id=%s" and token "abc", it would be "id=abc".
        params.userParams = !TextUtils.isEmpty(userParams) && !TextUtils.isEmpty(pnsToken) ? String.format(userParams, pnsToken) : null;
        // Check if enrich header needed
        boolean noToken = TextUtils.isEmpty(params.token);
        // A neutral run with no stored token cannot identify the user, so it resets the user agent
        // configuration, broadcasts the change, returns to the initial page and releases the wake
        // lock instead of contacting the server.
        if (noToken && neutral) {
            // Neutral execution without identity -> reset
            RcsUseragent rcsUseragent = UserAgentManager.getUseragent();
            if (rcsUseragent != null) {
                rcsUseragent.resetConfiguration();
                app.intents.ConversationIntents.sendBroadcast(new Intent("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION"));
            }
            resetToInitialState();
            configWakeLock.release();
            return;
        }

        // Header enrichment is requested only when no token is stored and either OTP mode is 4, or
        // the resource boolean is off and the network type is 4.
        boolean isRoaming = !app.rcs.ConfigUtils.getResources2().getBoolean(2131034118) && connectionMonitor.getNetworkType() == 4;
        boolean isOtpModeMe = app.rcs.ConfigUtils.getOtpMode() == 4;
        if (noToken && (isRoaming || isOtpModeMe)) {
            params.headerEnrichment = "1";
        }

        // Add IMSI for identification if missing
        if (noToken)
            params.imsi = AutoconfigState.getImsi();

        attemptCount = 0;
        // An unclosed earlier session is only logged; the field is overwritten below in modes 1
        // and 4.
        if (this.autoconfiguration != null) {
            RcsLog.w("ConfigurationEngineACS", "startConfiguration previous session not closed!");
        }
        // OTP modes 1 and 4 start the library session directly, with this engine as the event
        // listener. Other modes create an AutoconfigTask whose starter holds the request, so the
        // session starts through the task.
        if (app.rcs.ConfigUtils.getOtpMode() == 1 || app.rcs.ConfigUtils.getOtpMode() == 4) {
            this.autoconfiguration = RcsAutoconfiguration.start(UserAgentManager.getUseragent(), params, app.rcs.ConfigUtils.getRcsProfile(), this);
        } else {
            // Other OTP modes start through an autoconfiguration task
            Context appContext = RcsApplication.instance.getApplicationContext();
            app.autoconfig.AutoconfigTask autoconfigTask = new app.autoconfig.AutoconfigTask();
            // A fresh task starts with no receiver and no pending data; clearPendingState later
            // unregisters whatever receiver the task stored.
            autoconfigTask.receiver = null;
            autoconfigTask.pendingData = null;
            autoconfigTask.context = appContext;
            autoconfigTask.starter = new AutoconfigStarter(this, params);

            // The SMS Retriever of Play services waits for the OTP message; its result goes to
            // the autoconfiguration task (ContentCommitCallback kind 12).
            com.google.android.gms.auth.api.phone.SmsRetriever.getClient(appContext).startSmsRetriever()
                    .addOnCompleteListener(new app.inapp.ContentCommitCallback(12, autoconfigTask));
            this.autoconfigTask = autoconfigTask;
        }

        // The page is updated only while this engine is ACTIVE. Without a session or a task, it
        // shows an error with errorCode 3; otherwise it shows WAITING.
        if (state == ActiveState.ACTIVE) {
            if (this.autoconfiguration == null && this.autoconfigTask == null) {
                uiState = AutoconfigState2.ERROR;
                errorCode = 3;
            } else {
                uiState = AutoconfigState2.WAITING;
            }
            updateUI();
        }
    }

    /**
     * Returns null unless the engine is ACTIVE and uiState is set; otherwise it builds a fresh
     * PageModel for the current uiState.
     */
    @Override
    public final app.setup.PageModel getUiModel() {
        app.setup.PageModel uiModel = null;
        if (state == ActiveState.ACTIVE && uiState != null) {
            uiModel = new app.setup.PageModel();
            // The number is looked up non-neutrally for display. In OTP mode 4 this returns null,
            // so number-bearing pages show no number.
            String msisdn = getMsisdn(false);
            if (!TextUtils.isEmpty(msisdn)) {
                // U+202D and U+202C are the Unicode left-to-right override and pop marks; they
                // keep the number's digits in order inside right-to-left text.
                msisdn = String.format("\u202d%s\u202c", msisdn);
            }
            // Any countdown step left by an earlier page is cancelled, so leaving the countdown
            // page stops its scheduled action.
            if (pendingUiRunnable != null) {
                handler.removeCallbacks(pendingUiRunnable);
                pendingUiRunnable = null;
            }
            switch (uiState.ordinal()) {
                case 0:
                    uiModel.title = BaseEngine.getStringWithArg(2131886132, 2131886230);
                    uiModel.message = BaseEngine.getStringWithArg(2131886131, 2131886230);
                    String str37 = BaseEngine.getStringRes(2131886601);
                    app.common.ButtonConfig firstButton4 = new app.common.ButtonConfig(0, retryRunnable, str37);
                    uiModel.firstButton = firstButton4;
                    break;
                case 1:
                    uiModel.title = BaseEngine.getStringRes(2131886585);
                    uiModel.mode = app.setup.PageMode.WAITING;
                    // In these cases, timeoutAction gives the page a step to run when it times
                    // out; the waiting page retries and the animation page resumes.
                    uiModel.timeoutAction = retryRunnable;
                    break;
                case 2:
                    uiModel.imageResId = BaseEngine.getDrawableId("login_splash_graphics");
                    uiModel.cancelable = true;
                    uiModel.closable = true;
                    uiModel.mode = app.setup.PageMode.ANIMATION;
                    uiModel.timeoutAction = resumeRunnable;
                    break;
                case 3:
                    uiModel.title = BaseEngine.getStringRes(2131886585);
                    uiModel.mode = app.setup.PageMode.WAITING;
                    break;
                case 4:
                    uiModel.title = BaseEngine.getStringRes(2131886138);
                    uiModel.message = BaseEngine.getStringRes(2131886136);
                    uiModel.mode = app.setup.PageMode.MANUAL_CFG;
                    // Get the last used setting if available or check file variant
                    uiModel.inputValue = app.rcs.ApplicationSettings.getStringSetting("AutoconfigManualSource", null);
                    if (TextUtils.isEmpty(uiModel.inputValue))
                        // Get the real configuration URI
                        uiModel.inputValue = getAutoconfigUri();
                    String str33 = BaseEngine.getStringRes(2131886533);
                    app.common.ButtonConfig firstButton3 = new app.common.ButtonConfig(0, manualSourceRunnable, str33);
                    uiModel.firstButton = firstButton3;
                    break;
                case 5:
                    uiModel.title = BaseEngine.getStringWithArg(2131886132, 2131886230);
                    uiModel.message = BaseEngine.getStringRes(2131886140);
                    uiModel.mode = app.setup.PageMode.MSISDN;
                    String str29 = BaseEngine.getStringRes(2131886142);
                    app.common.ButtonConfig firstButton2 = new app.common.ButtonConfig(0, msisdnRunnable, str29);
                    uiModel.firstButton = firstButton2;
                    uiModel.inputValue = msisdn;
                    break;
                case 6:
                    // After at least one failed attempt, the PIN page uses a different title
                    // string.
                    if (attemptCount > 0) {
                        uiModel.title = BaseEngine.getStringRes(2131886156);
                    } else {
                        uiModel.title = BaseEngine.getStringRes(2131886155);
                    }
                    int otpMode = app.rcs.ConfigUtils.getOtpMode();
                    // Outside OTP mode 1, the message names the number when one is known, and a
                    // resend button is added; mode 1 uses a fixed message and has no resend
                    // option.
                    if (otpMode != 1) {
                        if (TextUtils.isEmpty(msisdn)) {
                            uiModel.message = BaseEngine.getStringRes(2131886151);
                        } else {
                            uiModel.message = String.format(BaseEngine.getStringRes(2131886152), msisdn);
                        }
                    } else {
                        uiModel.message = BaseEngine.getStringWithArg(2131886153, 2131886934);
                    }
                    uiModel.mode = app.setup.PageMode.PIN;
                    String str25 = BaseEngine.getStringRes(2131886142);
                    app.common.ButtonConfig firstButton1 = new app.common.ButtonConfig(0, pinRunnable, str25);
                    uiModel.firstButton = firstButton1;
                    String str21 = BaseEngine.getStringRes(2131886150);
                    app.common.ButtonConfig thirdButton = new app.common.ButtonConfig(0, pinRetryRunnable, str21);
                    uiModel.thirdButton = thirdButton;
                    if (otpMode != 1) {
                        String str17 = BaseEngine.getStringRes(2131886154);
                        app.common.ButtonConfig fourthButton = new app.common.ButtonConfig(0, pinResendRunnable, str17);
                        uiModel.fourthButton = fourthButton;
                        break;
                    } else {
                        break;
                    }
                case 7:
                    uiModel.title = BaseEngine.getStringRes(2131886585);
                    uiModel.mode = app.setup.PageMode.WAITING;
                    // The resource integer is in seconds. For example, 30 gives a 30000 ms
                    // countdown, and step 4 is posted to run at the current uptime plus 30000 ms
                    // unless another page is built first.
                    int configWait = app.rcs.ConfigUtils.getResources2().getInteger(2131427333) * 1000;
                    uiModel.countdownMillis = configWait;
                    pendingUiRunnable = new AutoconfigStep(ConfigurationEngineAcs.this, 4);
                    handler.postAtTime(pendingUiRunnable, SystemClock.uptimeMillis() + app.rcs.ConfigUtils.getResources2().getInteger(2131427333) * 1000);
                    break;
                case 8:
                    uiModel.title = BaseEngine.getStringRes(2131886155);
                    // The password message is always formatted with one argument; with no number,
                    // an empty string is used.
                    if (TextUtils.isEmpty(msisdn)) {
                        uiModel.message = String.format(BaseEngine.getStringRes(2131886148), "");
                    } else {
                        uiModel.message = String.format(BaseEngine.getStringRes(2131886148), msisdn);
                    }
                    uiModel.mode = app.setup.PageMode.PASSWORD;
                    String str2 = BaseEngine.getStringRes(2131886142);
                    app.common.ButtonConfig firstButton = new app.common.ButtonConfig(0, pinRunnable, str2);
                    uiModel.firstButton = firstButton;
                    String str = BaseEngine.getStringRes(2131886150);
                    app.common.ButtonConfig thirdButton1 = new app.common.ButtonConfig(0, pinRetryRunnable, str);
                    uiModel.thirdButton = thirdButton1;
                    break;
                case 9:
                    uiModel.cancelable = true;
                    uiModel.closable = true;

                    // The login button carries only a step; a second button that opens the
                    // registration link is added only when the link resource is non-empty.
                    app.common.ButtonConfig b1 = new app.common.ButtonConfig();
                    b1.runnable = this.loginRunnable;
                    uiModel.firstButton = b1;

                    String regLink = app.rcs.ConfigUtils.getStringResource(2131886239);
                    if (!regLink.isEmpty()) {
                        app.common.ButtonConfig b2 = new app.common.ButtonConfig();
                        b2.intent = app.intents.ConversationIntents.parseLink(regLink);
                        uiModel.secondButton = b2;
                    }
                    uiModel.mode = app.setup.PageMode.LOGIN;
                    break;
                case 10:
                    uiModel.mode = app.setup.PageMode.ERROR;
                    uiModel.title = BaseEngine.getStringRes(2131886129);
                    uiModel.message = BaseEngine.getStringRes(2131886128);
                    // A retry button is offered only when no device number is known or the
                    // resource flag is set. It resumes through the animation step when a splash
                    // drawable exists, and retries directly otherwise.
                    if (TextUtils.isEmpty(AutoconfigState.getDeviceNumber()) || app.rcs.ConfigUtils.getResources2().getBoolean(2131034115)) {
                        AutoconfigStep retryAction = BaseEngine.getDrawableId("login_splash_graphics") == 0 ? retryRunnable : resumeRunnable;
                        String str46 = BaseEngine.getStringRes(2131886587);
                        app.common.ButtonConfig firstButton5 = new app.common.ButtonConfig(0, retryAction, str46);
                        uiModel.firstButton = firstButton5;
                    }
                    String str42 = BaseEngine.getStringRes(2131886532);
                    app.common.ButtonConfig secondButton1 = new app.common.ButtonConfig(0, positiveAction, str42);
                    uiModel.secondButton = secondButton1;
                    break;
                case 11:
                    // The confirmation page is built by the base class and replaces the model
                    // created above.
                    uiModel = getUserConfirmationPage(startRunnable, positiveAction, confirmRunnable);
                    break;
                case 12:
                    uiModel.mode = app.setup.PageMode.ERROR;
                    uiModel.title = BaseEngine.getStringRes(2131886147);
                    uiModel.message = BaseEngine.getStringRes(2131886146);
                    String str13 = BaseEngine.getStringRes(2131886532);
                    app.common.ButtonConfig z = new app.common.ButtonConfig(0, positiveAction, str13);
                    uiModel.firstButton = z;
                    break;
                case 13:
                    uiModel.mode = app.setup.PageMode.ERROR;
                    uiModel.title = BaseEngine.getStringRes(2131886178);
                    uiModel.message = BaseEngine.getStringRes(2131886177);
                    String str9 = BaseEngine.getStringRes(2131886532);
                    app.common.ButtonConfig firstButton8 = new app.common.ButtonConfig(0, positiveAction, str9);
                    uiModel.firstButton = firstButton8;
                    break;
                case 14:
                    uiModel.mode = app.setup.PageMode.ERROR;
                    uiModel.title = BaseEngine.getStringRes(2131886216);
                    uiModel.message = BaseEngine.getStringRes(2131886215);
                    // When the resource yields an intent, the only button opens it through a
                    // PendingAction; otherwise the button runs the base class positive action.
                    Intent intent = BaseEngine.createIntent(2130903042);
                    if (intent == null) {
                        String str5 = BaseEngine.getStringRes(2131886532);
                        app.common.ButtonConfig firstButton6 = new app.common.ButtonConfig(0, positiveAction, str5);
                        uiModel.firstButton = firstButton6;
                        break;
                    } else {
                        String str41 = BaseEngine.getStringRes(2131886579);
                        app.inapp.PendingAction negativeAction = new app.inapp.PendingAction(this, 28, intent);
                        app.common.ButtonConfig firstButton7 = new app.common.ButtonConfig(0, negativeAction, str41);
                        uiModel.firstButton = firstButton7;
                        break;
                    }
                default:
                    RcsLog.e("ConfigurationEngineACS", "getUiPage default with %s", uiState);
                    break;
            }
        }
        return uiModel;
    }

    // Callback for the AutoConfiguration library

    @Override
    public final void onAutoConfigurationEvent(RcsAutoconfiguration autoconfiguration, RcsAutoconfiguration.RcsAutoconfigurationEvent event, int errorValue, RcsFields payload) {
        app.rcs.ConfigUtils.getOtpMode();
        switch (event.ordinal()) {
            case 3:
                // The received fields are kept as pendingConfig before any branch, so the
                // confirmation path can apply them after the user accepts.
                pendingConfig = payload;
                // While ACTIVE, with confirmation text and the resource flag off, the
                // configuration waits for user confirmation and is not applied yet.
                if (state == ActiveState.ACTIVE && hasUserConfirmationText() && !app.rcs.ConfigUtils.getResources2().getBoolean(2131034151)) {
                    uiState = AutoconfigState2.USER_CONFIRMATION;
                    updateUI();
                } else {
                    // Apply the received configuration and clean up
                    processReceivedConfiguration();
                    // The session is cleared right after the configuration is applied; this also
                    // releases the wake lock.
                    clearPendingState();

                    UserAgentManager.isUseragentConfigured();
                    if (state == ActiveState.ACTIVE) {
                        if (UserAgentManager.isUseragentConfigured()) {
                            setState(ActiveState.ENABLED);
                            androidx.fragment.app.FileUtils.x("success", new Bundle());
                        } else {
                            uiState = AutoconfigState2.ERROR;
                            errorCode = 3;
                            // If applying it still leaves the user agent unconfigured, the page
                            // shows errorCode 3 with the library's error value as detail.
                            errorDetail = Integer.toString(errorValue);
                        }
                        updateUI();
                    }
                }
                // The connectivity monitor stays active only while a configuration is in place.
                connectionMonitor.setActive(UserAgentManager.isUseragentConfigured());
                break;
            case 4:
                errorCode = 2;
                errorDetail = Integer.toString(errorValue);
                connectionMonitor.setActive(false);
                // An error page is shown unless the no-network page is already up, so that more
                // specific message stays on screen.
                if (state == ActiveState.ACTIVE && uiState != AutoconfigState2.NO_NETWORK) {
                    uiState = AutoconfigState2.ERROR;
                    updateUI();
                }
                if (UserAgentManager.isUseragentConfigured()) {
                    // 500, server error -> retry
                    // 503, service not available -> retry
                    // timeout or other server error -> retry
                    if (errorValue == 500 || errorValue == 503 || errorValue == 0) {
                        ConfigurationEngineBase.scheduleConfigurationWork(true);
                    }
                } else {
                    // Unprocessable_Entity -> handled before any cleanup is done
                    if (errorValue == 422) {
                        handler.postDelayed(new app.ipcall.DelayedTask(6), 200);
                    }
                }
                // Clean up finally
                clearPendingState();
                break;
            case 2:
                uiState = AutoconfigState2.PASSWORD;
                updateUI();
                break;
            case 0:
                // The library asks for a number. It is supplied when available; otherwise OTP mode
                // 4 fails with errorCode 3, an ACTIVE engine asks the user, and an inactive one
                // drops the session.
                String msisdn = getMsisdn(true);
                if (!TextUtils.isEmpty(msisdn)) {
                    this.autoconfiguration.setMsisdn(msisdn);
                } else if (app.rcs.ConfigUtils.getOtpMode() == 4) {
                    uiState = AutoconfigState2.ERROR;
                    errorCode = 3;
                    errorDetail = Integer.toString(errorValue);
                    updateUI();
                } else if (state == ActiveState.ACTIVE) {
                    uiState = AutoconfigState2.MSISDN;
                    updateUI();
                } else {
                    clearPendingState();
                }
                break;
            case 1:
                // Stored token with error 511 -> reset the configuration
                if (!TextUtils.isEmpty(ConfigurationEngineBase.getAccessToken()) && errorValue == 511) {
                    clearPendingState();
                    RcsUseragent rcsUseragent = UserAgentManager.getUseragent();
                    if (rcsUseragent != null) {
                        rcsUseragent.resetConfiguration();
                        app.intents.ConversationIntents.sendBroadcast(new Intent("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION"));
                    }
                    resetToInitialState();
                    break;
                }
                int otpMode = app.rcs.ConfigUtils.getOtpMode();
                // In OTP mode 3 while not ACTIVE, the event is ignored when SMS receive permission
                // is granted, so no page or error is set.
                if (state != ActiveState.ACTIVE && otpMode == 3) {
                    if (app.setup2.PermissionChecker.isGranted("android.permission.RECEIVE_SMS"))
                        break;
                }
                // Outside mode 3, the run fails with errorCode 4 once attemptCount exceeds the
                // resource limit. For example, with a limit of 3, attemptCount 3 shows the PIN
                // page again and attemptCount 4 ends the run.
                if (otpMode != 3 && attemptCount > (app.rcs.ConfigUtils.getOtpMode() != 3 ? app.rcs.ConfigUtils.getResources2().getInteger(2131427332) : 0)) {
                    uiState = AutoconfigState2.ERROR;
                    errorCode = 4;
                    errorDetail = Integer.toString(errorValue);
                    clearPendingState();
                } else {
                    uiState = otpMode == 3 ? AutoconfigState2.AUTOPIN : AutoconfigState2.PIN;
                }
                updateUI();
                break;
            default:
                break;
        }
    }

    @Override
    public final void setEnabled(boolean hasPermission) {
        super.setEnabled(hasPermission);

        if (enabled) {
            if (UserAgentManager.isUseragentConfigured()) {
                setState(ActiveState.ENABLED);
                // An already configured user agent gets a non-forced update, so
                // updateConfiguration falls back to the unforced delayed action if it cannot start
                // now.
                updateConfiguration(false);
            } else {
                resetToInitialState();
            }
        } else {
            connectionMonitor.setActive(false);
            clearPendingState();
            setState(ActiveState.DISABLED);
        }
    }

    @Override
    public final void clearPendingState() {
        pendingConfig = null;
        autoconfiguration = null;
        if (autoconfigTask != null) {
            app.inapp.MultiplexReceiver multiplexReceiver = (app.inapp.MultiplexReceiver) autoconfigTask.receiver;
            if (multiplexReceiver != null) {
                ((Context) autoconfigTask.context).unregisterReceiver(multiplexReceiver);
                // The receiver is cleared after unregistering, so a second call does not
                // unregister it again.
                autoconfigTask.receiver = null;
            }
            autoconfigTask.pendingData = null;
            autoconfigTask = null;
        }
        configWakeLock.release();
    }
}
