/*
 * Lists the runtime permissions the app may ask for, each with its platform permission group, and
 * decides which of them to request. getRequiredPermissions builds that set once and caches it in a
 * static field. It starts from the permissions the manifest requests, then drops entries according
 * to config resources, carrier flags, location mode, install state and API level.
 * getMissingPermissions, getMissingByGroup and getPermissionGroups all read from the cached set,
 * so grant state and flags read on first use stay fixed for the rest of the process. Separate
 * checks cover background data restriction, battery optimization, data roaming and the call
 * redirection service; shouldPromptPermissions combines them with the phone permission grants, and
 * the methods at the end are other names that delegate to these checks.
 */
package app.setup2;

import app.inapp.PlatformCompat;
import app.compat.ReceiverRegistry;
import app.rcs.ConfigUtils;
import app.rcs.ApplicationSettings;
import androidx.viewpager2.widget.b_2;
import app.util.ArrayFactory;

import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.receivers.CsCallRedirector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public enum PermissionChecker {

    /**
     * Each constant pairs a platform permission string with its group string; the group strings
     * become map keys in getMissingByGroup and getPermissionGroups, so constants that share a
     * group are reported together.
     */
    READ_CALENDAR("android.permission.READ_CALENDAR", "android.permission-group.CALENDAR"),
    WRITE_CALENDAR("android.permission.WRITE_CALENDAR", "android.permission-group.CALENDAR"),

    CAMERA("android.permission.CAMERA", "android.permission-group.CAMERA"),

    READ_CONTACTS("android.permission.READ_CONTACTS", "android.permission-group.CONTACTS"),
    WRITE_CONTACTS("android.permission.WRITE_CONTACTS", "android.permission-group.CONTACTS"),
    GET_ACCOUNTS("android.permission.GET_ACCOUNTS", "android.permission-group.CONTACTS"),

    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION", "android.permission-group.LOCATION"),
    ACCESS_COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION", "android.permission-group.LOCATION"),

    READ_PHONE_STATE("android.permission.READ_PHONE_STATE", "android.permission-group.PHONE"),
    READ_PHONE_NUMBERS("android.permission.READ_PHONE_NUMBERS", "android.permission-group.PHONE"),
    CALL_PHONE("android.permission.CALL_PHONE", "android.permission-group.PHONE"),
    READ_CALL_LOG("android.permission.READ_CALL_LOG", "android.permission-group.PHONE"),
    WRITE_CALL_LOG("android.permission.WRITE_CALL_LOG", "android.permission-group.PHONE"),
    ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL", "android.permission-group.PHONE"),
    USE_SIP("android.permission.USE_SIP", "android.permission-group.PHONE"),
    PROCESS_OUTGOING_CALLS("android.permission.PROCESS_OUTGOING_CALLS", "android.permission-group.PHONE"),

    BODY_SENSORS("android.permission.BODY_SENSORS", "android.permission-group.SENSORS"),

    SEND_SMS("android.permission.SEND_SMS", "android.permission-group.SMS"),
    RECEIVE_SMS("android.permission.RECEIVE_SMS", "android.permission-group.SMS"),
    READ_SMS("android.permission.READ_SMS", "android.permission-group.SMS"),
    RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH", "android.permission-group.SMS"),
    RECEIVE_MMS("android.permission.RECEIVE_MMS", "android.permission-group.SMS"),

    READ_EXTERNAL_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "android.permission-group.STORAGE"),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission-group.STORAGE"),

    RECORD_AUDIO("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE"),

    POST_NOTIFICATIONS("android.permission.POST_NOTIFICATIONS", "android.permission-group.NOTIFICATIONS"),

    BLUETOOTH_CONNECT("android.permission.BLUETOOTH_CONNECT", "android.permission-group.NEARBY_DEVICES"),
    ;


    public final String permission;
    public final String group;

    /**
     * Null until the first getRequiredPermissions call; after that, every caller gets the same set
     * instance, and it holds enum constants rather than strings.
     */
    public static HashSet requiredPermissions;

    PermissionChecker(String permission, String group) {
        this.permission = permission;
        this.group = group;
    }

    /**
     * Walks the required set, keeps each constant whose permission is not granted, then copies
     * their permission strings into an array of the same size; the order follows HashSet iteration
     * and is not fixed.
     */
    public static String[] getMissingPermissions() {
        HashSet missing = new HashSet();
        Iterator requiredIterator = getRequiredPermissions().iterator();

        while(requiredIterator.hasNext()) {
            PermissionChecker item = (PermissionChecker)requiredIterator.next();
            if (!isGranted(item.permission)) {
                missing.add(item);
            }
        }

        if (missing.size() == 0) {
            // Callers get null rather than an empty array when nothing is missing, so they must
            // check for null before reading length.
            return null;
        } else {
            int index = 0;
            String[] result = new String[missing.size()];

            String permission;
            // The update clause stores the string the body just read and advances index, so each
            // missing entry fills one slot and index ends at result.length.
            for(Iterator<PermissionChecker> it = missing.iterator(); it.hasNext(); result[index++] = permission) {
                PermissionChecker item = it.next();
                permission = item.permission;
            }

            return result;
        }
    }

    /**
     * Matches the last branch of the location choice in getRequiredPermissions: coarse location
     * below API 29 and fine location from 29 on.
     */
    public static boolean isLocationGranted() {
            if (Build.VERSION.SDK_INT < 29) {
                return isGranted("android.permission.ACCESS_COARSE_LOCATION");
            } else {
                return isGranted("android.permission.ACCESS_FINE_LOCATION");
            }
        }

    public static boolean isGranted(String permissionId) {
        // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not
        // granted.
        return ReceiverRegistry.checkSelfPermission(RcsApplication.instance.getApplicationContext(), permissionId) == 0;
    }

    public static boolean hasPhoneNumberAccess() {
        boolean hasAccess = true;
        // READ_PHONE_NUMBERS is checked only from API 30 on; on API 29 and below this returns
        // true, which matches its removal from the required set below API 30.
        if (Build.VERSION.SDK_INT > 29) {
            hasAccess = isGranted("android.permission.READ_PHONE_NUMBERS");
        }
        return hasAccess;
    }

    public static List getManifestPermissions() {
        Context context = RcsApplication.instance.getApplicationContext();
        PackageManager pm = context.getPackageManager();

        try {
            // Any exception during the package lookup is logged below and yields null, which
            // getRequiredPermissions treats as using every constant.
            return Arrays.asList(pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (Exception e) {
            RcsLog.e("Permissions", "getPermissionsFromManifest", e);
            return null;
        }
    }

    public static Set getRequiredPermissions() {
        // Built only on the first call; the grant checks and flags read inside are not read again,
        // so a permission granted later does not shrink this set.
        if (requiredPermissions == null) {

            // will contain enum for each permission we want to request if present in manifest
            requiredPermissions = new HashSet();

            // all enum values which represent permissions we want to request, still needs to be entered in manifest
            PermissionChecker[] all = values();

            // permissions that apps that make use of this library include in the application AndroidManifest.xml
            // the intersection of this list with all will form the requiredPermissions
            List fromManifest = getManifestPermissions();

            if (fromManifest != null) {
                for (PermissionChecker pc : all) {
                    if (fromManifest.contains(pc.permission))
                        requiredPermissions.add(pc);
                }
            }
            else {
                RcsLog.e("Permissions","getRequired could not read permissions from manifest, using all!");
                requiredPermissions.addAll(Arrays.asList(all));
            }

            // remove those permissions that are not required
            requiredPermissions.remove(CAMERA);

            // READ_CALL_LOG stays only while this boolean config resource is true, and the carrier
            // branches below can still remove it.
            if (!ConfigUtils.getResources().getBoolean(2131034155))
                requiredPermissions.remove(READ_CALL_LOG);

            // With flag D set and flag M not set, the call permissions are dropped outright. With
            // M set and the b_2.q check true, only the call, phone and audio permissions already
            // granted are dropped, which leaves the ungranted ones to request.
            if (!ConfigUtils.isCarrierFlagM() && ConfigUtils.isCarrierFlagD()) {
                requiredPermissions.remove(CALL_PHONE);
                requiredPermissions.remove(WRITE_CALL_LOG);
                requiredPermissions.remove(READ_CALL_LOG);
            }
            else if (ConfigUtils.isCarrierFlagM() && b_2.q(RcsApplication.instance.getApplicationContext())) {
                // Holding READ_PHONE_STATE also removes READ_PHONE_NUMBERS here, even when the
                // latter is not granted.
                if (isGranted("android.permission.READ_PHONE_STATE")) {
                    requiredPermissions.remove(READ_PHONE_STATE);
                    requiredPermissions.remove(READ_PHONE_NUMBERS);
                }
                if (isGranted("android.permission.CALL_PHONE"))
                    requiredPermissions.remove(CALL_PHONE);
                if (isGranted("android.permission.WRITE_CALL_LOG"))
                    requiredPermissions.remove(WRITE_CALL_LOG);
                if (isGranted("android.permission.RECORD_AUDIO"))
                    requiredPermissions.remove(RECORD_AUDIO);
            }

            // Mode 1 drops both location permissions and mode 3 keeps only fine; any other mode
            // keeps one permission by API level. For example, mode 2 on API 30 removes coarse, so
            // ACCESS_FINE_LOCATION is the one left to request.
            int locationMode = ConfigUtils.getLocationMode();
            if (locationMode == 1) {
                requiredPermissions.remove(ACCESS_COARSE_LOCATION);
                requiredPermissions.remove(ACCESS_FINE_LOCATION);
            }
            else if (ConfigUtils.getLocationMode() == 3) {
                requiredPermissions.remove(ACCESS_COARSE_LOCATION);
            }
            else if (Build.VERSION.SDK_INT < 29) {
                requiredPermissions.remove(ACCESS_FINE_LOCATION);
            }
            else {
                requiredPermissions.remove(ACCESS_COARSE_LOCATION);
            }

            // External write is never requested; external read stays only while this boolean
            // config resource is true.
            requiredPermissions.remove(WRITE_EXTERNAL_STORAGE);
            if (!ConfigUtils.getResources().getBoolean(2131034120)) {
                requiredPermissions.remove(READ_EXTERNAL_STORAGE);
            }

            // Flag E drops the four SMS and MMS permissions; the phone state pair goes too unless
            // flag M or the cached flag is set.
            if (ConfigUtils.isCarrierFlagE()) {
                requiredPermissions.remove(RECEIVE_SMS);
                requiredPermissions.remove(RECEIVE_MMS);
                requiredPermissions.remove(READ_SMS);
                requiredPermissions.remove(SEND_SMS);
                if (!ConfigUtils.isCarrierFlagM() && !ConfigUtils.isCachedFlagEnabled()){
                requiredPermissions.remove(READ_PHONE_STATE);
                requiredPermissions.remove(READ_PHONE_NUMBERS);}
            }

            // After the first install, the phone state pair is dropped from this set, although
            // getMissingByGroup adds the pair back when it is not granted.
            if(!ApplicationSettings.isAppFirstInstall()) {
                requiredPermissions.remove(READ_PHONE_STATE);
                requiredPermissions.remove(READ_PHONE_NUMBERS);
            }

            // The API-level removals run last and apply to whatever the branches above kept:
            // PROCESS_OUTGOING_CALLS stays only up to API 28, READ_PHONE_NUMBERS from 30,
            // POST_NOTIFICATIONS from 33 and BLUETOOTH_CONNECT from 34.
            if (Build.VERSION.SDK_INT > 28)
                requiredPermissions.remove(PROCESS_OUTGOING_CALLS);

            if (Build.VERSION.SDK_INT < 30)
                requiredPermissions.remove(READ_PHONE_NUMBERS);

            if (Build.VERSION.SDK_INT < 33)
                requiredPermissions.remove(POST_NOTIFICATIONS);

            if (Build.VERSION.SDK_INT < 34)
                requiredPermissions.remove(BLUETOOTH_CONNECT);

        }
        return requiredPermissions;
    }

    /**
     * Maps each group string to an ArrayList of that group's constants that are not granted; a
     * group with nothing missing gets no key, so an empty map means everything is granted.
     */
    public static HashMap getMissingByGroup() {
        Set required = getRequiredPermissions();
        // required is the cached set itself, so READ_PHONE_STATE added here, and
        // READ_PHONE_NUMBERS from API 30 when it is not granted, remain in it for later callers
        // such as getMissingPermissions.
        if (!isGranted("android.permission.READ_PHONE_STATE"))
            required.add(READ_PHONE_STATE);

        if (!isGranted("android.permission.READ_PHONE_NUMBERS")) {
            if (Build.VERSION.SDK_INT > 29)
                required.add(READ_PHONE_NUMBERS);
        }

        HashMap map = new HashMap();

        /* group by permission group */
        for (Iterator it = required.iterator(); it.hasNext(); ) {
            PermissionChecker item = (PermissionChecker) it.next();
            String group = item.group;

            // The inner scan runs the first time a group is seen. A group with no missing members
            // never gets a key, so its scan repeats for each later member, with the same empty
            // result. For example, READ_CONTACTS granted and WRITE_CONTACTS not granted gives the
            // contacts group the list [WRITE_CONTACTS].
            if (!map.containsKey(group)) {
                ArrayList l = new ArrayList();
                for (Iterator it2 = required.iterator(); it2.hasNext(); ) {
                    PermissionChecker item2 = (PermissionChecker) it2.next();
                    String nextGroup = item2.group;
                    if (nextGroup.equals(group)) {
                        if (!isGranted(item2.permission))
                            l.add(item2);
                    }
                }
                if (!l.isEmpty()) // if the group has missing permissions
                    map.put(group, l);
            }
        }
        return map;
    }

    /**
     * Needs both SMS and MMS receive permissions, READ_SMS and READ_PHONE_STATE, plus
     * READ_PHONE_NUMBERS from API 30; SEND_SMS is not part of this check.
     */
    public static boolean hasMessagingPermissions() {
        boolean phoneNumber = true;
        if(Build.VERSION.SDK_INT > 29)
            phoneNumber = isGranted("android.permission.READ_PHONE_NUMBERS");
        return isGranted("android.permission.RECEIVE_SMS")
            && isGranted("android.permission.RECEIVE_MMS")
            && isGranted("android.permission.READ_SMS")
            && isGranted("android.permission.READ_PHONE_STATE")
            && phoneNumber;
    }

    /**
     * Returns false only when this boolean config resource is false and the platform reports
     * background data as restricted for this app; the whitelisted status and a true resource both
     * give true.
     */
    public static boolean isBackgroundDataAllowed() {
        if (!ConfigUtils.getResources().getBoolean(2131034146)) {
            ConnectivityManager mgr = (ConnectivityManager) RcsApplication.getService("connectivity");
            if (mgr.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED)
                return false;
        }
        return true;
    }

    public static boolean isBatteryOptimizationIgnored() {
        // When this boolean config resource is false, the check is skipped and the app counts as
        // exempt.
        if (ConfigUtils.getResources().getBoolean(2131034141)) {
            PowerManager mgr = (PowerManager) RcsApplication.getService("power");
            if (!mgr.isIgnoringBatteryOptimizations(RcsApplication.instance.getApplicationContext().getPackageName())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSmsRoleHeld() {
        RoleManager mgr = (RoleManager) RcsApplication.getService("role");
        return PlatformCompat.isCallRedirectionHeld(mgr);
    }

    public static boolean isMobileDataRoamingEnabled() {
        boolean checkEnabled;
        // From API 33 the check is turned off, and the method returns true without reading the
        // setting.
        if (Build.VERSION.SDK_INT < 33) {
            checkEnabled = ConfigUtils.getResources().getBoolean(2131034144);
        }
        else {
            RcsLog.w("ConfigUtils", "getMobileDataRoamingCheckEnabled <data_roaming> is only readable to apps with targetSdkVersion lower than or equal to 32");
            checkEnabled = false;
        }
        if (checkEnabled) {
            ContentResolver cr = RcsApplication.instance.getApplicationContext().getContentResolver();

            int roamingEnabled;
            try {
                // getInt without a default throws SettingNotFoundException when the key is absent,
                // which leads to the fallbacks below.
                roamingEnabled = Settings.Global.getInt(cr, Settings.Global.DATA_ROAMING);
            }
            catch (Settings.SettingNotFoundException e1) {
                RcsLog.e("Permissions", "isMobileDataRoamingEnabled Settings.Global.DATA_ROAMING not found!");
                try {
                    // fall back to the extended roaming setting
                    Settings.Global.getInt(cr, "data_roaming1");
                    RcsLog.w("Permissions", "isMobileDataRoamingEnabled extnd setting found, considering always-off!");
                    roamingEnabled = 0; // consider always off
                } catch (Settings.SettingNotFoundException e2) {
                    RcsLog.e("Permissions", "isMobileDataRoamingEnabled extnd setting not found!");
                    roamingEnabled = 1; // assume enabled
                }
            }
            // Any nonzero value counts as enabled. For example, a missing primary key with the
            // extended key present gives 0, so this returns false and shouldPromptPermissions
            // treats roaming as off.
            return (roamingEnabled != 0);
        }
        else {
            return true;
        }
    }

    public static boolean isCallRedirectorRegistered() {
        // When carrier flag C is off, the service counts as absent and the manifest is not read.
        if (!ConfigUtils.isCarrierFlagC())
            return false;

        Context appContext = RcsApplication.instance.getApplicationContext();

        boolean suppressCallErrorToast = CsCallRedirector.suppressCallErrorToast;

        /* registered if the call redirector service is included in the manifest */
        PackageManager pm = appContext.getPackageManager();
        try {
            // Any exception while reading the services is swallowed and gives false; this includes
            // iterating a null services array when the package declares no services.
            ServiceInfo[] services = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services) {
                // Matches on the fully qualified class name, so moving or renaming
                // CsCallRedirector changes the name being looked for.
                if (service.name.equals(CsCallRedirector.class.getName())) {
                    return true;
                }
            }
        }
        catch (Exception e) {}
        return false;
    }

    public static boolean shouldPromptPermissions() {
        // A stored flag that makes the prompt show by itself, unless the data saver mode is 3 or
        // its dont-ask setting is on.
        boolean dataRestrictionWasEnabled = ApplicationSettings.getBooleanSetting("dataRestrictionWasEnabled", false);
        boolean dataRestricted = !isBackgroundDataAllowed();
        boolean batteryOptimized = !isBatteryOptimizationIgnored();
        boolean dataRoaming = !isMobileDataRoamingEnabled();

        // Each mode is the element of ArrayFactory.values(3) at the index held in an integer
        // config resource; only the value 3 is acted on below.
        int dataRoamingMode = ArrayFactory.values(3)[ConfigUtils.getResources().getInteger(2131427359)];
        int dataSaverMode = ArrayFactory.values(3)[ConfigUtils.getResources().getInteger(2131427360)];

        boolean dataRoamingDontAsk = ApplicationSettings.getBooleanSetting("SettingsDataRoamingDontAsk", false);
        boolean dataSaverDontAsk = ApplicationSettings.getBooleanSetting("SettingsDataSaverDontAsk", false);

        // mode 3 turns the corresponding check off
        if (dataSaverMode == 3 || dataSaverDontAsk) { dataRestrictionWasEnabled = false; dataRestricted = false; }
        if (dataRoamingMode == 3 || dataRoamingDontAsk) { dataRoaming = false; }

        // Example: background data restricted with the data saver dont-ask on, battery exempt,
        // roaming enabled, and READ_PHONE_STATE granted on API 29; every term is then false, so
        // there is no prompt.
        boolean noGrantedReadPhone = !isGranted("android.permission.READ_PHONE_STATE");
        boolean noGrantedPhoneNumber = !hasPhoneNumberAccess();

        return (
                dataRestricted
                || batteryOptimized
                || dataRoaming
                || dataRestrictionWasEnabled
                || noGrantedReadPhone
                || noGrantedPhoneNumber
        );
    }

    @Override
    public final String toString() {
        return Concat.m(new StringBuilder("Permissions{androidId='").append(permission).append("', androidGroup='"),
            group, "'}");
    }

    // Names under which the callers use the checks above.

    /** The required permissions that are not granted, or null when all are granted. */
    public static String[] getMissingRuntimePermissions() {
        return getMissingPermissions();
    }

    public static boolean hasPermission(String permissionId) {
        return isGranted(permissionId);
    }

    public static boolean hasLocationPermission() {
        return isLocationGranted();
    }

    public static boolean hasPhonePermissions() {
        return hasPhoneNumberAccess();
    }

    public static boolean hasPhoneStateAccess() {
        // True only when READ_PHONE_STATE is granted and, from API 30, READ_PHONE_NUMBERS is
        // granted as well.
        return isGranted("android.permission.READ_PHONE_STATE") && hasPhoneNumberAccess();
    }

    /** The permissions needed to act as the SMS app. */
    public static boolean hasSmsPermissions() {
        return hasMessagingPermissions();
    }

    public static boolean hasAllPermissions() {
        return hasMessagingPermissions();
    }

    public static boolean hasRequiredPermissions() {
        return hasMessagingPermissions();
    }

    public static boolean hasMessagingRole() {
        return hasMessagingPermissions();
    }

    public static boolean isDataRestricted() {
        return !isBackgroundDataAllowed();
    }

    public static boolean isDataRoamingEnabled() {
        return isMobileDataRoamingEnabled();
    }

    public static boolean isRoamingAllowed() {
        return isMobileDataRoamingEnabled();
    }

    public static boolean isPowerWhitelisted() {
        return isBatteryOptimizationIgnored();
    }

    public static boolean hasPowerExemption() {
        return isBatteryOptimizationIgnored();
    }

    /** True when the call redirection service is part of this build (API 29 and later). */
    public static boolean isRoleAvailable() {
        return Build.VERSION.SDK_INT >= 29 && isCallRedirectorRegistered();
    }

    public static boolean isRequired() {
        return isRoleAvailable();
    }

    /** True when this app holds the call redirection role. */
    public static boolean isRoleHeld() {
        // RoleManager exists only from API 29, so the level check runs first and keeps older
        // devices from reaching the role lookup.
        return Build.VERSION.SDK_INT >= 29 && isSmsRoleHeld();
    }

    public static boolean isDefaultRoleHeld() {
        return isRoleHeld();
    }

    public static boolean isGranted() {
        return isRoleHeld();
    }

    /** True when a setting or permission needs the user, so the status indicator is shown. */
    public static boolean isIndicatorEnabled() {
        return shouldPromptPermissions();
    }

    public static boolean isStatusServiceNeeded() {
        return shouldPromptPermissions();
    }

    /**
     * Every required permission by its group, for the permission list: group name to the
     * permission strings of that group.
     */
    public static HashMap<String, String[]> getPermissionGroups() {
        // Unlike getMissingByGroup, this lists every required permission as a string, granted or
        // not; the result is empty when the required set is empty.
        HashMap<String, ArrayList<String>> byGroup = new HashMap<>();
        for (Object next : getRequiredPermissions()) {
            PermissionChecker item = (PermissionChecker) next;
            ArrayList<String> list = byGroup.get(item.group);
            if (list == null) {
                list = new ArrayList<>();
                byGroup.put(item.group, list);
            }
            list.add(item.permission);
        }
        HashMap<String, String[]> result = new HashMap<>();
        for (String group : byGroup.keySet()) {
            ArrayList<String> list = byGroup.get(group);
            // toArray with an empty array returns a new String[] sized to the list.
            result.put(group, list.toArray(new String[0]));
        }
        return result;
    }
}
