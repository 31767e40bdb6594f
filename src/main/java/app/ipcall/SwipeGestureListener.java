/*
 * Turns flings seen by a GestureDetector into swipe callbacks on the fragments registered with the
 * owning SwipeTouchListener, using that listener's fling limits. All other gestures are consumed
 * without any action.
 */
package app.ipcall;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    public final SwipeTouchListener owner;

    public SwipeGestureListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // ignore
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
        // ignore
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // ignore
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Vertical travel is e2 minus e1, so upward is negative. For example, 800 to 300 gives
        // -500, an up swipe when that is at most flingUpDistance and the speed is high enough. The
        // up test runs first. Each match cancels the reset that onTouch may have queued for the
        // same ACTION_UP.
        if (e2.getY() - e1.getY() <= owner.flingUpDistance &&
            Math.abs(velocityY) >= owner.flingUpVelocity) {
            owner.handler.removeCallbacks(owner.hideRunnable);

            for (CallControlsFragmentBase callback : owner.listeners) {
                callback.onSwipeUp();
            }
        } else if (e2.getY() - e1.getY() >= owner.flingDownDistance &&
            Math.abs(velocityY) >= owner.flingDownVelocity) {
            owner.handler.removeCallbacks(owner.hideRunnable);

            for (CallControlsFragmentBase callback : owner.listeners) {
                callback.onSwipeDown();
            }
        }

        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // ignore
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // ignore
        return true;
    }
}
