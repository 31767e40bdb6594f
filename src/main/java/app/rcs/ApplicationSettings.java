/*
 * Wraps one private SharedPreferences file named "preferences" behind static typed getters and
 * setters, plus a few derived settings such as notification tones, the dark-theme default and
 * per-conversation native messaging flags. Every read and write goes through getPreferences, which
 * opens the file on first use and registers the shared change listener at that point. The typed
 * accessors are synchronized on the class, and writes use apply, so new values show up in memory
 * at once while the file is written later. The static string fields are filled from app resources
 * while the class loads, so RcsApplication.instance must exist by then.
 */
package app.rcs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import java.util.HashSet;
import java.util.Set;

import prefs.SharedPrefsListener;

import org.json.JSONObject;

public abstract class ApplicationSettings {
    public static final HashSet listeners = new HashSet();
    /**
     * Held in a static field because SharedPreferences keeps registered listeners only weakly;
     * without this strong reference the listener could be collected and stop getting change
     * callbacks.
     */
    public static final SharedPrefsListener prefsChangeListener = new SharedPrefsListener(1);
    /**
     * Null until the first getPreferences call; after that the same instance is reused.
     */
    public static SharedPreferences prefs = null;
    /**
     * Read during static initialization through ConfigUtils, which dereferences
     * RcsApplication.instance; loading this class before that instance is set ends in an exception
     * during class initialization.
     */
    public static final String stringResourceA = ConfigUtils.getStringResource(2131886473);
    public static final String stringResourceB = ConfigUtils.getStringResource(2131886470);
    public static final String stringResourceC = ConfigUtils.getStringResource(2131886471);
    public static final String stringResourceD = ConfigUtils.getStringResource(2131886472);

    /**
     * The values NATIVE_CALL_INTERCEPTION takes: intercept both VoIP and native calls, VoIP
     * only, native only (the dual-SIM mode), or none.
     */
    public static final String interceptBoth = stringResourceA;
    public static final String interceptVoipOnly = stringResourceB;
    public static final String interceptNativeOnly = stringResourceC;
    public static final String interceptDisabled = stringResourceD;
    /**
     * The same values as CallUtils reads them: full interception, interception chosen by SIM count
     * (the dual-SIM mode), and partial (VoIP-only) interception.
     */
    public static final String interceptionFullValue = interceptBoth;
    public static final String interceptionAutoValue = interceptNativeOnly;
    public static final String interceptionPartialValue = interceptVoipOnly;

    public static boolean isClientEnabled() {
        return getBooleanSetting("ClientEnabled", true);
    }

    public static Uri getGroupMessageTone() {
        String stringSetting = getStringSetting("groupMessageNotificationTone", "");
        // A missing or empty stored string falls back to RingtoneManager.getDefaultUri(2), the
        // default notification sound; any other string is parsed as it is, without checking that
        // it still resolves.
        return !TextUtils.isEmpty(stringSetting) ? Uri.parse(stringSetting) : RingtoneManager.getDefaultUri(2);
    }

    public static Uri getMessageTone() {
        String stringSetting = getStringSetting("messageNotificationTone", "");
        // Same fallback as getGroupMessageTone, read from the messageNotificationTone key.
        return !TextUtils.isEmpty(stringSetting) ? Uri.parse(stringSetting) : RingtoneManager.getDefaultUri(2);
    }

    /**
     * Takes the default first and the key second, unlike getStringSetting and getBooleanSetting;
     * swapping them does not compile because the two types differ.
     */
    public static synchronized int getIntSetting(int i, String name) {
        SharedPreferences pref = getPreferences();
        return pref.getInt(name, i);
    }

    public static synchronized String getStringSetting(String name, String defaultValue) {
        SharedPreferences pref = getPreferences();
        return pref.getString(name, defaultValue);
    }

    public static synchronized boolean getBooleanSetting(String name, boolean defaultValue) {
        SharedPreferences pref = getPreferences();
        return pref.getBoolean(name, defaultValue);
    }

    public static synchronized void setUseSmsUntilConnectionRestored(Set set) {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putStringSet("useSmsUntilConnectionRestored", set).apply();
    }

