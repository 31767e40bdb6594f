/*
 * Handles taps on the split and end buttons of one conference participant row. Each tap first
 * resolves the row's call id to a live call through getCall, then acts on the shared
 * CallManager.activeCall. It picks a platform telecom path or an SDK subcall path by whether the
 * active conference and the target are TelecomCallAdapter instances. A successful action may
 * rewrite CallManager.activeCall and previousCall and then hides the management layout; failures
 * are only logged.
 */
package app.ipcall;

import android.view.View;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.ipcall.IpCallManagementFragment;

import java.util.Collection;

import app.engine.CallManager;
import app.engine.UserAgentManager;

public final class CallActionListener implements View.OnClickListener {
    /**
     * 0 selects split; any other value selects end.
     */
    public final int mode;
    public final String callId;
    public final IpCallManagementFragment fragment;

    public CallActionListener(String callId, IpCallManagementFragment ipCallManagementFragment, int mode) {
        this.mode = mode;
        this.callId = callId;
        this.fragment = ipCallManagementFragment;
    }

    /**
     * Returns null when the id or user agent is missing, when there is no current call, or when no
     * participant matches. It searches CallManager.currentCall(), while onClick acts on
     * CallManager.activeCall.
     */
    public final CallWrapper getCall() {
        String id = this.callId;
        if (id == null) {
            RcsLog.e("IpCallMgmtListAdapter", "getCall, ID is null");
            return null;
        }
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null) {
            RcsLog.e("IpCallMgmtListAdapter", "getCall, UA is null");
            return null;
        }
        CallWrapper currentCall = CallManager.currentCall();
        if (currentCall != null) {
            if (currentCall instanceof TelecomCallAdapter) {
                // A telecom conference exposes its participants directly, and the matching
                // participant object itself is returned.
                for (CallWrapper participant : (Collection<CallWrapper>) currentCall.getParticipants()) {
                    if (participant.getCallId().equals(id)) {
                        return participant;
                    }
                }
            } else {
                // For an SDK conference each subcall is fetched by index and a match is wrapped in
                // a new CallWrapper; only this path logs a miss, with the subcall count.
                int conferenceCallCount = useragent.mCalls.getConferenceCallCount(currentCall.rcsCall);
                for (int index = 0; index < conferenceCallCount; index++) {
                    RcsCall subcall = useragent.mCalls.getSubcall(currentCall.rcsCall, index);
                    subcall.getCallId();
                    if (subcall.getCallId().equals(id)) {
                        return new CallWrapper(subcall);
                    }
                }
                RcsLog.e("IpCallMgmtListAdapter", "getCall did not find subcall, count: %d ID: %s", Integer.valueOf(conferenceCallCount), id);
            }
        }
        return null;
    }

    @Override
    public final void onClick(View view) {
        IpCallManagementFragment ipCallManagementFragment = this.fragment;
        String id = this.callId;
        int action = this.mode;
        // Shared by both branches: the end path stores the matched subcall here, and the split
        // path stores the leg that becomes previousCall.
        RcsCall rcsCall = null;
        if (action != 0) {
            CallWrapper call = getCall();
            if (call == null) {
                RcsLog.e("IpCallMgmtListAdapter", "onClick end call, call is null, ID: %s", id);
            } else {
                boolean ended = false;
                // Only a conference active call is handled; for any other active call ended stays
                // false and the failure is logged.
                if (CallManager.activeCall != null && CallManager.activeCall.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                    if (CallManager.activeCall instanceof TelecomCallAdapter) {
                        // The telecom path counts the end request as succeeded without checking
                        // what end returns.
                        call.end();
                        ended = true;
                    } else if (!(call instanceof TelecomCallAdapter)) {
                        int conferenceCallCount = CallManager.rcsUseragent.mCalls.getConferenceCallCount(CallManager.activeCall.rcsCall);
                        RcsCall remainingCall = null;
                        // With two legs, ending one leaves a single call, so the other leg is
                        // recorded first; for example, ending A in {A, B} makes B the active call.
                        // With three or more legs, activeCall stays the conference.
                        if (conferenceCallCount <= 2) {
                            for (int index = 0; index < conferenceCallCount; index++) {
                                RcsCall subcall = CallManager.rcsUseragent.mCalls.getSubcall(CallManager.activeCall.rcsCall, index);
                                if (!subcall.getCallId().equals(call.getCallId())) {
                                    remainingCall = subcall;
                                    break;
                                }
                            }
                        }
                        ended = call.end();
                        if (ended && remainingCall != null) {
                            CallManager.activeCall = new CallWrapper(remainingCall);
                        }
                    } else {
                        // A telecom target inside an SDK conference is ended through the SDK
                        // subcall with the same id; if none matches, ended stays false.
                        int conferenceCallCount = CallManager.rcsUseragent.mCalls.getConferenceCallCount(CallManager.activeCall.rcsCall);
                        for (int index = 0; index < conferenceCallCount; index++) {
                            RcsCall subcall = CallManager.rcsUseragent.mCalls.getSubcall(CallManager.activeCall.rcsCall, index);
                            if (subcall.getCallId().equals(call.getCallId())) {
                                rcsCall = subcall;
                                break;
                            }
                        }
                        if (rcsCall != null) {
                            ended = rcsCall.end();
                        }
                    }
                }
                if (ended) {
                    ipCallManagementFragment.hideLayout();
                } else {
                    RcsLog.e("IpCallMgmtListAdapter", "onClick end failed");
                }
            }
        } else {
            RcsLog.e("IpCallMgmtListAdapter", "onClick SPLIT");
            CallWrapper call = getCall();
            if (call == null) {
                RcsLog.e("IpCallMgmtListAdapter", "onClick split call, call is null, ID: %s", id);
            } else {
                boolean split = false;
                // Splitting, like ending, is only attempted while the active call is a conference.
                if (CallManager.activeCall != null && CallManager.activeCall.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                    if (CallManager.activeCall instanceof TelecomCallAdapter) {
                        split = CallManager.activeCall.splitFromConference(call);
                    } else if (call instanceof TelecomCallAdapter) {
                        RcsCall foundCall = CallManager.rcsUseragent.mCalls.findByCallId(call.getCallId());
                        // Only a non-null split result counts as success; the old conference
                        // becomes previousCall and the telecom target becomes the active call.
                        if (foundCall != null && CallManager.rcsUseragent.mCalls.splitCalls(foundCall) != null) {
                            CallManager.previousCall = CallManager.activeCall;
                            CallManager.activeCall = call;
                            Object[] arguments = {call.getCallId()};
                            try {
                                NativeConnectionService service = NativeConnectionService.instance;
                                Class[] parameterTypes = {String.class};
                                // The native connection service is told about the split through reflection.
                                NativeConnectionService.class.getMethod("splitConference", parameterTypes)
                                        .invoke(NativeConnectionService.class, arguments);
                            } catch (Exception e) {
                                RcsLog.e("NativeDialler", "invokeSplitConference", e);
                            }
                            // Success is reported even when the reflective notification throws,
                            // because that exception is caught and logged above.
                            split = true;
                        }
                    } else {
                        int conferenceCallCount = CallManager.rcsUseragent.mCalls.getConferenceCallCount(CallManager.activeCall.rcsCall);
                        // Which leg becomes previousCall depends on size: splitting A from {A, B}
                        // leaves B as previousCall, while splitting A from {A, B, C} makes the
                        // remaining conference itself previousCall.
                        if (conferenceCallCount <= 2) {
                            for (int index = 0; index < conferenceCallCount; index++) {
                                RcsCall subcall = CallManager.rcsUseragent.mCalls.getSubcall(CallManager.activeCall.rcsCall, index);
                                if (!subcall.getCallId().equals(call.getCallId())) {
                                    rcsCall = subcall;
                                    break;
                                }
                            }
                        } else {
                            rcsCall = CallManager.activeCall.rcsCall;
                        }
                        RcsCall splitCall = CallManager.rcsUseragent.mCalls.splitCalls(call.rcsCall);
                        if (splitCall != null) {
                            // Both wrappers are replaced only when the SDK returns the split call;
                            // on null the shared state is left untouched.
                            CallManager.previousCall = new CallWrapper(rcsCall);
                            CallManager.activeCall = new CallWrapper(splitCall);
                            split = true;
                        }
                    }
                }
                if (split) {
                    ipCallManagementFragment.hideLayout();
                } else {
                    RcsLog.e("IpCallMgmtListAdapter", "onClick split failed");
                }
            }
        }
    }
}
