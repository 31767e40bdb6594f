/*
 * Reads app settings from RCS profiles held by the user agent, choosing for each key the most
 * specific operator profile that defines it and caching the result per key. getProfileFor builds
 * the shared profiles list once from the SIM and network operator codes. The typed getters
 * (getString, getBoolean, getLong, getStringArray) check their own cache first and only then ask
 * getProfileFor. The feature accessors below wrap these getters with fixed keys and defaults, and
 * a few read from the certificate configuration instead when a resource flag is set. clearCaches
 * empties every cache and the profile list, so the next lookup rebuilds them from the current SIM
 * and network.
 */
package app.rcs;

import com.daldenia.vm.application.R;

import app.helpers.CallStateHelper;
import app.config.CertificateManager;
import app.engine.UserAgentManager;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsProfile;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

public abstract class ProfileUtils {
    /**
     * Profiles in lookup order: index 0 is the generic profile, the rest run from most to least
     * specific. Filled lazily by getProfileFor and emptied by clearCaches.
     */
    public static final ArrayList profiles = new ArrayList();
    /**
     * Per-key result caches for the typed getters. Entries are keyed by the profile key alone, so
     * once a key is cached, later calls get the cached value whatever default they pass.
     */
    public static final HashMap profileCacheArray = new HashMap();
    public static final HashMap boolCache = new HashMap();
    public static final HashMap stringCache = new HashMap();
    public static final HashMap longCache = new HashMap();

    /**
     * Appends the operator profile with this suffix only when it exists and holds at least one
     * value, so empty profiles are left out of the search; callers must add names from most to
     * least specific, the order getProfileFor walks.
     */
    public static void addProfileIfExists(RcsUseragent rcsUseragent, String str) {
        RcsProfile profile = rcsUseragent.profile("AndroidWFC_" + str);
        if (profile.exists() && profile.count() > 0) {
            profiles.add(profile);
        }
        profile.count();
        profile.exists();
    }

    /**
     * Emptying profiles as well makes the next getProfileFor rebuild the list from the current
     * operators; without it, cached values and profile choices would keep following the old SIM
     * and network.
     */
    public static void clearCaches() {
        profileCacheArray.clear();
        boolCache.clear();
        stringCache.clear();
        longCache.clear();
        profiles.clear();
    }

    public static String getClientUpdateUrl() {
        // When the deny_profile_over_certificate_enabled resource is true, the value comes only
        // from the certificate configuration and the "googleplay" default is not applied;
        // otherwise the profile value or that default is used.
        return ConfigUtils.getResources().getBoolean(R.bool.deny_profile_over_certificate_enabled) ? CertificateManager.getInstance().config.getString("client_update_url") : getString("client_update_url", "googleplay");
    }

    public static String getPushNotificationBackendId() {
        return getString("push_notification_backend_id", "android_rcshub");
    }

    public static int getRecommendedClientVersion() {
        // Same source choice as getClientUpdateUrl; the profile value is read as a long with
        // default 0 and narrowed to int.
        return ConfigUtils.getResources().getBoolean(R.bool.deny_profile_over_certificate_enabled) ? CertificateManager.getInstance().getInt("recommended_client_version") : (int) getLong(0L, "recommended_client_version");
    }

    public static int getRequiredClientVersion() {
        return ConfigUtils.getResources().getBoolean(R.bool.deny_profile_over_certificate_enabled) ? CertificateManager.getInstance().getInt("required_client_version") : (int) getLong(0L, "required_client_version");
    }

