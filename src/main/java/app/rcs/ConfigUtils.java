package app.rcs;

import app.phone.PhoneNumberFormatter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.daldenia.rcssdk.RcsAutoconfiguration;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;

/**
 * Static readers for resource configuration; cachedFlag is filled once and never re-read.
 */
public abstract class ConfigUtils {
    public static ArrayList allowedMccMncPairs;
    public static ArrayList carrierCodes;
    public static Boolean cachedFlag;

    public static int getOtpMode() {
        String stringResource = getStringResource(2131886238);
        switch (stringResource) {
            case "manual":
                return 1;
            case "auto":
                return 3;
            case "mixed":
                return 2;
            case "he-only":
                return 4;
            // An unrecognised mode is logged and treated as "manual", which is 1.
            default:
                RcsLog.e("ConfigUtils", "autoconfigOtpMode unknown OTP mode: %s using manual!", stringResource);
                return 1;
        }
    }

    public static boolean isRcsEnabledForCarrier() {
        return PhoneNumberFormatter.isCsEnabled() && getResources2().getBoolean(2131034131);
    }

    public static boolean isEngineOptionEnabled() {
        return getResources2().getBoolean(2131034136);
    }

    public static boolean isOptionalFeatureEnabled() {
        return getResources2().getBoolean(2131034138);
    }

    public static boolean isMessagingButtonEnabled() {
        return getResources2().getBoolean(2131034139);
    }

    public static Resources getResources2() {
        return RcsApplication.instance.getApplicationContext().getResources();
    }

    public static String getStringResource(int id) {
        return getResources2().getString(id);
    }

