/*
 * Fades views in and out and tracks each fade in a static map from view to the visibility it is
 * heading for. A second call toward the same target is ignored while that entry exists. A call
 * whose target is the view's current visibility cancels a fade that is going the other way.
 * cancelAnimation and clearVisibilityTag remove entries. animateTextColor cross-fades a text color
 * independently of the map.
 */
package app.ui;

import app.anim.VisibilityAnimatorListener;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.inapp.ContentCommitCallback;
import app.listener.ChainedAnimatorListener;

import java.util.HashMap;

abstract public class ViewAnimations {

  /**
   * Keys are views and values are the Integer visibility the fade in progress will end on. An
   * entry holds its view until it is removed.
   */
  public static final HashMap visibleTags = new HashMap();

  /** The same map under the name the chat list reads. */
  public static final HashMap cache = visibleTags;

  public static void animateVisibility(final View view, final int endVisibility) {
    int currentVisibility = view.getVisibility();
    if (currentVisibility != endVisibility) {
      // A fade toward this same visibility is already under way, so a second one is not started.
      if (hasVisibilityTag(view, endVisibility)) {
        return;
      } else {
        // A hidden view is made visible at alpha 0 so that a fade-in can be seen. For example, a
        // GONE view asked to become VISIBLE starts at transparent and rises to opaque.
        if (view.getVisibility() != View.VISIBLE) {
          view.setAlpha(0.f);
          view.setVisibility(View.VISIBLE);
        }
        // Any target other than VISIBLE, such as INVISIBLE or GONE, fades to alpha 0. Fading in
        // takes 500 ms and fading out 300 ms.
        float targetAlpha = endVisibility == View.VISIBLE ? 1f : 0f;
        visibleTags.put(view, endVisibility);
        view.animate()
             .alpha(targetAlpha)
             .setDuration(targetAlpha > 0.f ? 500L : 300L)
             .setListener(new VisibilityAnimatorListener(endVisibility, view, targetAlpha));
        return;
      }
    } else {
      if (visibleTags.containsKey(view)) {
        // The view already shows endVisibility but an entry points elsewhere, as when a visible
        // view is fading out toward GONE and is asked to be VISIBLE again. Cancelling stops that
        // fade and, through cancelAnimation, restores full alpha.
        if (((Integer) visibleTags.get(view)).intValue() != endVisibility) {
          cancelAnimation(view);
        }
      }
      view.getAlpha();
    }
  }

  public static boolean hasVisibilityTag(final View view, final int visibility) {
    // This needs an entry for the view whose target equals visibility. A view with no entry gives
    // false.
    return visibleTags.containsKey(view) && visibility == ((Integer) visibleTags.get(view));
  }

  public static void animateTextColor(
    final View view,
    final int fromTextColor,
    final int targetTextColor,
    final ContentCommitCallback listener) {
    // The animator calls the view's setTextColor(int) by property name, so the view must have that
    // method, as a TextView does.
    ObjectAnimator animator = ObjectAnimator.ofInt(
      view,
      "textColor",
      new int[]{fromTextColor, targetTextColor});
    // Colors are blended channel by channel, not as raw integers. The change starts after 1 s and
    // runs for 2 s.
    animator.setEvaluator(new ArgbEvaluator());
    animator.setDuration(2000L);
    animator.setStartDelay(1000L);
    if (listener != null) {
      animator.addListener(new ChainedAnimatorListener(3, listener));
    }
    animator.start();
  }

  /**
   * Stops a fade started by animateVisibility and drops its entry. A view left visible gets its
   * full alpha back, so it is not stuck half faded.
   */
  public static void cancelAnimation(final View view) {
    if (view == null) {
      return;
    }
    view.animate().cancel();
    clearVisibilityTag(view);
    if (view.getVisibility() == View.VISIBLE) {
      view.setAlpha(1f);
    }
  }

  /**
   * With the entry gone, the next animateVisibility call for this view can start a new fade.
   */
  public static void clearVisibilityTag(final View view) {
    visibleTags.remove(view);
  }

}
