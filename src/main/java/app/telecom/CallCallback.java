/*
 * Reacts to platform Call state changes for calls tracked in NativeCallService.activeCalls, which
 * are looked up by the ID that CallHandle.getCallId derives. Calls for which
 * NativeCallService.hasMatchingChildCall returns true are skipped. Otherwise the tracked handle is
 * passed to b_2.v. When the new state is holding, every other active handle without a matching
 * child call is passed to b_2.v as well. The other overrides keep no state.
 */
package app.telecom;

import android.telecom.Call;

import androidx.viewpager2.widget.b_2;

import com.daldenia.dialler.nativeintegration.integration.NativeCallService;

import java.util.List;

public final class CallCallback extends Call.Callback {
    /**
     * Passed to hasMatchingChildCall on each state change; set once in the constructor.
     */
    public final NativeCallService service;

    public CallCallback(NativeCallService service) {
        this.service = service;
    }

    @Override
    public final void onCallDestroyed(Call call) {
        // For now, isn't used.
    }

    @Override
    public final void onConferenceableCallsChanged(Call call, List<Call> conferenceable) {
        Call.Details details = call.getDetails();
        details.toString();
    }

    @Override
    public final void onDetailsChanged(Call call, Call.Details details) {
        details.toString();
    }

    @Override
    public final void onPostDialWait(Call call, String remainingPostDialSequence) {
        // For now, isn't used.
    }

    @Override
    public final void onStateChanged(Call call, int state) {
        final boolean childIsCall = NativeCallService.hasMatchingChildCall(call, service);
        // The lookup finds a handle only if activeCalls was keyed with getCallId for this same
        // call; a null result skips all further work.
        final String otherCallId = CallHandle.getCallId(call);
        if (!childIsCall) {
            final CallHandle otherCall = NativeCallService.activeCalls.get(otherCallId);
            if (otherCall != null) {
                b_2.v(otherCall);
                // On hold, each other handle whose call still reports STATE_ACTIVE and has no
                // matching child call is also passed to b_2.v; the call that just went to hold
                // normally fails the active test.
                if (state == Call.STATE_HOLDING) {
                    for (CallHandle handle : NativeCallService.activeCalls.values()) {
                        if (handle.call.getState() == Call.STATE_ACTIVE) {
                            if (!NativeCallService.hasMatchingChildCall(handle.call, service)) {
                                b_2.v(handle);
                            }
                        }
                    }
                }
            }
        }
    }
}
