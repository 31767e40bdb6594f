/*
 * Forwards each call event from the user agent to its CallAnalytics owner, passing the old and new
 * states in the owner's parameter order.
 */
package app.analytics;

import com.daldenia.rcssdk.IRcsCall;
import com.daldenia.rcssdk.RcsCall;

public final class CallEventListener implements IRcsCall {
    public final CallAnalytics owner;

    public CallEventListener(CallAnalytics owner) {
        this.owner = owner;
    }

    @Override
    public void onCallEvent(CallEvent event, RcsCall.CallState newState, RcsCall.CallState oldState, RcsCall call, int reason) {
        CallAnalytics ref = this.owner;
        ref.handleCallEvent(event, oldState, newState, call, reason);
    }
}
