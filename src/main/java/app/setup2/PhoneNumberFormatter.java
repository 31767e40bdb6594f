/*
 * Normalizes and checks phone numbers with libphonenumber, using a default region taken from the
 * SIM country, or from the locale when the device lacks telephony. Outgoing numbers are rewritten
 * to E.164 only when the profile setting allows it, and any trailing non-digit suffix is kept.
 * Numbers shown in the UI are reformatted to international style only when they start with '+' and
 * are valid. The region and the telephony feature flag are each read once and cached in static
 * fields.
 */
package app.setup2;

import android.content.pm.PackageManager;
import android.telephony.PhoneNumberUtils;
import android.util.Pair;
import android.util.Patterns;

import com.google.i18n.phonenumbers.NumberParseException;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import app.rcs.ConfigUtils;
import app.helpers.CallStateHelper;
import app.rcs.ProfileUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class PhoneNumberFormatter {

    /**
     * Try to validate numbers.
     */
    public static final boolean validateNumbers = ConfigUtils.getResources().getBoolean(2131034153);
    /**
     * Allow short codes, codes between 3 and 5 digits
     */
    public static final boolean allowShortCodes = ConfigUtils.isRcsEnabledForCarrier();

    public static String formatOutgoing(String number) {
        // The profile setting defaults to false, so while it is absent numbers pass through
        // unchanged.
        return formatNumberToInternational(number, ProfileUtils.getProfileBoolean("format_outgoing_numbers", false));
    }

    public static String formatNumberToInternational(String phone, boolean enabled) {
        if (!enabled)
            return phone;

        if (phone == null)
            return phone;

        // Length is measured on the raw input before separators are stripped, so "12 34" (five
        // characters) counts as a short code.
        if (allowShortCodes && phone.length() >= 3 && phone.length() <= 5)
            return phone;

        String region = getDefaultRegion();
        if (region.isEmpty())
            return phone;

        try {
            PhoneNumberUtil repo = PhoneNumberUtil.getInstance();
            String stripped = PhoneNumberUtils.stripSeparators(phone);
            int length = stripped.length();
            StringBuilder dialable = new StringBuilder();
            StringBuilder rest = new StringBuilder();
            // split into the leading '+' and digits part and the remaining text
            for (int i = 0; i < length; i++) {
                // Copies a leading '+' and ASCII digits into dialable; at the first other
                // character, that character and everything after it go into rest. For example,
                // 0821234567*5 splits into 0821234567, formatted as E.164 in the default region,
                // and *5, appended unchanged.
                char charAt = stripped.charAt(i);
                if (charAt != '+' && !PhoneNumberUtils.isISODigit(charAt)) {
                    rest.append(stripped.substring(i));
                    break;
                }
                dialable.append(charAt);
            }
            Pair pair = new Pair<>(dialable.toString(), rest.toString());
            return repo.format(repo.parse((CharSequence) pair.first, region), PhoneNumberUtil.PhoneNumberFormat.E164) + (String) pair.second;
        }
        catch (NumberParseException e) {
            // A parse failure is logged, and the original string is returned below.
            RcsLog.w("PhoneUtils", "formatNumberToInternational %s for %s", e.getMessage(), phone);
        }
        return phone;
    }

    public static String formatMsisdnForUi(String phone) {
        // Only numbers starting with '+' are touched, because parsing with a null region works
        // only for numbers that carry their own country code; phone must not be null.
        if (phone.startsWith("+")){
            try {
                PhoneNumberUtil repo = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber parsed = repo.parse(phone, null);
                if (repo.isValidNumber(parsed)) {
                    return repo.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                } else
                    return phone;
            } catch (NumberParseException e) {
                RcsLog.e("PhoneUtils", "formatMsisdnForUi parse exception");
                return phone;
            }
        }else
            return phone;
    }

    public static String defaultRegion;
    public static String getDefaultRegion() {
        if (defaultRegion == null) {
            // Stays empty on a telephony device with no SIM country, and
            // formatNumberToInternational then returns numbers unchanged; without telephony the
            // locale country is used, which may also be empty.
            String region = CallStateHelper.getTelephonyManager().getSimCountryIso().toUpperCase(Locale.US);
            if (region.isEmpty() && !hasTelephony()) {
                region = Locale.getDefault().getCountry();
            }
            defaultRegion = region.toUpperCase(Locale.US);
        }
        return defaultRegion;
    }

    /**
     * Null means not yet queried; the first hasTelephony call fills it from the package manager.
     */
    public static Boolean telephonyFeature = null;
    public static boolean hasTelephony() {
        if (telephonyFeature == null) {
            PackageManager pm = RcsApplication.instance.getApplicationContext().getPackageManager();
            telephonyFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }
        return telephonyFeature;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The platform regex screens the text first. Only then is it parsed in the default region,
        // and validateNumbers decides whether the library's validity check must also pass or a
        // successful parse is enough.
        if (Patterns.PHONE.matcher(phoneNumber).matches()) {
            try {
                String region = getDefaultRegion();
                Phonenumber.PhoneNumber pNumber = PhoneNumberUtil.getInstance().parse(phoneNumber, region);
                if (validateNumbers)
                    return PhoneNumberUtil.getInstance().isValidNumber(pNumber);
                else
                    return true;
            } catch (NumberParseException e) {
                RcsLog.w("PhoneUtils", "isValidPhoneNumber %s", e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Each pattern is compiled on every call and must match the whole number. The first match is
     * logged and returns true, and an empty array gives false.
     */
    public static boolean matchesAnyPattern(String number, String[] patterns) {
        for (String pattern: patterns) {
            if (Pattern.compile(pattern).matcher(number).matches()) {
                RcsLog.e("PhoneUtils", "numberMatchesPatterns pattern %s matches %s", pattern, number);
                return true;
            }
        }
        return false;
    }
}