    // Optionally strips all whitespace, then cuts the text to at most maxLength characters
    public static String truncate(int maxLength, String text, boolean removeWhitespace) {
        if (removeWhitespace) {
            text = text.replaceAll("\\s+", "");
        }
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public static int getLocationMode() {
        String stringResource = getStringResource(2131886615);
        switch (stringResource) {
            case "coarse":
                return 2;
            case "fine":
                return 3;
            case "disabled":
                return 1;
            default:
                RcsLog.e("ConfigUtils", "locationMode unknown location mode: %s using disabled!", stringResource);
                return 1;
        }
    }

    public static ArrayList parseMccMncPairs(String[] strArr) {
        if (strArr != null && strArr.length != 0) {
            ArrayList arrayList = new ArrayList();
            for (String str : strArr) {
                // Each entry must look like "655, 01": the separator is exactly a comma and a
                // space, the MCC has 3 characters and the MNC 2 or 3.
                String[] strArrSplit = TextUtils.split(str, ", ");
                Pair pair = null;
                if (strArrSplit.length != 2 || strArrSplit[0].length() != 3 || (strArrSplit[1].length() != 2 && strArrSplit[1].length() != 3)) {
                    RcsLog.e("ConfigUtils", "parseMccMnc failed to parse %s", str);
                } else {
                    int iParseInt = 0;
                    int iParseInt2 = -1;
                    try {
                        iParseInt = Integer.parseInt(strArrSplit[0]);
                        iParseInt2 = Integer.parseInt(strArrSplit[1]);
                    } catch (NumberFormatException e) {
                        RcsLog.e("ConfigUtils", "parseMccMnc", e);
                    }
                    // An MCC of 0 or a failed parse drops the entry; for "655, 01" the MNC parses
                    // to 1, so the leading zero is lost.
                    if (iParseInt != 0 && iParseInt2 != -1) {
                        pair = new Pair(Integer.valueOf(iParseInt), Integer.valueOf(iParseInt2));
                    }
                }
                if (pair != null) {
                    arrayList.add(pair);
                }
            }
            // Empty or fully invalid input gives null, never an empty list.
            if (arrayList.size() == 0) {
                return null;
            }
            // The joined string is discarded, so this line has no effect on the result.
            TextUtils.join(", ", arrayList);
            return arrayList;
        }
        return null;
    }

    public static boolean isCachedFlagEnabled() {
        if (cachedFlag == null) {
            cachedFlag = Boolean.valueOf(getResources2().getBoolean(2131034116));
        }
        return cachedFlag.booleanValue();
    }

    public static RcsAutoconfiguration.RcsProfile getRcsProfile() {
        String stringResource = getStringResource(2131886236);
        switch (stringResource) {
            case "rcscrane":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_CRANE;
            case "up10":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_10;
            case "up20":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_20;
            case "up21":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_21;
            case "up22":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_UP_22;
            case "voip":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP;
            case "rcs51":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_51;
            case "rcs52":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_52;
            case "rcs53":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_53;
            case "rcs60":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_60;
            case "rcs70":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_70;
            case "rcs80":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_80;
            case "rcsblackbird":
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_RCS_BLACKBIRD;
            // An unknown profile name falls back to VoIP, which also switches on field 4070 in
            // RcsFieldPopulator.
            default:
                return RcsAutoconfiguration.RcsProfile.RCS_CONFIG_PROFILE_VOIP;
        }
    }

    public static boolean isAdditionalFeatureEnabled() {
        return getResources2().getBoolean(2131034156);
    }

    /** Same as {@link #getResources2()}. */
    public static Resources getResources() {
        return getResources2();
    }

    public static Resources getAppResources() {
        return getResources2();
    }

    public static Resources getConfigResources() {
        return getResources2();
    }

    /** Same as {@link #truncate(int, String, boolean)}. */
    public static String truncateString(int maxLength, String text, boolean removeWhitespace) {
        return truncate(maxLength, text, removeWhitespace);
    }

    /** Carrier build with native dialer integration (the carrier dialer engine, telecom calls). */
    public static boolean isCarrierFlagD() {
        return getResources2().getBoolean(R.bool.carrier_native_dialer);
    }

    /**
     * Carrier build in which the app takes over the ordinary calls of the device (call
     * redirection, silent call notifications while it is the default phone app).
     */
    public static boolean isCarrierFlagM() {
        return getResources2().getBoolean(R.bool.carrier_call_redirection);
    }

    /** Carrier build with native messaging (SMS/MMS) integration. */
    public static boolean isCarrierFlagE() {
        return getResources2().getBoolean(R.bool.carrier_native_messaging);
    }

    /** Carrier build whose calls are written to the device's call log. */
    public static boolean isCarrierFlagC() {
        return getResources2().getBoolean(R.bool.carrier_native_call_log);
    }

    /** Call notifications go to the silent calls channel (see isCarrierFlagM). */
    public static boolean isSilentCallsMode() {
        return isCarrierFlagM();
    }

    /** Calls may go through the platform telecom framework. */
    public static boolean isNativeIntegrationEnabled() {
        return isCarrierFlagD() || isCarrierFlagM();
    }

    /** The app can offer itself as the default SMS app. */
    public static boolean supportsDefaultMessagingApp() {
        return isCarrierFlagE();
    }

    /** Missed and ended calls are kept in the device's call log rather than the engine's. */
    public static boolean usesLocalCallLog() {
        return isCarrierFlagC();
    }

    /** The profile asks to offer the app as the default phone app ("show_default_phone_query"). */
    public static boolean isDefaultPhoneQueryEnabled() {
        return ProfileUtils.getLong(0L, "show_default_phone_query") != 0;
    }

    /**
     * A SIM can be picked per conversation for SMS: needs native messaging and more than one SIM.
     */
    public static boolean isSubscriptionPerConversationEnabled() {
        return isCarrierFlagE() && app.helpers.CallStateHelper.getSimCount() > 1;
    }

    /**
     * The chat screen offers no call item: the device can't place voice calls (no telephony, or
     * not voice capable).
     */
    public static boolean isCallingRestricted() {
        return !PhoneNumberFormatter.isCsEnabled();
    }

    /** The app may work as the device's phone app (native dialer integration). */
    public static boolean isDialerSupported() {
        return isNativeIntegrationEnabled();
    }

}
