/*
 * Receives screen on and off broadcasts and, once enabled, runs a stored task a short delay after
 * the screen turns off, unless the screen turns back on first.
 */
package app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.inapp.ViewActionRunnable;
import app.ui.base.TaskRunnable;

import com.daldenia.rcssdk.RcsLog;

public final class ScreenOffDetector extends BroadcastReceiver
{
    /**
     * Must be set true before events are acted on. While false, every broadcast is only logged.
     */
    public boolean enabled;
    public final Handler handler;
    public TaskRunnable callControl;
    public ViewActionRunnable screenOffRunnable;
    public boolean screenOn;
    public static final int UNUSED_CODE;

    static 
    {
        UNUSED_CODE = 0;
    }

    public ScreenOffDetector()
    {
        screenOffRunnable = null;
        callControl = null;
        enabled = false;
        handler = new Handler();
        screenOn = false;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        intent.getAction();
        if(!enabled)
        {
            RcsLog.w("ScreenOffDetector", "onReceive - NOT ENABLED!");
            return;
        }
        // The delay is 250 ms once a SCREEN_ON has been seen and 800 ms before that. A SCREEN_ON
        // arriving within the delay cancels the pending task.
        if("android.intent.action.SCREEN_OFF".equals(intent.getAction()))
            handler.postDelayed(screenOffRunnable, screenOn ? 250L : 800L);
        else
        if("android.intent.action.SCREEN_ON".equals(intent.getAction()))
        {
            handler.removeCallbacks(screenOffRunnable);
            screenOn = true;
        }
    }

}
