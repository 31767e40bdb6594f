/*
 * Tracks the calls of one user agent and turns native call events into listener callbacks.
 * Creation and lookup methods ask the native layer for a call handle and map it to an RcsCall
 * through a cache keyed by handle, so repeated lookups of one call return the same wrapper.
 * onCallEvent decodes the signal and the old and new states, stores the call's MOS values,
 * notifies the registered IRcsCall listeners, and drops the call from the cache on removal. A zero
 * handle stands for no call and yields null.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A class which takes care of calls when new engine call events occur.
 */

public class RcsCalls {
    private static final String DTAG = "RcsCalls";

    /**
     * Entries are added by creation and lookup methods and leave only when a removal event
     * arrives.
     */
    private final Map<Long, RcsCall>    mCalls          = new HashMap<>();
    /**
     * Adding the same listener twice registers it once, and notification order is unspecified.
     */
    private final Set<IRcsCall>         mCallListeners  = new HashSet<>();
    private final long                  mUserAgentHandle;

// JNI calls
    private native long             rcsCallByIndex(long handler, int idx);
    private native long             rcsCallsActive();
    private native int              rcsCallsConferenceCount(long handler);
    private native int              rcsCallsCount(long handler);
    private native long             rcsCallsCreate(long handler, String msisdn, String dispname);
    private native long             rcsCallsCreateVoip(long handler, String msisdn, String dispname);
    private native long             rcsCallsCreateVs(long handler, String msisdn, String dispname);
    private native long             rcsCallsFindByCallId(long handler, String callId);
    private native long             rcsCallsFindNext(long handler, String msisdn, long calllHandler);
    private native int              rcsCallsMaxCallsInConference(long handler);
    private native long             rcsCallsMerge(long handler, long heldHandler);
    private native long             rcsCallsParent(long handler);
    private native long             rcsCallsSplit(long handler);
    private native long             rcsCallsSubCall(long handle, int idx);

    public RcsCalls(final RcsUseragent userAgent) {
        mUserAgentHandle = userAgent.getHandler();
    }

    /**
     * Lookup-or-create: the first time handle 42 is seen, RcsCall(42) is built and cached, and a
     * second lookup returns that same object. A zero handle logs a warning and returns null
     * without touching the map.
     */
    private RcsCall callFromHandle(final long handle) {
        RcsCall call = null;

        if (handle != 0) {
            call = mCalls.get(handle);
            if (call == null) {
                call = new RcsCall(handle);
                mCalls.put(handle, call);
            }
        } else {
            RcsLog.w(DTAG, "callFromHandle handle is zero");
        }
        return call;
    }

    public void addListener(final IRcsCall call) {
        mCallListeners.add(call);
    }

    public RcsCall create(final String msisdn, final String dispName) {
        // Builds the wrapper directly and stores it, replacing any cached wrapper with the same
        // handle; a zero handle from the engine gives null. createVoip and createVs follow the
        // same steps.
        long callHandler = rcsCallsCreate(mUserAgentHandle, msisdn, dispName);
        RcsCall call = null;
        if (callHandler != 0) {
            call = new RcsCall(callHandler);
            mCalls.put(callHandler, call);
        }
        return call;
    }

    public RcsCall createVoip(final String msisdn, final String dispName) {
        long callHandler = rcsCallsCreateVoip(mUserAgentHandle, msisdn, dispName);
        RcsCall call = null;
        if (callHandler != 0) {
            call = new RcsCall(callHandler);
            mCalls.put(callHandler, call);
        }
        return call;
    }

    public RcsCall createVs(final String msisdn, final String dispName) {
        long callHandler = rcsCallsCreateVs(mUserAgentHandle, msisdn, dispName);
        RcsCall call = null;
        if (callHandler != 0) {
            call = new RcsCall(callHandler);
            mCalls.put(callHandler, call);
        }

        return call;
    }

    public RcsCall find(final String msisdn) {
        // Passing null makes findNext start from handle 0.
        return findNext(msisdn, null);
    }

    public RcsCall findByCallId(final String callId) {
        return callFromHandle(rcsCallsFindByCallId(mUserAgentHandle, callId));
    }

    public RcsCall findCallWithState(final RcsCall.CallState state) {
        // Looks only at cached wrappers and calls getState on each, which is one native query per
        // call. HashMap order is unspecified, so when several calls match, which one is returned
        // is not fixed.
        for (RcsCall call : mCalls.values()) {
            if (call.getState() == state) {
                return call;
            }
        }
        return null;
    }