    /**
     * Every caller in this class reaches it while holding the class lock, so the lazy open and the
     * listener registration happen once. Mode 0 opens the file as private to the app.
     */
    public static SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = RcsApplication.instance.getApplicationContext().getSharedPreferences("preferences", 0);
            prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);
        }
        return prefs;
    }

    public static boolean isSystemDarkThemeEnabled() {
        // With nothing stored, the default follows the platform: true on API level 29 and above,
        // false below.
        return getBooleanSetting("systemDarkThemeEnabled", Build.VERSION.SDK_INT >= 29);
    }

    public static boolean isAppFirstInstall() {
        try {
            Context applicationContext = RcsApplication.instance.getApplicationContext();
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            // True when the package has not been updated since install, because both timestamps
            // are then equal; an update moves lastUpdateTime past firstInstallTime.
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager can't find this package, it is treated as a first install.
            return true;
        }
    }

    public static boolean isPermissionWizardShown() {
        return getBooleanSetting("PermissionWizardShown", false);
    }
    public static void clearNativeMessagingSetting(int i) {
        String str = Concat.g(i, "nativeMessagingSettingValue");
        // Removal takes the same class lock as the synchronized setters, so it is ordered with
        // them.
        synchronized (ApplicationSettings.class) {
            getPreferences().edit().remove(str).apply();
        }
    }
    public static void setLocation(Location location) {
        try {
            if (location == null) {
                // Storing null through putString removes the key, so a later read returns the
                // caller's default.
                putStringSetting("LOCATION", null);
                return;
            }
            // The location is stored as JSON such as
            // {"latitude":10.5,"longitude":20.25,"accuracy":12.0,"time":...}, where time is the
            // fix time in milliseconds since the epoch from Location.getTime.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("latitude", location.getLatitude());
            jSONObject.put("longitude", location.getLongitude());
            jSONObject.put("accuracy", location.getAccuracy());
            jSONObject.put("time", location.getTime());
            putStringSetting("LOCATION", jSONObject.toString());
        } catch (Exception e) {
            // Any failure, for example JSONObject rejecting a NaN coordinate, is only logged, and
            // the previously stored location stays.
            RcsLog.e("ApplicationSettings", "setLocation", e);
        }
    }
    /**
     * Value first and key second, matching getIntSetting; putStringSetting and putBooleanSetting
     * take the key first.
     */
    public static synchronized void putIntSetting(int value, String key) {
        getPreferences().edit().putInt(key, value).apply();
    }
    public static synchronized void putLongSetting(long value, String key) {
        getPreferences().edit().putLong(key, value).apply();
    }
    /**
     * apply updates the in-memory values at once and writes the file asynchronously, without
     * reporting whether that write succeeded.
     */
    public static synchronized void putStringSetting(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
    public static synchronized void putBooleanSetting(String str, boolean z) {
        ApplicationSettings.getPreferences().edit().putBoolean(str, z).apply();
    }

    public static boolean isMessageVibrateEnabled() {
        return ApplicationSettings.getBooleanSetting("messageVibrateSettingValue", true);
    }

    public static boolean isGroupMmsEnabled() {
        return ApplicationSettings.getBooleanSetting("groupMmsSettingValue", false);
    }

    public static boolean isNativeMessagingEnabled(int n) {
        // The key is the prefix followed by the number, e.g. n = 42 reads
        // "nativeMessagingSettingValue42"; a key that was never set reads false.
        return ApplicationSettings.getBooleanSetting("nativeMessagingSettingValue" + n, false);
    }

    /** The default comes first and the key second, as in getIntSetting. */
    public static synchronized long getLongSetting(long defaultValue, String name) {
        return getPreferences().getLong(name, defaultValue);
    }

    /** Names under which callers read the {@link #listeners} set. */
    public static final HashSet keys = listeners;
    /**
     * Like keys, these names all refer to the same HashSet object as listeners, so an element
     * added through one is seen through the others.
     */
    public static final HashSet cache = listeners;
    public static final HashSet SETTING_LISTENER = listeners;
    public static final HashSet useSmsUntilConnectionRestored = listeners;

    /** Same as {@link #getBooleanSetting(String, boolean)}. */
    public static boolean getBoolean(String name, boolean defaultValue) {
        return getBooleanSetting(name, defaultValue);
    }

    /** Same as {@link #putBooleanSetting(String, boolean)}. */
    public static void putBoolean(String name, boolean value) {
        putBooleanSetting(name, value);
    }

    /**
     * Another name for putBooleanSetting, so it also writes with apply under the class lock.
     */
    public static void setBooleanSetting(String name, boolean value) {
        putBooleanSetting(name, value);
    }
}
