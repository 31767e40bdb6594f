/*
 * Gates a call that is waiting in verification on Wi-Fi signal quality. A scan result either lets
 * the call ring or rejects it. After that, the receiver unregisters itself and releases its wake
 * lock.
 */
package app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import app.engine.CallManager;
import app.rcs.ProfileUtils;

import com.daldenia.rcssdk.RcsCall;

import app.wakelock.WakeLockHelper;

import persistence.handlers.CallbackDispatcher;

public final class WifiScanReceiver extends BroadcastReceiver
{
    public CallbackDispatcher callback;
    public final Context context;
    public boolean registered;
    public final WakeLockHelper wakeLock;

    public WifiScanReceiver(Context context1)
    {
        callback = null;
        registered = false;
        context = context1;
        wakeLock = new WakeLockHelper(0x10000006, "com.example.app:WlanScanWakelog");
    }

    /**
     * The verdict is applied only when a callback is set and a call in the verifying state exists.
     * The rejection code comes from the profile, with 488 passed as the fallback.
     */
    public final void finishScan(boolean flag)
    {
        if(registered)
            context.unregisterReceiver(this);
        registered = false;
        if(callback != null)
        {
            RcsCall call = CallManager.rcsSession.mCalls.findCallWithState(RcsCall.CallState.RCS_CALL_STATE_VERIFYING);
            if(call != null)
                if(flag)
                {
                    call.doRinging();
                } else
                {
                    int i = (int)ProfileUtils.getLong(488L, "bad_wifi_rejection_code");
                    call.reject(i);
                }
        }
        wakeLock.release();
    }

    @Override
    public final void onReceive(Context context1, Intent intent)
    {
        if("android.net.wifi.SCAN_RESULTS".equals(intent.getAction()))
        {
            // For example, with a threshold of -70, an RSSI of -65 lets the call ring and an RSSI
            // of -80 rejects it.
            int i = (int)ProfileUtils.getLong(0L, "min_wifi_signal_strength");
            // A threshold of 0 accepts any signal strength
            finishScan(i == 0 || ((WifiManager)context.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getRssi() >= i);
        }
    }
}
