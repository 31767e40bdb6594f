/*
 * Local Conference that the platform drives, forwarding each user action either to a
 * RemoteConference or to the conference RcsCall held by CallManager. Disconnect, hold and DTMF
 * choose a backend by useNativeCalls, while merge and separate choose by whether remoteConference
 * is set, and swap acts only on a remote conference. Every RcsCall path runs only when b_2.p() is
 * true and does nothing when CallManager has no conference call. Membership and capabilities live
 * in NativeConnectionService's static conference state, so hold, merge and separate end by calling
 * updateConferenceCapabilities.
 */
package app.telecom;

import android.os.Handler;
import android.os.Looper;
import android.telecom.Conference;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.RemoteConference;

import androidx.viewpager2.widget.b_2;

import app.engine.CallManager;
import app.engine.DialerEngine;
import app.inapp.ViewActionRunnable;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsCalls;
import com.daldenia.rcssdk.RcsLog;

public final class NativeConference extends Conference {
    /**
     * Null when the conference is run locally; ConferenceCallbackListener.onDestroyed sets it to
     * null.
     */
    public RemoteConference remoteConference;
    /**
     * Last digit sent by onPlayDtmfTone; it is kept because onStopDtmfTone receives no digit but
     * RcsCall.cancelDtmf takes one.
     */
    public char lastDtmfDigit;
    /**
     * Picks the RcsCall path in the disconnect, hold and DTMF handlers; merge and separate do not
     * read it.
     */
    public boolean useNativeCalls;


    public NativeConference(PhoneAccountHandle accountHandle) {
        super(accountHandle);

    }

    @Override
    public final void onDisconnect() {
        if (useNativeCalls) {
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall conference = CallManager.getConferenceCall();
                if (conference != null) {
                    conference.end();
                }
            }
        } else {
            if (remoteConference != null) {
                remoteConference.disconnect();
            }
        }

