/*
 * Adapts a platform telecom Call, reached through a CallHandle, to the app's CallWrapper
 * interface. It translates call states, types, audio routes and number presentation into the app's
 * values. Hold, resume, end, merge and split are forwarded to telecom Call objects; hold and end
 * return true once the request is sent. Audio routes and mute go through the handle's service. App
 * route numbers are 0 earpiece, 1 speaker, 2 wired headset and 3 Bluetooth, in both directions.
 */
package app.ipcall;

import android.content.Context;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;

import app.telecom.CallHandle;

import app.contacts.ContactLookup;
import app.contacts.ContactNames;

import java.util.ArrayList;
import java.util.Collection;

public final class TelecomCallAdapter extends CallWrapper {
    /**
     * call is the wrapped telecom Call. service supplies audio state, mute, route changes and the
     * list of calls searched by merge and split.
     */
    public final CallHandle telecomCall;
    /**
     * Set by replaceAndHold and handed out once by takeReplacementName.
     */
    public String pendingText;

    /**
     * Used for conference children, which have no RcsCall; pendingHold starts false.
     */
    public TelecomCallAdapter(CallHandle call) {
        pendingHold = false;
        telecomCall = call;
    }

    public TelecomCallAdapter(CallHandle call, RcsCall rcs) {
        super(rcs);
        telecomCall = call;
    }

    @Override public PhoneAccountHandle getPhoneAccountHandle() {
        return telecomCall.call.getDetails().getAccountHandle();
    }

    @Override public String getCallId() {
        return CallHandle.getCallId(telecomCall.call);
    }

    @Override public RcsCall.CallType getType() {
        // Only calls with the conference property count as conferences; all others report VOIP.
        if (telecomCall.call.getDetails().hasProperty(
                Call.Details.PROPERTY_CONFERENCE))
            return RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;
        return RcsCall.CallType.RCS_CALL_TYPE_VOIP;
    }

    @Override public RcsCall.CallState getState() {
        // ACTIVE and HOLDING both map to connected, and hold is reported through isLocallyHeld
        // instead. Any state not listed maps to disconnecting when the handle says a disconnect is
        // in progress, and to ended otherwise. For example, DISCONNECTED with no disconnect in
        // progress gives ended.
        if (telecomCall.call.getState() == Call.STATE_CONNECTING) {
            return RcsCall.CallState.RCS_CALL_STATE_CONNECTING;
        } else if (telecomCall.call.getState() == Call.STATE_NEW) {
            return RcsCall.CallState.RCS_CALL_STATE_INIT;
        } else if (telecomCall.call.getState() == Call.STATE_DIALING) {
            return RcsCall.CallState.RCS_CALL_STATE_DIALLING;
        } else if (telecomCall.call.getState() == Call.STATE_ACTIVE || telecomCall.call.getState() == Call.STATE_HOLDING) {
            return RcsCall.CallState.RCS_CALL_STATE_CONNECTED;
        } else if (telecomCall.call.getState() == Call.STATE_RINGING) {
            return RcsCall.CallState.RCS_CALL_STATE_RINGING;
        } else if (telecomCall.isDisconnecting()) {
            return RcsCall.CallState.RCS_CALL_STATE_DISCONNECTING;
        } else {
            return RcsCall.CallState.RCS_CALL_STATE_ENDED;
        }
    }

    @Override public boolean isIncoming() {
        return telecomCall.isIncoming();
    }

    @Override public long getStartTime() {
        return telecomCall.call.getDetails().getConnectTimeMillis();
    }

    @Override public boolean hold() {
        // The user action is marked before the request is sent. The result is true whether or not
        // the hold later takes effect.
        telecomCall.markUserAction();
        telecomCall.call.hold();
        return true;
    }

    @Override public void resume() {
        telecomCall.markUserAction();
        telecomCall.call.unhold();
    }

    @Override public boolean end() {
        telecomCall.markUserAction();
        telecomCall.call.disconnect();
        return true;
    }

