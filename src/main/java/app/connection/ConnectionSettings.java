package app.connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calls.CallMethod;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

/**
 * Which call methods (VPS Wi-Fi, VCS cellular data, GSM) the user allows and in which order
 * ConnectionManager tries them. The order and the methods on offer come from the profile
 * ("connection_profile_method_order", "connection_profile_enabled_methods"); the user's choice of
 * each method is kept in the app settings ("CallMethodEnabled_" plus the method).
 */
public final class ConnectionSettings {
    private static final String[] DEFAULT_METHODS = {"VPS", "VCS", "GSM"};

    private ConnectionSettings() {
    }

    /** The method of a profile name such as "VPS", or null. */
    private static CallMethod methodOf(String name) {
        if (name == null) {
            return null;
        }
        String trimmed = name.trim();
        for (CallMethod method : CallMethod.values()) {
            // Accepts both "VPS" and "CALL_METHOD_VPS". Matching is case-sensitive, so "vps" gives
            // null.
            if (method.name().equals("CALL_METHOD_" + trimmed) || method.name().equals(trimmed)) {
                return method;
            }
        }
        return null;
    }

    private static List<CallMethod> methodsOf(String key) {
        ArrayList<CallMethod> methods = new ArrayList<>();
        // DEFAULT_METHODS is passed as the fallback array.
        for (String name : ProfileUtils.getStringArray(key, DEFAULT_METHODS)) {
            CallMethod method = methodOf(name);
            // Unknown names are dropped, and a duplicate keeps only its first place: "GSM, VPS,
            // GSM" gives [GSM, VPS].
            if (method != null && !methods.contains(method)) {
                methods.add(method);
            }
        }
        return methods;
    }

    /** The call methods in the order they are tried. */
    public static CallMethod[] getMethodOrder() {
        List<CallMethod> order = methodsOf("connection_profile_method_order");
        // When no name matched, the full VPS, VCS, GSM order is used, so the result is never
        // empty.
        if (order.isEmpty()) {
            order = Arrays.asList(CallMethod.CALL_METHOD_VPS, CallMethod.CALL_METHOD_VCS, CallMethod.CALL_METHOD_GSM);
        }
        // The result is a new array, so callers may change it freely.
        return order.toArray(new CallMethod[0]);
    }

    /** True when the profile offers the method and the user has not switched it off. */
    public static boolean isMethodEnabled(CallMethod method) {
        boolean offered = methodsOf("connection_profile_enabled_methods").contains(method);
        // A stored user choice wins over the profile; offered is only the default when nothing is
        // stored. The key uses the enum name, e.g. "CallMethodEnabled_CALL_METHOD_VPS".
        return ApplicationSettings.getBooleanSetting("CallMethodEnabled_" + method.name(), offered);
    }

    public static void setMethodEnabled(CallMethod method, boolean enabled) {
        ApplicationSettings.putBooleanSetting("CallMethodEnabled_" + method.name(), enabled);
    }

    /**
     * Alias of isMethodEnabled.
     */
    public static boolean isCallMethodEnabled(CallMethod method) {
        return isMethodEnabled(method);
    }

    /**
     * Alias of setMethodEnabled.
     */
    public static void setCallMethodEnabled(CallMethod method, boolean enabled) {
        setMethodEnabled(method, enabled);
    }
}
