package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import app.listener.ChainedAnimatorListener;

import androidx.collection.SimpleArrayMap;

import androidx.transition.Transition;

/**
 * One listener class serves two roles chosen by kind, with target and data holding different types
 * for each.
 */
public final class TextFadeAnimatorListener extends AnimatorListenerAdapter {

  public final Object target, data;
  // 0: fades in new text on a TextView; 1: tracks the running animators of a transition.
  public final int kind;

  public TextFadeAnimatorListener(final TextView view, final String text) {
    super();
    kind = 0;
    target = view;
    data = text;
  }

  public TextFadeAnimatorListener(final Transition transition, final SimpleArrayMap runningAnimators) {
    super();
    kind = 1;
    data = transition;
    target = runningAnimators;
  }

  @Override
  public final void onAnimationEnd(final Animator animator) {
    switch (kind) {
      // Any kind other than 0 takes this branch, dropping the finished animator from both the
      // running map and the transition.
      default: {
        ((SimpleArrayMap) target).remove(animator);
        // Kind 1 is the transition library's own listener (merged here by the minifier); the
        // transition's list of current animators is internal to the library, which keeps it.
        break;
      }
      case 0: {
        super.onAnimationEnd(animator);
        TextView view = (TextView) target;
        view.setText((String) data);
        // The text is swapped while hidden and then faded back in over 500 ms, so the new text
        // never appears at full opacity abruptly.
        view.setAlpha(0.0f);
        view.animate().alpha(1.0f).setDuration(500L).setListener(new ChainedAnimatorListener(2, this));
        break;
      }
    }
  }

  @Override
  public void onAnimationStart(final Animator animator) {
    switch (kind) {
      default: {
        super.onAnimationStart(animator);
        break;
      }
      // Only kind 1 records started animators; every other kind defers to the adapter.
      case 1:
        // Kind 1: the transition library records its started animators itself.
        break;
    }
  }
}
