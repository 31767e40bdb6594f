package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Static helpers around the telephony services: the system managers, the SIMs and subscriptions
 * (count, names, colours, icons, phone accounts), and MCC/MNC parsing of operator strings.
 *
 * A SIM reference stored by the app (call-log entries, contact-card numbers) is either a SIM slot
 * index (0 or 1) or a subscription id; {@link #isSubscriptionId(int)} tells them apart.
 */
@SuppressLint("MissingPermission")
public final class CallStateHelper {

    private static final String TAG = "CallStateHelper";

    /** Subscription id cached by {@link #getSubscriptionId()} until {@link #resetCarrierCache()}. */
    private static int cachedSubscriptionId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;

    /** Last VoLTE flag set by the SIM engine. */
    public static boolean volteFlag = false;

    private CallStateHelper() {
    }

    private static Context context() {
        // This throws NullPointerException if called before the application instance exists.
        return RcsApplication.instance.getApplicationContext();
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelecomManager getTelecomManager() {
        return (TelecomManager) context().getSystemService(Context.TELECOM_SERVICE);
    }

    /** The telecom service, as used for the default outgoing phone account. */
    public static TelecomManager getInstance() {
        return getTelecomManager();
    }

    public static SubscriptionManager getSubscriptionManager() {
        return (SubscriptionManager) context().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    /** The default subscription id, cached after the first call. */
    public static int getSubscriptionId() {
        // INVALID_SUBSCRIPTION_ID means "not cached", so a default that is itself invalid is
        // looked up again on every call.
        if (cachedSubscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            cachedSubscriptionId = SubscriptionManager.getDefaultSubscriptionId();
        }
        return cachedSubscriptionId;
    }

    /** Forgets the cached subscription id, for example after a SIM change. */
    public static void resetCarrierCache() {
        cachedSubscriptionId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    public static void setVolteFlag(boolean enabled) {
        volteFlag = enabled;
    }

    /** True for a subscription id, false for a SIM slot index (0 or 1) or "none" (-1). */
    public static boolean isSubscriptionId(int value) {
        // Values 0 and 1 are always read as slot indices and -1 as none, while everything above 1
        // is read as a subscription id.
        return value > 1;
    }

    /** Same test as {@link #isSubscriptionId(int)}, under the name the call-log menu uses. */
    public static boolean isFlagged(int value) {
        return isSubscriptionId(value);
    }

    /** The SIM slot index of a subscription, or -1 when it is not active. */
    public static int getLabelRes(int subscriptionId) {
        SubscriptionInfo info = getSubscriptionInfo(subscriptionId);
        // Maps a subscription back to its slot, so the subscription in slot 1 gives 1.
        return info == null ? -1 : info.getSimSlotIndex();
    }

    private static List<SubscriptionInfo> getActiveSubscriptions() {
        // A missing permission (SecurityException) is treated like having no subscriptions, so
        // callers get null and count zero SIMs.
        try {
            SubscriptionManager manager = getSubscriptionManager();
            // getActiveSubscriptionInfoList can return null as well as an empty list, and callers
            // handle both.
            return manager == null ? null : manager.getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            RcsLog.w(TAG, "no permission to read subscriptions");
            return null;
        }
    }

    /**
     * Returns null when the id is not in the active list, which includes ids of removed SIMs.
     */
    private static SubscriptionInfo getSubscriptionInfo(int subscriptionId) {
        List<SubscriptionInfo> list = getActiveSubscriptions();
        if (list != null) {
            // Each lookup reads the list afresh, since only the default subscription id is cached.
            for (SubscriptionInfo info : list) {
                if (info.getSubscriptionId() == subscriptionId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * This is the slot-based twin of getSubscriptionInfo, and the first active subscription in
     * that slot wins.
     */
    private static SubscriptionInfo getSlotInfo(int slot) {
        List<SubscriptionInfo> list = getActiveSubscriptions();
        if (list != null) {
            for (SubscriptionInfo info : list) {
                if (info.getSimSlotIndex() == slot) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Number of active SIM subscriptions. */
    public static int getSimCount() {
        List<SubscriptionInfo> list = getActiveSubscriptions();
        // A null list (no permission or no service) counts as zero SIMs.
        return list == null ? 0 : list.size();
    }

    public static boolean hasMultipleSims() {
        // One SIM or none gives false, so dual-SIM features need at least two active
        // subscriptions.
        return getSimCount() > 1;
    }

    public static boolean isAvailable() {
        return hasMultipleSims();
    }

    public static boolean isDualSim() {
        return hasMultipleSims();
    }

    /** Carrier name of a subscription, or null when it is not active. */
    public static String getSimName(int subscriptionId) {
        SubscriptionInfo info = getSubscriptionInfo(subscriptionId);
        if (info == null) {
            return null;
        }
        CharSequence name = info.getDisplayName();
        // The user-set display name wins, and the carrier name fills in when it is empty.
        if (TextUtils.isEmpty(name)) {
            name = info.getCarrierName();
        }
        return name == null ? null : name.toString();
    }

    /** Tint of a subscription, or -1 when it is not active. */
    public static int getSimColor(int subscriptionId) {
        SubscriptionInfo info = getSubscriptionInfo(subscriptionId);
        return info == null ? -1 : info.getIconTint();
    }

    public static Bitmap getSubscriptionIcon(Context context, int subscriptionId) {
        SubscriptionInfo info = getSubscriptionInfo(subscriptionId);
        return info == null ? null : info.createIconBitmap(context);
    }

    public static Bitmap getSimSlotIcon(Context context, int slot) {
        SubscriptionInfo info = getSlotInfo(slot);
        return info == null ? null : info.createIconBitmap(context);
    }

    public static Bitmap getSlotIcon(Context context, int slot) {
        return getSimSlotIcon(context, slot);
    }

    /** Slot index (0 or 1) of the default voice SIM; 0 when none is set. */
    public static int getDefaultSim() {
        int subscriptionId = SubscriptionManager.getDefaultVoiceSubscriptionId();
        SubscriptionInfo info = getSubscriptionInfo(subscriptionId);
        // This falls back to slot 0 when no default voice SIM is set, the id is not active, or its
        // slot index is negative.
        return info == null || info.getSimSlotIndex() < 0 ? 0 : info.getSimSlotIndex();
    }

    public static int getDefaultSlot() {
        return getDefaultSim();
    }

    /**
     * The call-capable phone account of a SIM slot, or null. Accounts are matched by their
     * subscription id, which telephony uses as the account id.
     */
    public static PhoneAccountHandle getPhoneAccountHandle(int slot) {
        SubscriptionInfo info = getSlotInfo(slot);
        TelecomManager telecom = getTelecomManager();
        if (info == null || telecom == null) {
            return null;
        }
        try {
            // Handles are matched against the subscription id as text, for example "3", or against
            // the SIM's ICC id.
            String id = String.valueOf(info.getSubscriptionId());
            List<PhoneAccountHandle> accounts = telecom.getCallCapablePhoneAccounts();
            for (PhoneAccountHandle handle : accounts) {
                // Because && binds tighter than ||, the ICC id is compared only when it is not
                // null.
                if (id.equals(handle.getId()) || info.getIccId() != null && info.getIccId().equals(handle.getId())) {
                    return handle;
                }
            }
            // Without a match the slot index picks the account in list order.
            return slot >= 0 && slot < accounts.size() ? accounts.get(slot) : null;
        } catch (SecurityException e) {
            // A missing permission gives no account, the same as a slot with no match that is out
            // of range.
            return null;
        }
    }

    public static PhoneAccountHandle getPhoneAccount(int slot) {
        return getPhoneAccountHandle(slot);
    }

    public static PhoneAccountHandle simSlot(int slot) {
        // Negative slots, such as -1 for none, return null before any telephony lookup.
        return slot < 0 ? null : getPhoneAccountHandle(slot);
    }

    /**
     * Splits "MCCMNC" into numeric (MCC, MNC), the form of the configured MCC/MNC lists
     * (ConfigUtils.parseMccMncPairs), or null when it cannot be parsed.
     */
    public static Pair<Integer, Integer> parseMccMnc(String operator) {
        // The MCC is always three digits and the MNC two or three, so fewer than five characters
        // cannot hold both.
        if (operator == null || operator.length() < 5) {
            return null;
        }
        try {
            // "12345" gives (123, 45), and "123045" also gives (123, 45) because leading zeros of
            // the MNC are lost.
            return new Pair<>(Integer.parseInt(operator.substring(0, 3)), Integer.parseInt(operator.substring(3)));
        } catch (NumberFormatException e) {
            // Non-digit text gives null rather than an exception.
            return null;
        }
    }

    /** Same as {@link #parseMccMnc(String)}, untyped for callers that keep the pair as found. */
    @SuppressWarnings("rawtypes")
    public static Pair toOperatorPair(String operator) {
        return parseMccMnc(operator);
    }

    @SuppressWarnings("rawtypes")
    public static Pair parseOperatorPair(String operator) {
        return parseMccMnc(operator);
    }

    public static Pair<Integer, Integer> parseOperator(String operator) {
        return parseMccMnc(operator);
    }

    /** MCC/MNC of the registered network, falling back to the SIM's. */
    public static Pair<Integer, Integer> getMccMnc() {
        TelephonyManager manager = getTelephonyManager();
        if (manager == null) {
            return null;
        }
        Pair<Integer, Integer> pair = parseMccMnc(manager.getNetworkOperator());
        // An empty or short network operator, as when not registered, falls back to the SIM
        // operator.
        return pair != null ? pair : parseMccMnc(manager.getSimOperator());
    }

    public static Pair<Integer, Integer> getCellLocation() {
        return getMccMnc();
    }

    /** Calls a public no-argument method by name (hidden telephony API); null when it fails. */
    public static Object invokeMethod(Object target, String methodName) {
        try {
            // getMethod finds public methods only, including inherited ones, so methods that are
            // not public are never reached.
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            RcsLog.w(TAG, "invokeMethod %s failed", methodName);
            return null;
        }
    }

    public static boolean isEmulator() {
        // Any single match is enough; goldfish and ranchu are the hardware names of the Android
        // emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }
}
