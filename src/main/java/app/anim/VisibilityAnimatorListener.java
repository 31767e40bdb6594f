package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui.ViewAnimations;

/**
 * Ends a fade started by ViewAnimations.animateVisibility: once the alpha animation finishes, the
 * view takes the target visibility and alpha, and its pending-visibility entry is dropped. A
 * cancelled fade only drops the entry.
 */
public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int endVisibility;
    public final View view;
    public final float targetAlpha;
    private boolean cancelled;

    public VisibilityAnimatorListener(int endVisibility, View view, float targetAlpha) {
        this.endVisibility = endVisibility;
        this.view = view;
        this.targetAlpha = targetAlpha;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
        // The entry is dropped here because onAnimationEnd returns early after a cancel.
        ViewAnimations.clearVisibilityTag(view);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // ViewPropertyAnimator keeps its listener for later animations of the view, so it is
        // removed here.
        view.animate().setListener(null);
        // Android calls onAnimationEnd after onAnimationCancel as well; this flag keeps a
        // cancelled fade from applying its end state.
        if (cancelled) {
            return;
        }
        view.setVisibility(endVisibility);
        // A fade to alpha 0 that hides the view ends with alpha 1, so showing the view later is
        // not invisible. Example: 0f and GONE gives alpha 1.
        view.setAlpha(targetAlpha == 0f && endVisibility != View.VISIBLE ? 1f : targetAlpha);
        ViewAnimations.clearVisibilityTag(view);
    }
}
