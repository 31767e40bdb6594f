/*
 * Reacts to the end of an animation on the call screen controls: mode 0 puts the controls view
 * back at rest, and any other mode hides the controls through the fragment.
 */
package app.ipcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final CallMainFragment fragment;

    public AnimationEndListener(CallMainFragment callMainFragment, int mode) {
        this.mode = mode;
        this.fragment = callMainFragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CallMainFragment callMainFragment = this.fragment;
        switch (this.mode) {
            case 0:
                super.onAnimationEnd(animator);
                // Mode 0 undoes the slide and the fade, so the view ends at zero offset and full
                // opacity.
                callMainFragment.controlsView.setTranslationY(0.0f);
                callMainFragment.controlsView.setAlpha(1.0f);
                return;
            default:
                callMainFragment.setControlsVisible(false);
                return;
        }
    }
}
