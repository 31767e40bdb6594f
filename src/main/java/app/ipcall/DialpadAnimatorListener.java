/*
 * Animation-end callback for the dialpad panel. Kind 0 restores full scale and opacity. Any other
 * kind clears the dialpad text and hides the panel, which is how hideDialpad finishes its
 * shrink-and-fade with kind 1.
 */
package app.ipcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class DialpadAnimatorListener extends AnimatorListenerAdapter {

    public final int kind;
    public final DialpadFragment fragment;

    public DialpadAnimatorListener(DialpadFragment fragment, int id) {
        kind = id;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0:
                super.onAnimationEnd(animation);
                // panel is inherited, so it is read through the base type.
                CallControlsFragmentBase dialPad = fragment;
                dialPad.panel.setScaleY(1.0f);
                dialPad.panel.setScaleX(1.0f);
                dialPad.panel.setAlpha(1.0f);
                return;
            default:
                super.onAnimationEnd(animation);
                DialpadFragment dialpadFragment = fragment;
                dialpadFragment.dialpad.setTextAndSelection(0, "");
                dialpadFragment.panel.setVisibility(View.INVISIBLE);
        }
    }
}
