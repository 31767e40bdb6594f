/*
 * A touch listener that marks every touch event as handled, whatever the view or event.
 */
package app.ipcall;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
