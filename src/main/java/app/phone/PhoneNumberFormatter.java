package app.phone;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldenia.vm.application.RcsApplication;

/**
 * Phone number helpers used across the app: the forms a number is stored, compared and shown in,
 * and what the device can do with telephony. Builds on the region, formatting and pattern helpers
 * of {@link app.setup2.PhoneNumberFormatter}, whose static members are reachable through this
 * class too.
 */
public abstract class PhoneNumberFormatter extends app.setup2.PhoneNumberFormatter {

    public static final String TAG = "PhoneUtils";

    /**
     * The ISO country of the SIM (or of the locale on devices without telephony), upper case; the
     * region numbers without a country code are read in.
     */
    public static String defaultCountry = readDefaultCountry();

    /**
     * The form a number is sent and looked up in: international when the profile enables
     * format_outgoing_numbers, else as given. Null stays null.
     */
    public static String format(String number) {
        // Whether format_outgoing_numbers applies is decided in formatOutgoing, not here.
        return formatOutgoing(number);
    }

    /**
     * International form when {@code international} is set, else the number as given.
     */
    public static String format(String number, boolean international) {
        return formatNumberToInternational(number, international);
    }

    /**
     * The international form a number is stored in by the engine (blocklist, conversations).
     */
    public static String normalize(String number) {
        // Always international, unlike format(number), so stored forms don't depend on the profile
        // setting and lookups still match.
        return formatNumberToInternational(number, true);
    }

    /**
     * International form when {@code international} is set, else the number as given.
     */
    public static String normalize(String number, boolean international) {
        return formatNumberToInternational(number, international);
    }

    /**
     * The number as shown to the user; null becomes an empty string.
     */
    public static String formatForDisplay(String number) {
        // Null becomes "" so the result can go straight into a text view.
        if (number == null) {
            return "";
        }
        return formatMsisdnForUi(number);
    }

    /** Whether the text is a phone number that can be dialled or messaged. */
    public static boolean isValid(String number) {
        // Null and empty text are rejected before isValidPhoneNumber sees them.
        return !TextUtils.isEmpty(number) && isValidPhoneNumber(number);
    }

    /** Same check as {@link #isValid(String)}. */
    public static boolean isValidNumber(String number) {
        return isValid(number);
    }

    /** Same check as {@link #isValid(String)}. */
    public static boolean isPhoneNumber(String number) {
        return isValid(number);
    }

    /**
     * Whether circuit-switched calls can be placed: the device has telephony and is voice capable.
     */
    public static boolean isCsEnabled() {
        // Without the telephony feature the TelephonyManager is never asked.
        if (!hasTelephony()) {
            return false;
        }
        TelephonyManager tm = getTelephonyManager();
        // A missing system service counts as not voice capable.
        return tm != null && tm.isVoiceCapable();
    }

    /**
     * Whether the device is a phone rather than a tablet: it has a radio of some phone type.
     */
    public static boolean isPhone() {
        if (!hasTelephony()) {
            return false;
        }
        TelephonyManager tm = getTelephonyManager();
        // PHONE_TYPE_NONE means there is no voice radio. GSM, CDMA and SIP types count as a phone.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Whether the telephony stack can be used: the feature exists and the SIM is ready.
     */
    public static boolean isTelephonyAvailable() {
        if (!hasTelephony()) {
            return false;
        }
        TelephonyManager tm = getTelephonyManager();
        // Only SIM_STATE_READY counts. An absent, PIN- or PUK-locked, or unknown SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The default region, or "" when telephony can't be asked yet (no application). */
    private static String readDefaultCountry() {
        // This runs during class initialisation. A thrown exception would make loading the class
        // fail, so any RuntimeException gives an empty region instead.
        try {
            return getDefaultRegion();
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager() {
        // Needs RcsApplication.instance to be set; otherwise this throws NullPointerException.
        Context context = RcsApplication.instance.getApplicationContext();
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
