package app.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose kind picks what follows the end of an animation: kind 2 is the fade-in
 * that ends a text swap (TextFadeAnimatorListener), nothing follows it; kind 3 runs the
 * ContentCommitCallback given to ViewAnimations.animateTextColor.
 */
public final class ChainedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object next;

    public ChainedAnimatorListener(int kind, Object next) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (kind == 3 && next instanceof Runnable) {
            ((Runnable) next).run();
        }
    }
}
