/*
 * Tracks vertical drags on a view and reports them to every fragment in listeners. Each move calls
 * onDragDown or onDragUp with the distance capped at the matching limit. On release, a drag past
 * the limit calls onSwipeDown or onSwipeUp, and a shorter one queues onSwipeReset after 50 ms.
 * Every event then goes to a GestureDetector whose SwipeGestureListener turns fast flings into
 * swipes and cancels that queued reset. All thresholds are read once from dimension resources, in
 * pixels.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.inapp.MultiWrapper;

import java.util.ArrayList;

/** View.OnTouchListener implementation for fragments that support gesture controls. */
public final class SwipeTouchListener implements View.OnTouchListener {
    /**
     * A fragment added twice is notified twice.
     */
    public final ArrayList<CallControlsFragmentBase> listeners = new ArrayList<>();

    public final int flingDownVelocity;
    public final int flingUpVelocity;

    public final int flingDownDistance;
    public final int flingUpDistance;

    public final GestureDetector gestureDetector;

    public final int dragDownLimit;
    public final int dragUpLimit;

    public final Handler handler = new Handler();
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);

            for (CallControlsFragmentBase callback : listeners) {
                callback.onSwipeReset();
            }
        }
    };

    /**
     * Signed travel since ACTION_DOWN: positive means down, negative means up.
     */
    public float dragDistance;
    public float touchStartY;

    public SwipeTouchListener(Context context) {
        SwipeGestureListener ownerGestureListener = new SwipeGestureListener(this);

        dragDownLimit = context.getResources().getDimensionPixelSize(R.dimen.drag_down_limit);
        dragUpLimit = context.getResources().getDimensionPixelSize(R.dimen.drag_up_limit);

        flingDownVelocity =
            context.getResources().getDimensionPixelSize(R.dimen.fling_down_velocity_limit);
        flingUpVelocity =
            context.getResources().getDimensionPixelSize(R.dimen.fling_up_velocity_limit);

        flingDownDistance =
            context.getResources().getDimensionPixelSize(R.dimen.fling_down_distance_limit);
        flingUpDistance =
            context.getResources().getDimensionPixelSize(R.dimen.fling_up_distance_limit);

        gestureDetector = new GestureDetector(context, ownerGestureListener);
        // Long presses are disabled so a held finger still ends in a fling check.
        gestureDetector.setIsLongpressEnabled(false);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                dragDistance = 0;
                break;

            case MotionEvent.ACTION_UP:
                // A zero drag falls into this up branch and counts as a swipe only if dragUpLimit
                // is 0.
                if (dragDistance <= 0 && Math.abs(dragDistance) >= dragUpLimit) {
                    handler.removeCallbacks(hideRunnable);

                    for (CallControlsFragmentBase callback : listeners) {
                        callback.onSwipeUp();
                    }
                } else if (dragDistance > 0 && Math.abs(dragDistance) >= dragDownLimit) {
                    handler.removeCallbacks(hideRunnable);

                    for (CallControlsFragmentBase callback : listeners) {
                        callback.onSwipeDown();
                    }
                } else {
                    handler.removeCallbacks(hideRunnable);
                    // Short drag: reset after 50 ms. The gesture detector runs right after this,
                    // and if it reports a fling, the reset is removed before it fires.
                    handler.postDelayed(hideRunnable, 50);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                dragDistance = event.getY() - touchStartY;

                for (CallControlsFragmentBase callback : listeners) {
                    // Example: start at 500 and move to 650. dragDistance is 150, and each
                    // fragment gets onDragDown(min(150, dragDownLimit), dragDownLimit). A drag of
                    // exactly zero goes to onDragUp.
                    int pixelDistance = Math.abs(Math.round(dragDistance));

                    if (dragDistance > 0) {
                        callback.onDragDown(Math.min(pixelDistance, dragDownLimit), dragDownLimit);
                    } else {
                        callback.onDragUp(Math.min(pixelDistance, dragUpLimit), dragUpLimit);
                    }
                }

                break;
        }

        // The detector's return value is passed back; SwipeGestureListener makes it true for down
        // events, so the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }
}
