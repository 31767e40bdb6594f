/*
 * Handles call events from the RCS SDK. It starts the call status service when a live call appears
 * and no service is bound, and it tags the call's log entry with feature values. It then forwards
 * the event to CallManager unless the call is only updating.
 */
package app.engine;

import android.os.Build;

import com.daldenia.rcssdk.IRcsCall;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.CallStatusService;

import app.rcs.ProfileUtils;

public final class CallEventListener implements IRcsCall {
    public CallEventListener() {
    }

    @Override
    public final void onCallEvent(IRcsCall.CallEvent callEvent, RcsCall.CallState callState, RcsCall.CallState prevState, RcsCall call, int callFlags) {
        CallManager.instance.mCalls.getParent(call);
        // Ended, verifying and init states never start the service. Any other state does, but only
        // while CallManager reports no bound call service, so repeated events do not restart it.
        if (callState != RcsCall.CallState.RCS_CALL_STATE_ENDED && callState != RcsCall.CallState.RCS_CALL_STATE_VERIFYING && callState != RcsCall.CallState.RCS_CALL_STATE_INIT && !CallManager.isCallServiceBound()) {
            CallStatusService.start(RcsApplication.instance.getApplicationContext());
        }
        // The two log tags are written by separate calls, and each happens only on API 26 and
        // later. An RCS call gets value 4. A call made while the engine is in Wi-Fi mode gets
        // value 8, and only when the profile flag is on.
        if (CallManager.isRcsCall(call)) {
            String callId = call.getCallId();
            if (Build.VERSION.SDK_INT >= 26) {
                CallLogsHandler.setEntryFeatures(4, callId);
            }
        }
        if (call != null && ProfileUtils.getBoolean("call_log_indicate_wifi_call", false) && RcsEngine.getConnectionMode() == RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI) {
            String callId = call.getCallId();
            if (Build.VERSION.SDK_INT >= 26) {
                CallLogsHandler.setEntryFeatures(8, callId);
            }
        }
        // UPDATING events still run the service and log steps above but are not passed to
        // CallManager listeners.
        if (callState != RcsCall.CallState.RCS_CALL_STATE_UPDATING) {
            CallManager.dispatchCallEvent(callEvent, callState, prevState, call, callFlags);
        }
        RcsLog.w("CallManager", "onCallEvent END");
    }
}
