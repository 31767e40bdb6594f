package app.callforward;

import com.daldenia.rcssdk.RcsLog;

import network.ResponseCallback;
import pns.CallEntry;

/**
 * Follows the forwarding of a call. As the callback of the push backend's "call/forward" request
 * it marks the waiting call as forwarded (state 2), so it is not forwarded again; run on a
 * CallForwardHolder's executor it reports the forwarding update.
 */
public final class CallForwardListener implements Runnable, ResponseCallback {

    /** State of a call entry whose forwarding the backend accepted. */
    public static final int STATE_FORWARDED = 2;

    public final Object target;

    public CallForwardListener(Object target) {
        this.target = target;
    }

    @Override
    public void onResponse(String response) {
        // A target of any other type ignores the response.
        if (target instanceof CallEntry) {
            CallEntry entry = (CallEntry) target;
            // Only a waiting call (state 1) becomes forwarded; other states are kept, yet the log
            // line is still written.
            if (entry.state == 1) {
                entry.state = STATE_FORWARDED;
            }
            RcsLog.w("CallForward", "call %s forwarded", entry.callId);
        }
    }

    @Override
    public void run() {
        // target must not be null here.
        RcsLog.w("CallForward", "forwarding update for %s", target.getClass().getSimpleName());
    }
}