    public RcsCall findNext(final String msisdn, final RcsCall prevCall) {
        // Pass the previous result to continue the search; for example find(n) then findNext(n,
        // first) walks the calls for one number until null comes back.
        long prevCallHandler = prevCall != null ? prevCall.getHandler() : 0;
        return callFromHandle(rcsCallsFindNext(mUserAgentHandle, msisdn, prevCallHandler));
    }

    public RcsCall getActive() {
        return callFromHandle(rcsCallsActive());
    }

    public RcsCall getCallByIndex(final int idx) {
        return callFromHandle(rcsCallByIndex(mUserAgentHandle, idx));
    }

    public int getCallCount() {
        // The count comes from the engine, so it can include calls never wrapped here.
        int engineCallCount = rcsCallsCount(mUserAgentHandle);

        mCalls.size();

        return engineCallCount;
    }

    public int getConferenceCallCount(final RcsCall call) {
        // Uses the call's own handle rather than the user-agent handle, as do getParent,
        // getSubcall, mergeCalls and splitCalls.
        return rcsCallsConferenceCount(call.getHandler());
    }

    public int getMaxCallsInConference() {
        return rcsCallsMaxCallsInConference(mUserAgentHandle);
    }

    public RcsCall getParent(final RcsCall call) {
        return callFromHandle(rcsCallsParent(call.getHandler()));
    }

    public RcsCall getSubcall(final RcsCall parent, final int idx) {
        return callFromHandle(rcsCallsSubCall(parent.getHandler(), idx));
    }

    public boolean hasListenerAdded(final IRcsCall call) {
        return mCallListeners.contains(call);
    }

    public RcsCall mergeCalls(final RcsCall activeCall, final RcsCall heldCall) {
        return callFromHandle(rcsCallsMerge(activeCall.getHandler(), heldCall.getHandler()));
    }

    public void onCallEvent(final int signal, final RcsFields fields,
                            final int error, final long callHandler, final float[] mosValues) {
        IRcsCall.CallEvent event;

        // Only signals 8 to 12 map to events; any other signal is logged and the method returns
        // before the cache or listeners are touched.
        switch (signal) {
            case 8:
                event = IRcsCall.CallEvent.CALL_ADDED;
                break;
            case 9:
                event = IRcsCall.CallEvent.CALL_REMOVED;
                break;
            case 10:
                event = IRcsCall.CallEvent.CALL_STATE_CHANGED;
                break;
            case 11:
                event = IRcsCall.CallEvent.CALL_MEDIA_UPDATED;
                break;
            case 12:
                event = IRcsCall.CallEvent.CALL_PENDING_DTMF;
                break;
            default:
                RcsLog.e(DTAG, "onCallEvent unhandled event: %s", signal);
                return;
        }

        // Change the received call state to a fully qualified one
        final int newValue = fields.intValue(9, -1);
        // Field 9 holds the new state and field 10 the old one as CallState ordinals, with -1
        // meaning absent and giving null; for example 5 gives RCS_CALL_STATE_CONNECTED.
        RcsCall.CallState newState = newValue != -1 ? RcsCall.CallState.values()[newValue] : null;

        final int oldValue = fields.intValue(10, -1);
        RcsCall.CallState oldState = oldValue != -1 ? RcsCall.CallState.values()[oldValue] : null;

        // An event for an unseen handle creates and caches its wrapper. A zero handle gives a null
        // call, which is still passed to listeners.
        RcsCall call = callFromHandle(callHandler);
        if (call != null) {
            call.setLastReportedMos(mosValues);
        }

        // Iterating a copy lets listeners add or remove themselves during dispatch. A listener
        // that throws is logged, and the remaining listeners are still called.
        for (IRcsCall callListener : new HashSet<>(mCallListeners)) {
            try {
                callListener.onCallEvent(event, newState, oldState, call, error);
            } catch (Exception exc) {
                RcsLog.e(DTAG, "Call state updating exception", exc);
            }
        }

        // Removed calls are dropped from the local cache
        if (signal == 9) {
            // This runs after dispatch, so listeners of the removal event still receive the cached
            // wrapper; a later lookup of this handle would build a new one.
            mCalls.remove(callHandler);
        }
    }

    public void removeListener(final IRcsCall call) {
        mCallListeners.remove(call);
    }

    public RcsCall splitCalls(final RcsCall conference) {
        return callFromHandle(rcsCallsSplit(conference.getHandler()));
    }
}
