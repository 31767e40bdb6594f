package app.ipcall;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the proximity overlay shown while the phone is at the ear: it takes every
 * touch, so nothing under the blank overlay can be pressed by the cheek.
 */
public final class OverlayTouchListener implements View.OnTouchListener {

    /**
     * Lint's accessibility warning is suppressed: the overlay only swallows touches and never
     * performs a click.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event, so no touch reaches the views below.
        return true;
    }
}
