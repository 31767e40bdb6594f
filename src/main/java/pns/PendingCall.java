package pns;

import java.util.Objects;

/**
 * A call announced by a push that the app waits for: the caller's number, the call id (may be
 * null) and the time (ms) after which it counts as missed. Equal when number and call id match.
 */
public final class PendingCall {

    /**
     * expires is left out of equals and hashCode, so the same call with another expiry counts as
     * equal.
     */
    public final long expires;
    public final String msisdn;
    public final String callId;

    public PendingCall(long expires, String msisdn, String callId) {
        this.expires = expires;
        this.msisdn = msisdn;
        this.callId = callId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingCall)) {
            return false;
        }
        PendingCall call = (PendingCall) other;
        // A null call id only equals another null call id.
        return Objects.equals(msisdn, call.msisdn) && Objects.equals(callId, call.callId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(msisdn, callId);
    }
}
