/*
 * Runs a queued update against the call screen fragment. Mode 0 refreshes the elapsed-time text
 * and the controls, then asks the fragment to schedule the next update. Modes 1 to 4 fade in the
 * caller, duration, hold and merge views, and any other mode fades in the hold view.
 */
package app.ipcall;

import android.text.format.DateUtils;
import android.view.View;

import app.engine.CallManager;
import app.ui.ViewAnimations;

import java.util.Date;

public final class CallViewUpdater implements Runnable {
    public final int mode;
    public final CallMainFragment fragment;

    public CallViewUpdater(CallMainFragment callMainFragment, int mode) {
        this.mode = mode;
        this.fragment = callMainFragment;
    }

    @Override
    public final void run() {
        CallMainFragment callMainFragment = this.fragment;
        switch (this.mode) {
            case 0:
                CallWrapper call = CallManager.currentCall();
                if (CallMainFragment.isCallActive(call)) {
                    long startTime = call.getStartTime();
                    // Elapsed seconds are rounded from milliseconds, and a start time of 0 is read
                    // as no time: 65,400 ms gives 65.4, which rounds to 65 and shows as 01:05.
                    callMainFragment.durationView.setText(DateUtils.formatElapsedTime(Math.round(((startTime != 0 ? new Date().getTime() - startTime : 0L) / 1000.0f))));
                }
                callMainFragment.refreshControls();
                // This runs on every pass whether or not the call is active, so the duration text
                // changes only for active calls while the controls keep refreshing.
                callMainFragment.scheduleUpdate();
                return;
            case 1:
                ViewAnimations.animateVisibility(callMainFragment.callerView, View.VISIBLE);
                return;
            case 2:
                ViewAnimations.animateVisibility(callMainFragment.durationView, View.VISIBLE);
                return;
            case 3:
                ViewAnimations.animateVisibility(callMainFragment.holdView, View.VISIBLE);
                return;
            case 4:
                ViewAnimations.animateVisibility(callMainFragment.mergeView, View.VISIBLE);
                return;
            default:
                ViewAnimations.animateVisibility(callMainFragment.holdView, View.VISIBLE);
                return;
        }
    }
}
