package app.ipcall;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.engine.CallManager;

/**
 * Base of the fragments of the IP call screen (call panel, menu, dialpad, caller name, video,
 * conference list). It holds the views the screen animates and receives the call screen's
 * events: call changes, menu updates, the call timer and the swipe gestures of the answer button
 * (SwipeTouchListener). Every hook does nothing unless a subclass overrides it.
 */
public abstract class CallControlsFragmentBase extends Fragment {
    /** Root view of the fragment, as inflated. */
    public View rootView;
    public View fragmentView;
    /** The panels the screen slides or fades in and out. */
    public View callPanel;
    public View panel;
    public View panelView;
    public View dialpadHeader;

    /**
     * Tied to the main looper, so hideRunnable and any posted work touch views on the UI thread. A
     * subclass that posts hideRunnable has to remove it when its view goes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Hides the controls again after a while (video calls). */
    public Runnable hideRunnable = () -> {
        setControlsVisible(false);
        setHeaderVisible(false);
    };
    /** The video surface that shows the remote video, when the fragment shows video. */
    public VideoSurface videoController;

    /** True while the fragment is added and not hidden. */
    public final boolean isShowing() {
        return isAdded() && !isHidden();
    }

    /** True when there is a call in front. */
    public final boolean hasActiveCall() {
        // Either field counts, so a call can be in front while activeCall is still null.
        return CallManager.activeCall != null || CallManager.currentCall != null;
    }

    /** The state of a call changed. */
    public void onCallStateChanged() {
    }

    /** Calls were added, removed, merged or swapped. */
    public void onCallsChanged() {
    }

    /** The last call ended. */
    public void onCallEnded() {
    }

    /** Refreshes the views after the fragment was shown again. */
    public void updateViews() {
        // The default refresh is just the buttons; subclasses that override this should keep
        // calling updateButtons.
        updateButtons();
    }

    /** Refreshes the enabled and visible state of the buttons. */
    public void updateButtons() {
    }

    /** The menu changed (mode as the menu fragment defines it). */
    public void onMenuUpdate(int mode) {
    }

    /** Once a second while a call is connected, with the call time in seconds. */
    public void onTimerTick(int elapsedSeconds) {
    }

    public void setControlsVisible(boolean visible) {
        if (panelView != null) {
            // INVISIBLE keeps the panel's space in the layout, so nothing around it jumps. The
            // header below uses GONE and collapses.
            panelView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setHeaderVisible(boolean visible) {
        if (dialpadHeader != null) {
            dialpadHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The controls time out after a while without touches: they and the header are hidden. */
    public void onHide() {
        setControlsVisible(false);
        setHeaderVisible(false);
    }

    // Swipe gestures of the answer button, as SwipeTouchListener reports them.

    /** Swiped up past the limit: answer. */
    public final void onSwipeUp() {
        // These final methods map the listener's gestures onto the hooks below: up accepts, down
        // rejects, and drags report progress. Override the hooks, not these.
        onSwipeAccepted();
    }

    /** Swiped down past the limit: reject. */
    public final void onSwipeDown() {
        onSwipeCancelled();
    }

    /** Let go before the limit. */
    public final void onSwipeReset() {
        onSwipeReleased();
    }

    /** Dragging up, distance out of limit pixels. */
    public final void onDragUp(int distance, int limit) {
        onSwipeProgress(distance, limit);
    }

    /** Dragging down, distance out of limit pixels. */
    public final void onDragDown(int distance, int limit) {
        // A drag down reports reject progress, not swipe progress, so the two directions can be
        // drawn apart.
        onRejectProgress(distance, limit);
    }

    public void onSwipeAccepted() {
    }

    public void onSwipeCancelled() {
    }

    public void onSwipeReleased() {
    }

    public void onSwipeProgress(int progress, int max) {
    }

    public void onRejectProgress(int progress, int max) {
    }
}