    @Override public boolean accept() {
        // Answers audio-only, never with video.
        telecomCall.call.answer(VideoProfile.STATE_AUDIO_ONLY);
        return true;
    }

    @Override public void reject() {
        // The base class runs first, then the telecom call is rejected without a text message.
        // rejectWithReason likewise passes reason only to the base class.
        super.reject();
        telecomCall.call.reject(false, "");
    }

    @Override public boolean rejectWithReason(int reason) {
        super.rejectWithReason(reason);
        telecomCall.call.reject(false, "");
        return true;
    }

    @Override public void sendDtmf(char tone) {
        telecomCall.call.playDtmfTone(tone);
    }

    @Override public void cancelDtmf(char tone) {
        // Stops whatever tone is playing; the tone argument is not used.
        telecomCall.call.stopDtmfTone();
    }

    @Override public void setAudioRoute(int route) {
        // Route values other than 0 to 3 change nothing.
        switch (route) {
            case 0:
                telecomCall.service.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
                break;
            case 1:
                telecomCall.service.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                break;
            case 2:
                telecomCall.service.setAudioRoute(CallAudioState.ROUTE_WIRED_HEADSET);
                break;
            case 3:
                telecomCall.service.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                break;
        }
        CallAudioState audioState = telecomCall.service.getCallAudioState();
        if (audioState != null) {
            CallAudioState.audioRouteToString(audioState.getRoute());
            CallAudioState.audioRouteToString(audioState.getSupportedRouteMask());
        }
    }

    @Override public boolean isLocallyHeld() {
        return telecomCall.call.getState() == Call.STATE_HOLDING;
    }

    @Override public boolean isRemotelyHeld() {
        return false;
    }

    @Override public int getAudioRoute() {
        CallAudioState audioState = telecomCall.service.getCallAudioState();
        if (audioState != null) {
            CallAudioState.audioRouteToString(audioState.getRoute());
            CallAudioState.audioRouteToString(audioState.getSupportedRouteMask());
            // Earpiece, any route not listed and a missing audio state all give 0.
            switch (audioState.getRoute()) {
            case  CallAudioState.ROUTE_BLUETOOTH:
                return 3;
            case  CallAudioState.ROUTE_WIRED_HEADSET:
                return 2;
            case  CallAudioState.ROUTE_SPEAKER:
                return 1;
            }
        }
        return 0;
    }

    @Override public void dial() {
    }

    @Override public void startVideo() {
    }

    @Override public void stopVideo() {
    }

    @Override public boolean mergeWith(CallWrapper c) {
        telecomCall.markUserAction();
        // The other wrapper's id is looked up among all of the service's calls, and this call is
        // conferenced with the first match. With no match, nothing is sent and false is returned.
        final String callId = c.getCallId();
        Call call = null;
        for (Call otherCall : telecomCall.service.getCalls()) {
            if (callId.equals(CallHandle.getCallId(otherCall))) {
                call = otherCall;
                break;
            }
        }
        if (call != null) {
            telecomCall.call.conference(call);
            return true;
        }
        return false;
    }

    @Override public boolean splitFromConference(CallWrapper c) {
        final String callId = c.getCallId();
        Call call = null;
        for (Call otherCall : telecomCall.service.getCalls()) {
            if (callId.equals(CallHandle.getCallId(otherCall))) {
                call = otherCall;
                break;
            }
        }
        if (call != null) {
            // Unlike mergeWith, split is called on the matching call rather than on this one, and
            // no user action is marked.
            call.splitFromConference();
            return true;
        }
        return false;
    }

    @Override public void replaceAndHold(String message) {
        if (telecomCall != null) {
            // The message is stored before holding so that takeReplacementName can return it
            // later.
            pendingText = message;
            hold();
        }
    }

    @Override public String getOriginalMsisdn() {
        return telecomCall.getOriginalMsisdn();
    }

    @Override public String takeReplacementName() {
        String answer = pendingText;
        // Clearing makes the text available only once; a second call returns null until
        // replaceAndHold runs again.
        pendingText = null;
        return answer;
    }

