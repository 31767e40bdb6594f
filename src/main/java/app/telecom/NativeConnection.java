/*
 * Local Connection that mirrors one call: either a RemoteConnection from another connection
 * service or, when remoteConnection is null, an RcsCall found through CallManager by callId. Each
 * platform request (answer, reject, hold, DTMF, disconnect, abort) is forwarded to whichever
 * backend is present. Except for DTMF, the local state is then set directly, and unhold is
 * deferred to ConnectionUpdateTask. rawState keeps the last state seen from either side so
 * markDisconnected can pick a cause. onStateChanged keeps VoIP audio mode and conference
 * membership in line with NativeConnectionService.
 */
package app.telecom;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.DisconnectCause;
import android.telecom.RemoteConnection;

import androidx.viewpager2.widget.b_2;

import app.engine.CallManager;
import app.engine.DialerEngine;
import app.rcs.ProfileUtils;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;

public final class NativeConnection extends Connection {
    public final ConnectionRequest connectionRequest;
    /**
     * Taken from the request's account handle, so a request without one makes the constructor
     * throw NullPointerException.
     */
    public final String accountId;
    /**
     * Key used to find the RcsCall through CallManager.getCall on the local path.
     */
    public String callId;
    /**
     * Last state from onStateChanged, from the remote callback or from onReject; markDisconnected
     * reads it.
     */
    public int rawState;
    public char lastDtmfDigit;
    public RemoteConnection remoteConnection;

    public NativeConnection(ConnectionRequest request, String callId) {
        connectionRequest = request;
        accountId = request.getAccountHandle().getId();
        this.callId = callId;
        // Starts with mute as its only capability; later setConnectionCapabilities calls replace
        // the whole set.
        setConnectionCapabilities(Connection.CAPABILITY_MUTE);
    }

    public final boolean isLocal() {
        // No remote connection means the call goes through RcsCall, and onStateChanged turns on
        // VoIP audio mode for it.
        return remoteConnection == null;
    }

    public final void markDisconnected() {

        // Example: a call still ringing on Android 12 is reported as MISSED; on 13 or later, or in
        // any other state, the cause is REMOTE.
        if (rawState == STATE_RINGING && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            setDisconnected(new DisconnectCause(DisconnectCause.MISSED));
        } else {
            setDisconnected(new DisconnectCause(DisconnectCause.REMOTE));
        }
    }


    @Override
    public void onDisconnect() {
        // The cause is set before the backend is told, and the connection is destroyed after
        // either path.
        markDisconnected();
        if (remoteConnection != null) {
            remoteConnection.disconnect();
        } else {
            final String callId = this.callId;
            b_2.t(callId);
        }
        destroy();
        NativeConnectionService.updateConferenceCapabilities();
    }

    @Override
    public void onAnswer(int videoState) {
        if (remoteConnection != null) {
            remoteConnection.answer();
        } else {
            final String callId = this.callId;

            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;

                // With another call active, remember this call and put the active one on hold first.
                final RcsCall activeCall = CallManager.getActiveCall();
                if (activeCall != null) {
                    CallManager.pendingAcceptCallId = callId;
                    activeCall.hold();
                } else {
                    final RcsCall call = CallManager.getCall(callId);
                    if (call != null) {
                        call.accept();
                    }
                }
            }
        }

        // Local state turns active at once, even when accepting still waits for the other call's
        // hold.
        setVideoState(videoState);
        setActive();
    }

    @Override
    public void onReject() {
        // Set first, so markDisconnected would not choose MISSED for this call.
        rawState = STATE_DISCONNECTED;
        if (remoteConnection != null) {
            remoteConnection.reject();
        } else {
            final String callId = this.callId;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getCall(callId);
                if (call != null) {
                    call.reject((int) ProfileUtils.getLong(486L, "call_decline_code"));
                }
            }
        }

        setDisconnected(new DisconnectCause(DisconnectCause.REJECTED));
        destroy();
    }

    @Override
    public void onAbort() {
        markDisconnected();
        if (remoteConnection != null) {
            remoteConnection.abort();
        } else {
            final String callId = this.callId;
            b_2.t(callId);
        }
        destroy();
    }

    @Override
    public void onHold() {
        if (remoteConnection != null) {
            remoteConnection.hold();
        } else {
            final String callId = this.callId;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getCall(callId);
                if (call != null) {
                    call.hold();
                }
            }
        }

        // Local hold is set even when no backend call was found.
        setOnHold();
    }

    /*
     * Resumes the connection after a short delay on the main thread.
     */
    @Override
    public final void onUnhold() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Action 2 takes the resume branch of ConnectionUpdateTask.
        ConnectionUpdateTask connectionUpdate = new ConnectionUpdateTask(this, 2);
        handler.postDelayed(connectionUpdate, 300);
    }

    @Override
    public void onStateChanged(int state) {
        rawState = state;

        if (state == STATE_ACTIVE) {

            Boolean isLocal = isLocal();
            // Local calls get VoIP audio mode and remote ones do not; the setter runs only when
            // the mode differs.
            if (getAudioModeIsVoip() != isLocal) {
                setAudioModeIsVoip(isLocal);
            }

            // Becoming active makes this connection conferenceable; disconnecting removes it from
            // the conference.
            NativeConnectionService.setConferenceableConnections(this);
        } else if (state == STATE_DISCONNECTED) {
            NativeConnectionService.removeFromConference(this);
        }

        // Runs on every state change, not only on active and disconnected.
        NativeConnectionService.updateConferenceCapabilities();
    }

    @Override
    public void onPlayDtmfTone(char c) {
        if (remoteConnection != null) {
            remoteConnection.playDtmfTone(c);
        } else {
            // Remembered because onStopDtmfTone gets no digit, but cancelDtmf needs one.
            lastDtmfDigit = c;
            final String callId = this.callId;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getCall(callId);
                if (call != null) {
                    call.sendDtmf(c);
                }
            }
        }
    }

    @Override
    public void onStopDtmfTone() {
        if (remoteConnection != null) {
            remoteConnection.stopDtmfTone();
        } else {
            final char c = lastDtmfDigit;
            final String callId = this.callId;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getCall(callId);
                if (call != null) {
                    call.cancelDtmf(c);
                }
            }
        }
    }
}
