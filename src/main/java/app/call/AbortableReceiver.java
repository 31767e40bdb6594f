/*
 * Base broadcast receiver that can stop an ordered broadcast and drop its result, with a feature
 * flag read once from app resources.
 */
package app.call;

import android.content.BroadcastReceiver;

import app.rcs.ConfigUtils;

public abstract class AbortableReceiver extends BroadcastReceiver
{
    public static final boolean featureEnabled;

    public AbortableReceiver()
    {
    }

    public final void clearResultData()
    {
        if(getResultData() != null)
        {
            abortBroadcast();
            setResultData(null);
        }
    }

    static 
    {
        featureEnabled = ConfigUtils.getAppResources().getBoolean(2131034137);
    }
}