    /**
     * Returns the most specific profile (network/SIM operator first) that holds the key,
     * falling back to the generic profile.
     */
    public static RcsProfile getProfileFor(String str) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            ArrayList profiles2 = profiles;
            // The list is built only on the first call after a clear. The generic profile is added
            // without checking that it exists, so it always sits at index 0 as the fallback.
            if (profiles2.isEmpty()) {
                profiles2.add(useragent.profile("AndroidWFC"));
                TelephonyManager telephonyManager = CallStateHelper.getTelephonyManager();
                Pair simPair = CallStateHelper.parseMccMnc(telephonyManager.getSimOperator());
                // Without a parsable SIM operator, only the generic profile is present and every
                // key resolves to it.
                if (simPair != null) {
                    Object[] objArr = new Object[2];
                    Locale locale = Locale.US;
                    objArr[0] = simPair.first;
                    objArr[1] = simPair.second;
                    // Both codes are zero-padded to three digits, so SIM codes 310 and 26 give
                    // "310026" and the country-only name "310".
                    String format = String.format(locale, "%03d%03d", objArr);
                    String format2 = String.format(locale, "%03d", simPair.first);
                    Pair networkPair = CallStateHelper.parseMccMnc(telephonyManager.getNetworkOperator());
                    // The combined SIM-plus-network names are tried only when the network operator
                    // also parses. They are added before the SIM-only names because they are more
                    // specific.
                    if (networkPair != null) {
                        String format3 = String.format(locale, "%03d%03d", networkPair.first, networkPair.second);
                        String format4 = String.format(locale, "%03d", networkPair.first);
                        addProfileIfExists(useragent, format + format3);
                        addProfileIfExists(useragent, format + format4);
                    }
                    addProfileIfExists(useragent, format);
                    addProfileIfExists(useragent, format2);
                }
            }
            // The generic profile comes first, then the others from most to least specific, so
            // walking forward from the second finds the most specific profile that holds the key.
            // For SIM 310/260 on network 310/410 the order tried is "310260310410", "310260310",
            // "310260", "310", then the generic one.
            ListIterator listIterator = profiles2.listIterator(1);
            while (listIterator.hasNext()) {
                RcsProfile rcsProfile = (RcsProfile) listIterator.next();
                if (rcsProfile.hasValue(str)) {
                    return rcsProfile;
                }
            }
            // Reached when no operator profile holds the key. The generic profile is returned even
            // if it lacks the key too, and the calling getter then falls back to its default.
            if (!profiles2.isEmpty()) {
                return (RcsProfile) profiles2.get(0);
            }
            return null;
        }
        // A missing user agent is logged with a stack trace. The null result makes every getter
        // return its default without caching it, except getStringArray.
        RcsLog.e("ProfileUtils", "getProfileFor", new Throwable("NULL UA!"));
        return null;
    }

    public static String[] getStringArray(String str, String[] strArr) {
        HashMap hashMap = profileCacheArray;
        // The cached array is the same instance each time, so callers must not modify it.
        if (hashMap.containsKey(str)) {
            return (String[]) Objects.requireNonNull((String[]) hashMap.get(str));
        }
        RcsProfile profileFor = getProfileFor(str);
        String[] array = profileFor != null ? profileFor.getArray(str) : null;
        // The result falls back to the caller's default and then to an empty array, so it is never
        // null. It is cached even when no profile was found.
        if (array == null) {
            array = strArr;
        }
        if (array == null) {
            array = new String[0];
        }
        if (profileFor != null) {
            profileFor.getName();
        }
        if (strArr == null) {
            TextUtils.join(", ", array);
        } else {
            TextUtils.join(", ", array);
            TextUtils.join(", ", strArr);
        }
        hashMap.put(str, array);
        return array;
    }

    public static String getString(String str, String str2) {
        HashMap hashMap = stringCache;
        // Unlike getStringArray, nothing is cached when getProfileFor returns null, so the lookup
        // is retried on the next call.
        if (hashMap.containsKey(str)) {
            return (String) hashMap.get(str);
        }
        RcsProfile profileFor = getProfileFor(str);
        if (profileFor != null) {
            String string = profileFor.getString(str);
            // A null from the profile is replaced by the default, and that default is then cached
            // for the key.
            String str3 = string != null ? string : str2;
            profileFor.getName();
            hashMap.put(str, str3);
            return str3;
        }
        return str2;
    }

    public static boolean getBoolean(String str, boolean z) {
        HashMap hashMap = boolCache;
        if (hashMap.containsKey(str)) {
            return ((Boolean) Objects.requireNonNull((Boolean) hashMap.get(str))).booleanValue();
        }
        RcsProfile profileFor = getProfileFor(str);
        if (profileFor != null) {
            // The default is handed to the profile lookup, and whatever it returns is cached for
            // the key.
            boolean bool = profileFor.getBool(str, z);
            profileFor.getName();
            hashMap.put(str, Boolean.valueOf(bool));
            return bool;
        }
        return z;
    }

    public static long getLong(long j, String str) {
        HashMap hashMap = longCache;
        if (hashMap.containsKey(str)) {
            return ((Long) Objects.requireNonNull((Long) hashMap.get(str))).longValue();
        }
        RcsProfile profileFor = getProfileFor(str);
        if (profileFor != null) {
            // As in getBoolean, the returned value is cached; most callers here narrow it to int.
            long i = profileFor.getInt(str, j);
            profileFor.getName();
            hashMap.put(str, Long.valueOf(i));
            return i;
        }
        return j;
    }

    public static boolean isBlacklistMainItemHidden() {
        return getBoolean("hide_blacklist_main_item", false);
    }

    public static boolean shouldShowMissedIndicators() {
        return getBoolean("show_missed_indicators", true);
    }

    public static boolean isDefaultMessagingQueryEnabled() {
        // Modes 2 and 3 of this key count as enabled, and only while RCS is enabled for the
        // carrier; mode 1 and the default 0 do not.
        int i = (int) getLong(0L, "show_default_messaging_query_in_start");
        return ConfigUtils.isRcsEnabledForCarrier() && (i == 2 || i == 3);
    }

    public static boolean shouldShowDefaultMessagingQuery() {
        return ((int) getLong(0L, "show_default_messaging_query_in_start")) == 1;
    }

    public static boolean shouldShowDefaultMessagingDialog() {
        int i = (int) getLong(0L, "show_default_messaging_query_in_start");
        // Mode 1 always shows the dialog. Mode 2 shows it until DefaultMessagingAppWizardShown is
        // true. Mode 3 shows it while DefaultMsgQueryNotShownInThisStart is true, which is also
        // that setting's default. Any other mode, including the default 0, gives false.
        return i == 1 || (i == 2 && !ApplicationSettings.getBooleanSetting("DefaultMessagingAppWizardShown", false)) || (i == 3 && ApplicationSettings.getBooleanSetting("DefaultMsgQueryNotShownInThisStart", true));
    }

    public static boolean isDefaultMsgQueryPending() {
        // Matches the mode 3 branch of shouldShowDefaultMessagingDialog exactly.
        return ((int) getLong(0L, "show_default_messaging_query_in_start")) == 3 && ApplicationSettings.getBooleanSetting("DefaultMsgQueryNotShownInThisStart", true);
    }

    /** Same as {@link #getBoolean(String, boolean)}. */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** The boolean value cache, under the name settings code clears entries of. */
    public static final HashMap cache = boolCache;

    /** Same as {@link #getBoolean(String, boolean)}. */
    public static boolean getProfileBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    /** Same as {@link #getProfileFor(String)}. */
    public static RcsProfile findProfileFor(String key) {
        return getProfileFor(key);
    }

    /** Same as ConfigUtils.getStringResource. */
    public static String getStringResource(int id) {
        return ConfigUtils.getStringResource(id);
    }

    /** Same as ConfigUtils.getResources2. */
    public static android.content.res.Resources getResources() {
        return ConfigUtils.getResources2();
    }
}
