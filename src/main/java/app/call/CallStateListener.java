package app.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

/**
 * Follows the state of ordinary (circuit-switched) calls while the call engine is enabled: the
 * call state (TelephonyManager.CALL_STATE_*), the number of a ringing call, and the number and id
 * of the call the app handed to the phone app. A state change runs {@link #stateCallback}.
 */
public class CallStateListener extends PhoneStateListener {

    public final TelephonyManager telephonyManager;
    /** Run on every call state change; may be null. */
    public Runnable stateCallback;
    public String incomingNumber;
    public String outgoingNumber;
    public String activeCallId;
    public int callState;

    public CallStateListener() {
        // Reads RcsApplication.instance, which must be set before this constructor runs.
        telephonyManager = (TelephonyManager) RcsApplication.instance.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void startListening(TelephonyManager manager) {
        // Nothing is received until this is called; construction alone registers nothing.
        manager.listen(this, LISTEN_CALL_STATE);
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // The state is stored before the callback runs, so the callback sees the new state.
        callState = state;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Only a ringing call records a number; off-hook leaves the numbers as they were.
                incomingNumber = phoneNumber;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // The call is over: its numbers and id are forgotten.
                incomingNumber = null;
                outgoingNumber = null;
                activeCallId = null;
                break;
            default:
                break;
        }
        RcsLog.w("CallStateListener", "CS call state %d", state);
        // With no callback, only the fields and the log change.
        if (stateCallback != null) {
            stateCallback.run();
        }
    }
}
