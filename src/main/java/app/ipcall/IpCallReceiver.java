/*
 * Broadcast receiver bound to an IpCallActivity, with kind selecting the handling. Kind 0 reacts
 * to the screen turning on. Any other kind reacts to service-state or connectivity broadcasts by
 * having the activity handle a call end once the user agent is registered.
 */
package app.ipcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import app.engine.CallManager;
import app.engine.UserAgentManager;

public final class IpCallReceiver extends BroadcastReceiver {

    public final int kind;
    public final IpCallActivity activity;

    public IpCallReceiver(IpCallActivity ipCallActivity, int status) {
        kind = status;
        activity = ipCallActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action;

        switch (kind) {
            case 0:
                // The lifecycle state is read before the action is checked. It is used afterwards
                // so the screen and proximity views are updated only while the activity is
                // resumed.
                androidx.lifecycle.Lifecycle.State state = activity.getLifecycle().getCurrentState();
                if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                    // Ringing is refreshed only when there is exactly one call, it is the current
                    // call, it is ringing and it has no pending hold.
                    if (CallManager.getCallCount() == 1 && CallManager.currentCall != null) {
                        if (CallManager.currentCall.getState() == RcsCall.CallState.RCS_CALL_STATE_RINGING) {
                            if (!CallManager.currentCall.pendingHold) {
                                CallManager.refreshRinging();
                            }
                        }
                    }
                    if(state == androidx.lifecycle.Lifecycle.State.RESUMED) {
                        if (IpCallActivity.resourceFlag) {
                        }
                        activity.updateScreenState();
                        activity.updateProximityFragment();
                    }
                }
                return;
            default:
                action = intent.getAction();
                boolean isRegistered = UserAgentManager.isRegistered();
                RcsApplication rcsApplication = RcsApplication.instance;
                long now = System.currentTimeMillis();
                // Either action qualifies, and any other action is ignored. handleCallEnd(true)
                // runs only if the user agent is registered when the broadcast arrives.
                if ("za.co.rain.raintalk.SERVICE_STATE_CHANGED".equals(action) || "za.co.rain.raintalk.CONNECTIVITY_UPDATED".equals(action)) {
                    if (isRegistered) {
                        if (IpCallActivity.resourceFlag) {
                        }
                        activity.handleCallEnd(true);
                    }
                }
                return;
        }
    }
}
