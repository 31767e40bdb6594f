/*
 * Runs when an animation ends, with the int id choosing the action on the owning controls
 * fragment: 0 pins the call panel at zero offset and full alpha, 1 hides the panel, and any other
 * id restarts the idle loop.
 */
package app.ipcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CallAnimatorListener extends AnimatorListenerAdapter {

    public final int id;
    public final IpCallControlsFragment parentFragment;

    public CallAnimatorListener(IpCallControlsFragment parent, int id) {
        this.id = id;
        this.parentFragment = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (id) {
            case 0:
                super.onAnimationEnd(animation);
                parentFragment.callPanel.setTranslationY(0f);
                parentFragment.callPanel.setAlpha(1f);
                break;
            case 1:
                super.onAnimationEnd(animation);
                parentFragment.callPanel.setVisibility(View.INVISIBLE);
                break;
            // onSwipeReleased uses id 2, so the idle loop comes back after the button returns, but
            // only while the fragment is showing.
            default:
                if (parentFragment.isShowing()) {
                    parentFragment.startIdleAnimation();
                }
                break;
        }
    }
}
