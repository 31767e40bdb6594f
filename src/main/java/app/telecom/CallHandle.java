/*
 * Wraps a platform Call with the lookups the dialer needs: a call ID, a normalized number,
 * direction, ending state and whether the call belongs to NativeConnectionService's phone account.
 * The constructor records whether the call was ringing when wrapped, which isIncoming falls back
 * to below Android Q. From Q on, on one manufacturer's devices, it also reads a call-back phone
 * account from the intent extras. getCallId and normalizeNumber are static, so CallCallback can
 * key NativeCallService.activeCalls without a handle, and the address getters cache the platform
 * handle in cachedHandle on first read.
 */
package app.telecom;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.PhoneAccountHandle;

import com.daldenia.dialler.nativeintegration.integration.NativeCallService;
import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;

public final class CallHandle {
    public final Call call;
    public final NativeCallService service;
    /**
     * Filled lazily by getAddress or getNumber from the call's handle; once it is non-null it wins
     * over gateway info on later reads.
     */
    public Uri cachedHandle;
    /**
     * Set only in the constructor, when the call is ringing at wrap time; read by isIncoming below
     * Android Q.
     */
    public boolean incoming;
    /**
     * Stays null unless the manufacturer-specific extra is present on Q or later.
     */
    public PhoneAccountHandle callBackAccountHandle = null;

    public CallHandle(Call call, NativeCallService service) {
        this.call = call;
        this.service = service;

        // A call wrapped after it stopped ringing counts as outgoing in the pre-Q fallback.
        if (call.getState() == Call.STATE_RINGING) {
            incoming = true;
        }

        Bundle extras = call.getDetails().getExtras();
        Bundle inCallServiceExtras = call.getDetails().getIntentExtras();

        if (extras != null) {
            extras.toString();
        }

        if (inCallServiceExtras != null) {
            inCallServiceExtras.toString();
            for (String key : inCallServiceExtras.keySet()) {
                Object value = inCallServiceExtras.get(key);
                if (value != null) {
                    value.toString();
                }
            }

            if (callBackAccountHandle == null
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                // getParcelable returns null for a missing key, so the field stays null when the
                // extra is absent.
                callBackAccountHandle =
                        inCallServiceExtras.getParcelable(
                                "com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE");
            }
        }
    }

    /*
     * Calculates the call ID based on the call's details.
     */
    public static String getCallId(Call call) {
        // Every conference maps to the single key "conferenceId". Calls on
        // NativeConnectionService's own account use the normalized account ID with no timestamp.
        // Others use the normalized number, or "privateCall" when there is no handle, plus the
        // creation time from Android O. For example, "+1 555-0100" created at 1000 gives
        // "+15550100" + "1000" = "+155501001000". Below O, two calls to the same number share an
        // ID.
        final String callId;
        if (call.getDetails().hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
            callId = "conferenceId";
        } else {
            final PhoneAccountHandle accountHandle = call.getDetails() != null ? call.getDetails().getAccountHandle() : null;
            if (accountHandle != null
                    && accountHandle.getComponentName().getClassName().equals(NativeConnectionService.class.getName())
                    && accountHandle.getId() != null) {
                callId = normalizeNumber(accountHandle.getId());
            } else {
                final String number;
                if (call.getDetails().getHandle() != null) {
                    number = normalizeNumber(
                            call.getDetails().getHandle().getSchemeSpecificPart());
                } else {
                    number = "privateCall";
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    callId = number + call.getDetails().getCreationTimeMillis();
                } else {
                    callId = number;
                }
            }
        }

        return callId;
    }

    /*
     * Keeps the digits (as ASCII) and the dial characters * # + N ; , of the phone number.
     */
    public static String normalizeNumber(String number) {

        // Null in gives null out; an empty string gives an empty string.
        if (number == null) {
            return null;
        }

        final int len = number.length();
        final StringBuilder ret = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            // Character.digit() supports ASCII and Unicode digits (fullwidth, Arabic-Indic, etc.)
            int digit = Character.digit(c, 10);
            // Character.digit returns the digit's value, and append writes it as ASCII, so
            // fullwidth or Arabic-Indic digits come out as 0 to 9.
            if (digit != -1) {
                ret.append(digit);
            } else if ((c >= '0' && c <= '9') || c == '*' || c == '#' || c == '+'
                    || c == 'N' || c == ';' || c == ',') {
                ret.append(c);
            }
            /* Other characters are stripped */
        }

        return ret.toString();
    }

    public final String getAddress() {
        // Prefers the cached handle, then the gateway's original address (which is not cached),
        // then reads and caches the call handle; returns null when the call has no handle.
        if (cachedHandle != null) {
            return cachedHandle.getSchemeSpecificPart();
        } else if (call.getDetails().getGatewayInfo() != null) {
            return call.getDetails().getGatewayInfo()
                    .getOriginalAddress()
                    .getSchemeSpecificPart();
        } else {
            cachedHandle = call.getDetails().getHandle();
            return cachedHandle == null ? null : cachedHandle.getSchemeSpecificPart();
        }
    }

    public final String getNumber() {
        // Same lookup order as getAddress and shares cachedHandle with it, so whichever runs first
        // fills the cache for both.
        if (cachedHandle != null) {
            return cachedHandle.getSchemeSpecificPart();
        } else if (call.getDetails().getGatewayInfo() != null) {
            return call.getDetails().getGatewayInfo()
                    .getOriginalAddress()
                    .getSchemeSpecificPart();
        } else {
            cachedHandle = call.getDetails().getHandle();
            return cachedHandle == null ? null : cachedHandle.getSchemeSpecificPart();
        }
    }

    public final boolean isEnded() {
        // Counts disconnecting as ended; isDisconnecting tests that state alone.
        return call.getState() == Call.STATE_DISCONNECTED || call.getState() == Call.STATE_DISCONNECTING;
    }

    public final boolean isIncoming() {
        // From Q the platform's call direction is used, so the constructor's ringing snapshot
        // matters only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return call.getDetails().getCallDirection() == Call.Details.DIRECTION_INCOMING;
        } else {
            return incoming;
        }
    }

    public final boolean isNativeAccount() {
        final PhoneAccountHandle accountHandle = call.getDetails() != null ? call.getDetails().getAccountHandle() : null;
        // Matches by the account's component class name only; unlike getCallId it does not require
        // a non-null account ID.
        return accountHandle != null
                && accountHandle.getComponentName().getClassName().equals(NativeConnectionService.class.getName());
    }

    public final boolean isDisconnecting() {
        return call.getState() == Call.STATE_DISCONNECTING;
    }

    /**
     * Marks that the user acted on this call himself (hold, resume, end, merge), so a held call
     * is not resumed on its own when this one ends.
     */
    public final void markUserAction() {
        // The flag is a static on CallManager, so it is set for all calls, not just this one, and
        // this class never clears it.
        app.engine.CallManager.autoResumeBlocked = true;
    }

    /** Number of the call, normalized. */
    public final String getMsisdn() {
        // Goes through getNumber, so it may fill cachedHandle as a side effect; returns null when
        // there is no number.
        return normalizeNumber(getNumber());
    }

    /** Number of the call as the platform gives it. */
    public final String getOriginalMsisdn() {
        return getAddress();
    }
}