    @Override public boolean isMuted() {
        // Returns false when the service has no audio state.
        return telecomCall.service.getCallAudioState() != null &&
                telecomCall.service.getCallAudioState().isMuted();
    }

    @Override public int getErrorCode() {
        return 0;
    }

    @Override public String getMsisdn() {
        return telecomCall.getMsisdn();
    }

    @Override public void setMuted(boolean muted) {
        telecomCall.service.setMuted(muted);
    }

    @Override public boolean isUnknownNumber() {
        // Only restricted presentation counts as unknown; unknown presentation gives false.
        return telecomCall.call.getDetails().getHandlePresentation() == TelecomManager.PRESENTATION_RESTRICTED;
    }

    @Override public ArrayList getAudioRoutes() {
        ArrayList audioRoutes = new ArrayList<>();
        CallAudioState audioState = telecomCall.service.getCallAudioState();
        if (audioState != null) {
            int supportedRoutes = audioState.getSupportedRouteMask();
            // Each supported route is tested by its bit, and routes are added in the order
            // earpiece, Bluetooth, wired headset, speaker. For example, a mask with earpiece and
            // speaker gives [0, 1]. With no audio state the list is empty.
            if ((supportedRoutes & CallAudioState.ROUTE_EARPIECE) ==
                    CallAudioState.ROUTE_EARPIECE) {
                audioRoutes.add(0);
            }
            if ((supportedRoutes & CallAudioState.ROUTE_BLUETOOTH) ==
                    CallAudioState.ROUTE_BLUETOOTH) {
                audioRoutes.add(3);
            }
            if ((supportedRoutes & CallAudioState.ROUTE_WIRED_HEADSET) ==
                    CallAudioState.ROUTE_WIRED_HEADSET) {
                audioRoutes.add(2);
            }
            if ((supportedRoutes & CallAudioState.ROUTE_SPEAKER) ==
                    CallAudioState.ROUTE_SPEAKER) {
                audioRoutes.add(1);
            }
            // streaming route has no matching app route
            if ((supportedRoutes & 16) == 16) {
                RcsLog.w("DiallerCall", "getAudioRoutes ROUTE_STREAMING");
            }
        }
        return audioRoutes;
    }

    @Override public String getRemoteDisplayName() {
        return telecomCall.call.getDetails().getCallerDisplayName();
    }

    @Override public Collection getParticipants() {
        ArrayList adapters = new ArrayList();
        ArrayList<CallHandle> children = new ArrayList<>();
        // Each child gets a new CallHandle that shares this call's service. It is wrapped with the
        // one-argument constructor, so participants have no RcsCall.
        for (Call child : telecomCall.call.getChildren()) {
            children.add(new CallHandle(child, telecomCall.service));
        }
        for (CallHandle child : children) {
            TelecomCallAdapter adapter = new TelecomCallAdapter(child);
            adapters.add(adapter);
        }
        return adapters;
    }

    @Override public String getDisplayName(Context context) {
        // Conferences always get one fixed string.
        if (getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
            return context.getString(2131886493);
        }

        String remoteParty;
        int presentation = telecomCall.call.getDetails().getHandlePresentation();
        switch (presentation) {
        case TelecomManager.PRESENTATION_ALLOWED:
        case TelecomManager.PRESENTATION_PAYPHONE:
            // Allowed and payphone numbers are looked up as contacts by their original number. An
            // empty number falls back to the same string as unknown presentation.
            String remoteNumber = telecomCall.getOriginalMsisdn();
            if (!TextUtils.isEmpty(remoteNumber)) {
                remoteParty = ContactNames.getDisplayName(ContactLookup.lookup(remoteNumber), this);
            } else {
                remoteParty = context.getString(2131887026);
            }
            break;
        case TelecomManager.PRESENTATION_RESTRICTED:
            remoteParty = context.getString(2131886474);
            break;
        case TelecomManager.PRESENTATION_UNKNOWN:
            remoteParty = context.getString(2131887026);
            break;
        // Any other presentation gives an empty name.
        default:
            remoteParty = "";
            break;
        }
        return remoteParty;
    }
}
