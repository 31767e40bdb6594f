/*
 * Owns the single static RcsUseragent that other code reads through these static helpers, and
 * builds or tears it down in setEnabled. Enabling picks a working directory, copies configuration
 * and certificate files into it, and constructs the user agent there. It then applies profile,
 * settings, download folder, features and the event listener before starting AppStatusService.
 * Disabling stops that service, clears the shared field and destroys the old instance under the
 * same instance lock. The query helpers return null or false whenever no user agent exists, so
 * they can be called before enabling and after disabling.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsSettings;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.AppStatusService;

import app.storage.ResponseHandler;
import app.config.CertificateManager;
import app.ipcall.DelayedTask;
import app.platform.AppFilesHelper;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.EngineSettingsPopulator;
import app.rcs.FeatureUtils;
import app.rcs.RcsFieldPopulator;
import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;
import app.wakelock.WakeLockHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;

public final class UserAgentManager extends BaseEngine {
    private static final String TAG = "Useragent";
    public static final String[] settingsFileNames = {"settings.xml", "codecs.xml", "configure.xml"};
    /**
     * Paired by index with settingsFileNames; copyConfigFiles reads both arrays with one index, so
     * they must keep the same length and order.
     */
    public static final String[] encryptedConfigFileNames = {"settings.ehc", "codecs.ehc", "configure.ehc"};
    public static final String[] certFileNames = {"certs.pem"};
    /**
     * Null until setEnabled(true) builds it, and set back to null by setEnabled(false).
     */
    public static RcsUseragent useragent = null;
    public static final WakeLockHelper registrationWakeLock = new WakeLockHelper(1, "fi.daldenia.vm:RegistrationWakelock");
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int pendingCount = 0;
    public static final DelayedTask worker = new DelayedTask(9);
    public static final DelayedTask backgroundWorker = new DelayedTask(10);
    /**
     * Given to the user agent for external SIM authentication, only when the app holds carrier
     * privileges.
     */
    public static final ResponseHandler simAuthCallback = new ResponseHandler(11);
    /**
     * The same instance is added on enable and removed on disable, so removal matches the
     * registered listener.
     */
    public static final UseragentStateListener eventListener = new UseragentStateListener();

    /**
     * Returns the absolute path of the configured folder under the public Downloads directory,
     * creating it if needed. It returns null when the folder name resource is empty, storage is
     * not mounted, WRITE_EXTERNAL_STORAGE is missing, or the folder still does not exist
     * afterwards.
     */
    public static String createDownloadDirectory() {
        File externalDir = null;
        if (ConfigUtils.getStringResource(2131886947).isEmpty()) {
            RcsLog.w(TAG, "getDownloadDirectoryName not configured");
            return null;
        }
        String dirName = ConfigUtils.getStringResource(2131886947);
        boolean hasPermission = PermissionChecker.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        boolean state = Environment.getExternalStorageState().equals("mounted");
        if (state && hasPermission) {
            externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName);
        }
        if (externalDir != null) {
            // An existing but unwritable folder also enters this branch. mkdirs returns false for
            // a folder that already exists, so the warning below can appear even when the folder
            // is present.
            if (!externalDir.exists() || !externalDir.canWrite()) {
                boolean mkdirResult = externalDir.mkdirs();
                boolean writableResult = externalDir.setWritable(true);
                RcsLog.w(TAG, "createExternalDirectory e: %b, w: %b, cw: %b", mkdirResult, writableResult, externalDir.canWrite());
                if (!mkdirResult) {
                    RcsLog.w(TAG, "createExternalDirectory exists/mkdirs failure!");
                }
            }
            // Only existence decides the result; a folder that stays unwritable is still returned.
            if (!externalDir.exists()) {
                return null;
            }
            return externalDir.getAbsolutePath();
        } else {
            RcsLog.e(TAG, "createExternalDirectory failed %s", dirName);
            return null;
        }
    }

    /**
     * Reads settings key 2021, which ensureDownloadDirectory writes. It returns null when there is
     * no user agent, no settings object, or the stored value is null or empty.
     */
    public static File getDownloadPath() {
        RcsUseragent ua = useragent;
        String downloadDir = null;
        File downloadFile = null;
        RcsSettings settings;
        if (ua != null && (settings = ua.mSettings) != null) {
            downloadDir = settings.getString(2021);
        }
        if (downloadDir != null && !downloadDir.isEmpty()) {
            downloadFile = new File(downloadDir);
        }
        if (downloadFile == null) {
            RcsLog.e(TAG, "getDownloadPath wd: %s/NULL", downloadDir);
        }
        return downloadFile;
    }

    public static synchronized RcsUseragent getUseragent() {
        return useragent;
    }

    /**
     * Uses the app files directory, or a subdirectory named after the SIM subscription id when the
     * cached flag is on; subscription 3, for example, gives filesDir/3. A mkdirs failure is only
     * logged, and the path is returned anyway.
     */
    public static File getWorkingDir() {
        File workingDir = RcsApplication.instance.getApplicationContext().getFilesDir();
        String simSubscriptionId = null;
        if (ConfigUtils.isCachedFlagEnabled()) {
            simSubscriptionId = String.valueOf(CallStateHelper.getSubscriptionId());
        }
        if (simSubscriptionId != null) {
            workingDir = new File(workingDir, simSubscriptionId);
        }
        if (!workingDir.exists() && !workingDir.mkdirs()) {
            RcsLog.e(TAG, "getWorkingDir mkdirs failed!");
        }
        return workingDir;
    }

    public static boolean isUseragentConfigured() {
        RcsUseragent ua = useragent;
        return ua != null && ua.isConfigured();
    }

    /**
     * True only when the user agent is connected and its registration is REGISTERED or UPDATING. A
     * connected but unregistered agent gives false.
     */
    public static boolean isRegistered() {
        RcsUseragent ua = useragent;
        if (ua != null) {
            RcsUseragent.RegistrationState regState = ua.getRegistrationState();
            useragent.getState();
            if (useragent.getState() != RcsUseragent.State.USERAGENT_STATE_CONNECTED
                    || (regState != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED
                    && regState != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * IMS registration of the user agent; the same test as isRegistered.
     */
    public static boolean isImsRegistered() {
        return isRegistered();
    }

    /**
     * Storage permission was granted from a chat: the download folder can now be set up.
     */
    public static void onPermissionGranted() {
        ensureDownloadDirectory();
    }

    /** True when the user agent exists and is connected, registered or not. */
    public static boolean isStarted() {
        RcsUseragent ua = useragent;
        return ua != null && ua.getState() == RcsUseragent.State.USERAGENT_STATE_CONNECTED;
    }

    /**
     * For each index, the plain asset is copied under its plain name only when neither the chosen
     * name nor the plain name exists. With the encrypted flag set, index 0 checks settings.ehc and
     * settings.xml; if both are absent, the asset settings.xml is copied to settings.xml.
     * Certificates are then handled separately.
     */
    public static void copyConfigFiles(File path) {
        String[] fileNames = settingsFileNames;
        if (ConfigUtils.getResources().getBoolean(2131034130)) {
            fileNames = encryptedConfigFileNames;
        }
        for (int i = 0; i < fileNames.length; i++) {
            String legacyFile = settingsFileNames[i];
            String targetFile = fileNames[i];
            path.getPath();
            File targetFileObj = new File(path, targetFile);
            File legacyFileObj = new File(path, legacyFile);
            if (!targetFileObj.exists() && !legacyFileObj.exists()) {
                // The asset is always the plain file; it is copied under its plain name.
                try (InputStream inputStream = RcsApplication.instance.getApplicationContext().getAssets().open(legacyFile)) {
                    androidx.fragment.app.FileUtils.c(Channels.newChannel(inputStream), legacyFileObj, inputStream.available());
                } catch (IOException e) {
                    // Partly written files are removed so the next call sees neither name and
                    // tries the copy again.
                    if (targetFileObj.exists()) {
                        targetFileObj.delete();
                    }
                    if (legacyFileObj.exists()) {
                        legacyFileObj.delete();
                    }
                    RcsLog.w(TAG, "copyConfigFile %s not available in assets", legacyFile);
                }
            }
        }
        CertificateManager.getInstance().getClass();
        AppFilesHelper appFilesHelper = AppFilesHelper.getInstance();
        appFilesHelper.ensureAvailable();
        File configPath = new File(appFilesHelper.context.getFilesDir(), "certs_remote_config.pem");
        boolean configExists = configPath.exists();
        configPath.length();
        // A missing remote certificate file is treated like no remote file, so the bundled
        // certs.pem asset is used.
        if (!configExists) {
            configPath = null;
        }
        String configFileName = certFileNames[0];
        if (configPath != null) {
            configPath.length();
            // Only a non-empty remote certificate file replaces certs.pem. An empty file, or an
            // IOException while copying it, falls through to the bundled asset.
            if (configPath.length() != 0L) {
                File destFile = new File(path, "certs.pem");
                configPath.length();
                try {
                    destFile.createNewFile();
                    androidx.fragment.app.FileUtils.e(configPath, destFile);
                    destFile.length();
                    return;
                } catch (IOException e) {
                    // Fall back to the bundled certificate below.
                }
            }
            copyAssetFile(path, configFileName);
            return;
        }
        copyAssetFile(path, configFileName);
    }

    /**
     * Opens the named asset and passes its channel, with available() as the size, to FileUtils.c,
     * writing to a file of the same name in path. On an IOException from either step, any target
     * file left behind is deleted and a warning logged.
     */
    public static void copyAssetFile(File path, String fileName) {
        File targetFile = new File(path, fileName);
        try (InputStream inputStream = RcsApplication.instance.getApplicationContext().getAssets().open(fileName)) {
            androidx.fragment.app.FileUtils.c(Channels.newChannel(inputStream), targetFile, inputStream.available());
        } catch (IOException e) {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            RcsLog.w(TAG, "copyFileTo %s not available in assets", fileName);
        }
    }

    /**
     * Needs a user agent with settings. It writes the download folder path under key 2021 and the
     * auto-accept flag, 1 or 0, under key 2024; the flag's default follows the storage permission.
     * It succeeds only when both setValue results are 0 or 1, so results 1 and 0 give true and any
     * other code gives false.
     */
    public static boolean ensureDownloadDirectory() {
        RcsUseragent ua = useragent;
        if (ua != null && ua.mSettings != null) {
            String downloadDir = createDownloadDirectory();
            if (downloadDir != null) {
                RcsSettings settings = useragent.mSettings;
                int result = settings.setValue(2021, downloadDir);
                int autoDownload = ApplicationSettings.getBooleanSetting("AutoAcceptFiletransfer", PermissionChecker.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) ? 1 : 0;
                int result2 = settings.setValue(2024, autoDownload);
                if ((result == 1 || result == 0) && (result2 == 1 || result2 == 0)) {
                    return true;
                }
                return false;
            }
            RcsLog.e(TAG, "ensureDownloadDirectory DL dir is null");
            return false;
        }
        RcsLog.e(TAG, "ensureDownloadDirectory UA is null");
        return false;
    }

    @Override
    public final void setEnabled(boolean enable) {
        // The enabled flag is stored before any work, even if building the user agent fails later.
        this.enabled = enable;
        if (enable) {
            // The user agent is built only once; later enable calls skip to starting the service
            // and setting the state.
            if (useragent == null) {
                synchronized (this) {
                    String configVersionString = ConfigUtils.getStringResource(2131886948);
                    File workingDir = getWorkingDir();
                    // Computed before the user agent exists and passed to populateEngineSettings;
                    // it may be null.
                    String downloadDir = createDownloadDirectory();
                    // Configuration and certificate files are placed in the working directory
                    // before the user agent is constructed on that directory's path.
                    copyConfigFiles(workingDir);
                    useragent = new RcsUseragent(workingDir.getPath());
                    if (CallStateHelper.getTelephonyManager().hasCarrierPrivileges()) {
                        useragent.enableExternalSimAuth(simAuthCallback);
                    }
                    // The user agent is created disabled; nothing in this method enables it.
                    useragent.setEnabled(false);
                    useragent.profile("AndroidWFC").create();
                    RcsAutoconfiguration.RcsProfile configProfile = ConfigUtils.getRcsProfile();
                    // The configuration profile is written only when it differs from the one the
                    // user agent already has.
                    if (useragent.getConfigurationProfile() != configProfile) {
                        useragent.setConfigurationProfile(configProfile);
                    }
                    EngineSettingsPopulator.populateEngineSettings(useragent.mSettings, configVersionString, downloadDir);
                    // Without storage permission, the download settings keep whatever
                    // populateEngineSettings put there.
                    if (PermissionChecker.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        ensureDownloadDirectory();
                    }
                    // The feature value depends only on the profile: 4096 for the VOIP profile,
                    // -8705 for any other.
                    useragent.mFeatures.set(ConfigUtils.getRcsProfile() == RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP ? 4096 : -8705);
                    useragent.mFeatures.toString();
                    RcsUseragent ua = useragent;
                    // For the VOIP profile with an existing configuration, the current fields are
                    // repopulated from the profile and written back.
                    if (ConfigUtils.getRcsProfile() == RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP && ua.isConfigured()) {
                        RcsFields fields = ua.mConfiguration.getCurrent();
                        RcsFieldPopulator.populateProfileFields(fields);
                        ua.updateConfiguration(fields);
                    }
                    useragent.addListener(eventListener);
                    FirebaseCrashlytics.getInstance().setCustomKey("AddressBookSize", useragent.mAddressbook.getAllContacts().size());
                    // Contacts are cleared when the max-requests capability is absent, after their
                    // count has been recorded in Crashlytics.
                    if (!FeatureUtils.hasMaxRequestsCapability()) {
                        useragent.mAddressbook.reset();
                    }
                    NotificationEngine.enable(useragent, RcsApplication.instance.getApplicationContext());
                }
            }
            // Runs on every enable call, including when the user agent already existed.
            AppStatusService.start(RcsApplication.instance.getApplicationContext());
            setState(ActiveState.ENABLED);
            return;
        }
        Context applicationContext = RcsApplication.instance.getApplicationContext();
        // The service is stopped even when there is no user agent to destroy.
        applicationContext.stopService(new Intent(applicationContext, AppStatusService.class));
        if (useragent != null) {
            synchronized (this) {
                RcsUseragent instance = useragent;
                // The shared field is cleared before teardown, so static helpers see null while
                // the local reference is used to detach and destroy the old instance.
                useragent = null;
                com.google.android.play.core.appupdate.b_2.a(RcsApplication.instance.getApplicationContext(), "za.co.rain.raintalk.RegistrationWork");
                NotificationEngine.shutdown(RcsApplication.instance.getApplicationContext());
                // The listener is detached before destroy so the old instance no longer reports to
                // it.
                instance.removeListener(eventListener);
                instance.destroy();
            }
        }
        setState(ActiveState.DISABLED);
    }
}
