/*
 * Static call helpers: a network allow-list check for outgoing calls, a native call interception
 * mode derived from settings and SIM count, and a special dialed code that starts log collection.
 * The code it is compared against is computed once, at class load.
 */
package app.call;

import app.helpers.CallStateHelper;
import app.phone.PhoneNumberFormatter;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;

import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;

public abstract class CallUtils
{
    public static final boolean callsFeatureEnabled = ConfigUtils.getAppResources().getBoolean(2131034134);
    /**
     * Resource string with keypad letters turned into digits, so "ABC" would be held as "222". The
     * dialed number must match it exactly.
     */
    public static final String dialPattern;

    public CallUtils()
    {
    }

    /**
     * Returns false only when four things hold: telephony exists, the network operator parses, a
     * non-empty allowed list is configured, and the operator is absent from that list. Every other
     * path falls through to true.
     */
    public static boolean areCallsAllowedOnCurrentNetwork()
    {
        if(PhoneNumberFormatter.hasTelephony())
        {
            TelephonyManager telephonymanager = CallStateHelper.getTelephonyManager();
            telephonymanager.getSimOperator();
            telephonymanager.getNetworkOperator();
            telephonymanager.isNetworkRoaming();
            Pair pair = CallStateHelper.parseOperator(telephonymanager.getNetworkOperator());
            if(pair != null)
            {
                ArrayList arraylist = ConfigUtils.parseMccMncPairs(ProfileUtils.getStringArray("call_allowed_cs_networks_for_mo_calls", null));
                if(arraylist != null && !arraylist.isEmpty())
                {
                    TextUtils.join(", ", arraylist);
                    return arraylist.contains(pair);
                }
            } else
            {
                RcsLog.w("CallUtils", "areCallsAllowedInThisNetwork current CS network info not available");
            }
        } else
        {
            RcsLog.w("CallUtils", "areCallsAllowedInThisNetwork no telephony support");
        }
        return true;
    }

    /**
     * Maps the setting to a mode. Full gives 3, and auto with two or more SIMs gives 3. Partial,
     * or auto with exactly one SIM, gives 1. Auto with no SIM, or any other value, gives 2.
     */
    public static int getNativeCallInterceptionMode()
    {
        String s = ApplicationSettings.getStringSetting("NATIVE_CALL_INTERCEPTION", ProfileUtils.getString("call_native_call_interception", "yes"));
        int i = CallStateHelper.getSimCount();
        if(!s.equals(ApplicationSettings.interceptionFullValue))
        {
            String s1 = ApplicationSettings.interceptionAutoValue;
            // The automatic setting depends on how many SIMs are present
            if(!s.equals(s1) || i <= 1)
            {
                if(!s.equals(ApplicationSettings.interceptionPartialValue) && (!s.equals(s1) || i != 1))
                    return 2;
                return 1;
            }
        }
        return 3;
    }

    public static boolean handleSpecialNumber(Context context, String s)
    {
        if(!callsFeatureEnabled || !dialPattern.equals(s))
            return false;
        // Logging starts only when no log files exist yet. The number is still reported as handled
        // either way, so callers stop processing it.
        if(!ParcelLogUtils.hasLogFiles(context))
        {
            boolean flag = ParcelLogUtils.startLogging(context);
            int i = 2131886853;
            if(!flag)
                i = 2131886852;
            Toast toast = Toast.makeText(context, i, Toast.LENGTH_LONG);
            toast.setGravity(80, 0, 100);
            toast.show();
        }
        return true;
    }

    static 
    {
        dialPattern = PhoneNumberUtils.convertKeypadLettersToDigits(ConfigUtils.getStringResource(2131886619));
    }
}