        // The conference is marked LOCAL-disconnected and destroyed at once, whatever the end or
        // disconnect request does.
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
        destroy();
    }

    @Override
    public final void onHold() {
        // Local hold is set before the request is sent, without waiting for the backend to
        // confirm.
        setOnHold();

        if (useNativeCalls) {
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall conference = CallManager.getConferenceCall();
                if (conference != null) {
                    conference.hold();
                }
            }
        } else if (remoteConference != null) {
            remoteConference.hold();
        }

        NativeConnectionService.updateConferenceCapabilities();
    }

    @Override
    public final void onMerge() {
        if (remoteConference != null) {

            // Find an active or held connection that is not yet part of the conference.
            Connection connectionToMergeWith = null;
            if (NativeConnectionService.conference != null) {
                for (Connection c : NativeConnectionService.instance.getAllConnections()) {
                    final Conference conference = NativeConnectionService.conference;
                    // Connections already in the conference are skipped; the first active or held
                    // one in getAllConnections order is chosen.
                    if (conference == null || !conference.getConnections().contains(c)) {
                        final int state = c.getState();
                        if (state == Connection.STATE_ACTIVE || state == Connection.STATE_HOLDING) {
                            connectionToMergeWith = c;
                            break;
                        }
                    }
                }
            }

            // When nothing qualifies, the merge is only logged and is not reported to the
            // platform.
            if (connectionToMergeWith == null) {
                RcsLog.w("NativeConnectionService", "getConnectionToMergeWithConference not found");
            }

            if (connectionToMergeWith != null) {
                // Hands over to onMerge(Connection), which conferences the chosen connection with
                // the remote connection of every current member.
                onMerge(connectionToMergeWith);
            }
        } else {
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall conference = CallManager.getConferenceCall();
                final RcsCalls calls = CallManager.rcs.mCalls;
                RcsCall otherCall = null;
                if (conference != null) {
                    // Merge the first top-level call that is not itself a conference.
                    for (int i = 0; i < calls.getCallCount(); i++) {
                        final RcsCall call = calls.getCallByIndex(i);
                        // Example: with calls [conference, A as a child of the conference, B], B
                        // is picked, because the conference fails the type test and A has a
                        // parent.
                        if (call.getType() != RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                            if (calls.getParent(call) == null) {
                                otherCall = call;
                                break;
                            }
                        }
                    }

                    if (otherCall != null) {
                        calls.mergeCalls(conference, otherCall);
                    } else {
                        RcsLog.w("CallManager", "onMergeConference, other call not found");
                    }
                } else {
                    RcsLog.w("CallManager", "onMergeConference, conference not found");
                }
            }

            // Runs even when no merge happened or b_2.p() is false.
            NativeConnectionService.addNewConnectionToConference();

            NativeConnectionService.updateConferenceCapabilities();
        }
    }

    @Override
    public final void onMerge(Connection connection) {
        // Uses the service's static conference, not this object, so it acts on whichever
        // conference the service is tracking.
        Conference conference = NativeConnectionService.conference;
        if (conference != null) {
            // Only an active or held conference takes a merge; in any other state nothing happens.
            if (conference.getState() == Connection.STATE_ACTIVE || conference.getState() == Connection.STATE_HOLDING) {
                NativeConnection nativeConnection = (NativeConnection) connection;
                for (Connection c : conference.getConnections()) {
                    // Each member is cast to NativeConnection, so every member must be one.
                    NativeConnectionService.instance.conferenceRemoteConnections(nativeConnection.remoteConnection, ((NativeConnection) c).remoteConnection);
                }
            }
        }
    }

    @Override
    public final void onPlayDtmfTone(char c) {
        if (useNativeCalls) {
            lastDtmfDigit = c;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getConferenceCall();
                if (call != null) {
                    call.sendDtmf(c);
                }
            }
        } else if (remoteConference != null) {
            remoteConference.playDtmfTone(c);
        }
    }

    @Override
    public final void onSeparate(Connection connection) {
        NativeConnection nativeConnection = (NativeConnection) connection;

        if (remoteConference != null) {
            // With a remote conference, splitting is left to the remote side; the local path below
            // also updates membership and holds what remains.
            remoteConference.separate(nativeConnection.remoteConnection);
        } else {
            final String newCallId = nativeConnection.callId;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall conference = CallManager.getConferenceCall();
                if (conference != null) {
                    // Finds the member matching the separated connection's callId before splitting
                    // it out.
                    final RcsCall otherCall = CallManager.getConferenceMember(newCallId, conference);
                    if (otherCall != null) {
                        CallManager.rcs.mCalls.splitCalls(otherCall);
                    }
                }
            }
            NativeConnectionService.removeFromConference(connection);
            // The remaining conference is put on hold, which with useNativeCalls also holds the
            // RcsCall conference.
            onHold();
            NativeConnectionService.updateConferenceCapabilities();
        }
    }

    @Override
    public final void onStopDtmfTone() {
        if (useNativeCalls) {
            // Cancels the digit remembered by onPlayDtmfTone, since this callback has no digit of
            // its own.
            final char c = lastDtmfDigit;
            if (b_2.p()) {
                final DialerEngine engine = (DialerEngine) b_2.j().o;
                final RcsCall call = CallManager.getConferenceCall();
                if (call != null) {
                    call.cancelDtmf(c);
                }
            }
        } else if (remoteConference != null) {
            remoteConference.stopDtmfTone();
        }
    }

    @Override
    public final void onSwap() {
        // Read once into a local; with no remote conference a swap does nothing.
        final RemoteConference c = remoteConference;
        if (c != null) {
            c.swap();
        }
    }

    @Override
    public final void onUnhold() {
        // Resume after a short delay on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // Unlike onHold, no state change happens in this method; it only posts the runnable.
        handler.postDelayed(new ViewActionRunnable(25, this), 300L);
    }
}
