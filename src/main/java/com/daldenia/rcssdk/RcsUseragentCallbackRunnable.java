/*
 * Dispatches one native useragent event, captured with its fields, call id, call handle and float
 * data. run() stops while the owner's handler is 0, then switches on the event type. Types 0 and 1
 * report state, type 2 reports a capability update, types 8 through 12 go to the call manager, and
 * other types are ignored. State and capability listeners are iterated over copies, and each
 * listener's exception is logged so the remaining listeners still run.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import java.util.HashSet;

public final class RcsUseragentCallbackRunnable implements Runnable {
    public final RcsUseragent useragent, owner;
    public final int eventType;
    public final RcsFields params;
    public final int callId;
    public final long callHandle;
    public final float[] floatData;

    public RcsUseragentCallbackRunnable(
            RcsUseragent rcsUseragent, RcsUseragent owner, int eventType,
            RcsFields params, int callId, long callHandle,
            float[] floatData) {
        this.useragent = rcsUseragent;
        this.owner = owner;
        this.eventType = eventType;
        this.params = params;
        this.callId = callId;
        this.callHandle = callHandle;
        this.floatData = floatData;
    }

    @Override
    public final void run() {
        // A zero owner handler stops dispatch: the event is logged and dropped without reaching
        // any listener.
        if (owner.mHandler == 0L) {
            RcsLog.e("RcsUseragent", "CallbackRunnable.run instance handler is 0!!!");
            return;
        }
        RcsFields params = this.params;
        RcsUseragent instance = useragent;
        int eventType = this.eventType;
        switch (eventType) {

        // State events
        case 0:
        case 1:
            // State and registration state passed to listeners are read from the useragent itself,
            // not from the event fields.
            RcsUseragent.State state = instance.getState();
            RcsUseragent.RegistrationState regState = instance.getRegistrationState();
            RcsUseragent.State.fromInt(params.intValue(12, RcsUseragent.State.USERAGENT_STATE_DISABLED.ordinal()));
            RcsUseragent.RegistrationState.fromInt(params.intValue(13, RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_DISABLED.ordinal()));

            // A DISABLED state leaves mConfigured unchanged; any other state sets it true, except
            // UNCONFIGURED, which sets it false.
            if (state != RcsUseragent.State.USERAGENT_STATE_DISABLED) {
                instance.mConfigured = state != RcsUseragent.State.USERAGENT_STATE_UNCONFIGURED;
            }

            // Field 0 supplies the status handed to every state listener.
            final int exStatus = params.intValue(0, 0);

            for (IRcsUseragentState sl : new HashSet<>(instance.mStateListeners)) {
                try {
                    sl.onStateChanged(state, regState, exStatus);
                } catch (Exception e) {
                    RcsLog.e("RcsUseragent", "State updating exception", e);
                }
            }
            break;

        // Capability update
        case 2: {
            // Field 1 gives the URI and field 4 the status, with -1 given as the second argument
            // to intValue.
            String uri = params.strValue(1);
            int status = params.intValue(4, -1);

            for (IRcsCapabilities cl : new HashSet<>(instance.mCapabilitiesListeners)) {
                try {
                    cl.onCapabilitiesUpdate(uri, status);
                } catch (Exception e) {
                    RcsLog.e("RcsUseragent", "Capability update exception", e);
                }
            }
            break;
        }

        // Call events
        case 8:
        // All five call event types are forwarded together, with eventType passed along so the
        // receiver can tell them apart.
        case 9:
        case 10:
        case 11:
        case 12:
            instance.mCalls.onCallEvent(eventType, params, callId, callHandle, floatData);
            break;

        // Types 3 to 7 and any other value fall through here and are dropped without logging.
        default:
            break;
        }

    }
}
