/*
 * Wraps an RcsCall so callers can act on a call and read its data without null checks. Each
 * forwarding method uses rcsCall when it is set and otherwise returns a fixed fallback. With no
 * call, the actions hold, accept, rejectWithReason and end report true, and queries report false,
 * 0, an empty string, the VOIP type or the ENDED state; getMsisdn is the only forwarder that gives
 * null. Merging and splitting go through the user agent from UserAgentManager. Audio routing and
 * the number to dial after a hold are handled by static state in CallManager.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;

import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CallWrapper {

    /**
     * Underlying engine call. It is null after the no-argument constructor, in which case every
     * forwarder falls back, and mergeWith replaces it with the conference call.
     */
    public RcsCall rcsCall;

    public boolean pendingHold = false;
    /**
     * Name stored by replaceAndHold and read once by takeReplacementName.
     */
    public String replacementName;

    public CallWrapper() {
    }

    public CallWrapper(RcsCall call) {
        this.rcsCall = call;
    }

    /**
     * Error hook that does nothing here.
     */
    public void onError(int error) {}

    public void startVideo() {
        if (rcsCall != null) {
            rcsCall.startVideo();
        }
    }

    public void stopVideo() {
        if (rcsCall != null) {
            rcsCall.stopVideo();
        }
    }

    public boolean hold() {
        if (rcsCall != null) {
            return rcsCall.hold();
        }

        // No engine call: reported as success.
        return true;
    }

    public void replaceAndHold(String replacement) {
        replacementName = replacement;
        // The hold result is discarded, so replacementName stays set even if the hold is refused.
        hold();
    }

    public boolean accept() {
        if (rcsCall != null) {
            return rcsCall.accept();
        }

        return true;
    }

    public void reject() {
        if(rcsCall != null) {
            rcsCall.reject();
        }
    }

    public boolean rejectWithReason(int reason) {
        if (rcsCall != null) {
            return rcsCall.reject(reason);
        }

        return true;
    }

    public boolean end() {
        if (rcsCall != null) {
            return rcsCall.end();
        }

        return true;
    }

    public void dial() {
        if (rcsCall != null) {
            rcsCall.dial();
        }
    }

    /**
     * Asks the engine to merge both underlying calls. On success this wrapper stands for the
     * conference, while the other wrapper keeps its old call. Returns false when there is no user
     * agent or the engine returns null. canMergeWith is not checked here.
     */
    public boolean mergeWith(CallWrapper call) {
        if (UserAgentManager.getUseragent() == null) {
            return false;
        }

        RcsCall conferenceCall = UserAgentManager.getUseragent().mCalls.mergeCalls(
            this.rcsCall, call.rcsCall);
        if (conferenceCall != null) {
            this.rcsCall = conferenceCall;
            return true;
        }
        return false;
    }

    public void resume() {
        if (rcsCall != null) {
            rcsCall.resume();
        }
    }

    public void cancelDtmf(char dtmf) {
        if (rcsCall != null) {
            rcsCall.cancelDtmf(dtmf);
        }
    }

    public void sendDtmf(char dtmf) {
        if (rcsCall != null) {
            rcsCall.sendDtmf(dtmf);
        }
    }

    public boolean isIncoming() {
        if (rcsCall != null) {
            return rcsCall.isIncoming();
        }

        return false;
    }

    public boolean isLocallyHeld() {
        if (rcsCall != null) {
            return rcsCall.isLocallyHeld();
        }

        return false;
    }

    public boolean isRemotelyHeld() {
        if (rcsCall != null) {
            return rcsCall.isRemotlyHeld();
        }

        return false;
    }

    public RcsCall.CallState getState() {
        if (rcsCall != null) {
            return rcsCall.getState();
        }

        // A wrapper without a call reads as ended.
        return RcsCall.CallState.RCS_CALL_STATE_ENDED;
    }

    public long getStartTime() {
        if (rcsCall != null) {
            return rcsCall.getStartTime();
        }

        return 0;
    }

    public RcsCall.CallType getType() {
        if (rcsCall != null) {
            return rcsCall.getType();
        }

        return RcsCall.CallType.RCS_CALL_TYPE_VOIP;
    }

    public String getCallId() {
        if (rcsCall != null) {
            return rcsCall.getCallId();
        }

        return "";
    }

    public String getMsisdn() {
        if (rcsCall != null) {
            return rcsCall.getMsisdn();
        }
        return null;
    }

    public String getOriginalMsisdn() {
        if (rcsCall != null) {
            return rcsCall.getOriginalMsisdn();
        }

        return "";
    }

    public String getRemoteDisplayName() {
        if(rcsCall != null) {
            return rcsCall.getRemoteDisplayName();
        }
        return "";
    }

    public String getDisplayName(Context context) {
        RcsCall.CallType type = getType();

        boolean isConference = type == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;
        String originalMsisdn = getOriginalMsisdn();
        // With an empty original number, a conference gets the conference label and any other call
        // gets the unknown label. Otherwise the name comes from the resolved contact together with
        // this call.
        String name = TextUtils.isEmpty(originalMsisdn)
            ? context.getString(isConference
            ? R.string.conference_call_contact_name
            : R.string.unknown_contact_name)
            : ContactNames.getDisplayName(ContactLookup.resolve(originalMsisdn), this);

        return name;
    }

    /**
     * One-shot read: returns the stored name and clears it, so a second call gives null.
     */
    public String takeReplacementName() {
        String tmp = replacementName;
        replacementName = null;
        return tmp;
    }

    /**
     * Fixed defaults: no participants, priority 0, a new empty child list on each call, and no
     * phone account handle.
     */
    public Collection getParticipants() {
        return Collections.emptyList();
    }

    public int getPriority() {
        return 0;
    }

    public ArrayList getChildCalls() {
        return new ArrayList<>();
    }

    public int getErrorCode(){
        if (rcsCall != null) {
            return rcsCall.getError();
        }
        return 0;
    }

    public PhoneAccountHandle getPhoneAccountHandle() {
        return null;
    }

    public void setMuted(boolean isActive) {
        if (rcsCall != null) {
            rcsCall.setMute(isActive);
        }
    }

    public boolean isMuted() {
        if (rcsCall != null) {
            return rcsCall.getMute();
        }

        return false;
    }

    public boolean isOnHold() {
        return isLocallyHeld();
    }

    /**
     * Holds this call so that the number is dialled once the hold is done (CallManager dials
     * its holdPendingNumber when it sees the held state).
     */
    public void setPendingNumber(String number) {
        app.engine.CallManager.holdPendingNumber = number;
        hold();
    }

    /** Number shown for this call, for example in a missed-call notification. */
    public String getDisplayNumber() {
        String msisdn = getOriginalMsisdn();
        // Falls back to getMsisdn when the original number is empty. With no engine call this
        // gives null, because getOriginalMsisdn returns an empty string and getMsisdn returns
        // null.
        return TextUtils.isEmpty(msisdn) ? getMsisdn() : msisdn;
    }

    /** Audio route of an RCS call, which is the one of the process (see CallManager). */
    public int getAudioRoute() {
        return app.engine.CallManager.getAudioRoute();
    }

    public ArrayList getAudioRoutes() {
        // Returned as a new list, so callers can change it without touching the collection
        // CallManager returned.
        return new ArrayList<>(app.engine.CallManager.getAudioRoutes());
    }

    public void setAudioRoute(int route) {
        app.engine.CallManager.setAudioRoute(route);
    }

    /** Splits the given member call out of this conference; true when the engine did it. */
    public boolean splitFromConference(CallWrapper member) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null || member == null || member.rcsCall == null) {
            return false;
        }
        // Success only means the engine returned a non-null call; that call is not kept.
        return useragent.mCalls.splitCalls(member.rcsCall) != null;
    }

    public boolean isUnknownNumber() {
        String originalMsisdn = getOriginalMsisdn();
        // A conference without a number does not count as unknown.
        return TextUtils.isEmpty(originalMsisdn) && getType() != RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;
    }

    public boolean canMergeWith(CallWrapper other) {
        return false; // Merge operation is disabled.
    }

}
