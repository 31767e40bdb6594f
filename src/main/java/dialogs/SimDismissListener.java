package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.telecom.Call;

import com.daldenia.dialler.nativeintegration.integration.NativeCallService;

import java.util.concurrent.atomic.AtomicBoolean;

import app.telecom.CallHandle;

/**
 * Closing the SIM picker: without a choice the call that waits for a SIM is given up; the
 * picker's activity closes either way.
 */
public final class SimDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final AtomicBoolean chosen;

    public SimDismissListener(Activity activity, AtomicBoolean chosen) {
        this.activity = activity;
        this.chosen = chosen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismiss, including after a SIM row closes the sheet; the flag tells
        // the two apart.
        if (!chosen.get()) {
            for (CallHandle handle : NativeCallService.activeCalls.values()) {
                if (handle.call.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
                    // Every call still waiting for a SIM is disconnected, not just one.
                    handle.call.disconnect();
                }
            }
        }
        activity.finish();
    }
}
