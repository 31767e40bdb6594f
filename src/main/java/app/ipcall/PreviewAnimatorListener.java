/*
 * Ends the menu panel's show or hide animations for IpCallMenuFragment. Mode 0 restores full scale
 * and opacity and then refreshes the buttons; every other mode, such as the 1 used by hideMenu,
 * makes the panel invisible, leaving scale and alpha as the animation left them.
 */
package app.ipcall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class PreviewAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;

    public final IpCallMenuFragment fragment;

    public PreviewAnimatorListener(IpCallMenuFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0:
                super.onAnimationEnd(animator);
                fragment.panelView.setScaleY(1.0f);
                fragment.panelView.setScaleX(1.0f);
                fragment.panelView.setAlpha(1.0f);
                fragment.updateButtons();
                break;
            default:
                super.onAnimationEnd(animator);
                fragment.panelView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
