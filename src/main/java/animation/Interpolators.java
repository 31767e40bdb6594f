package animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import interpolation.TableInterpolator;

/** Easing {@link android.animation.TimeInterpolator interpolators} useful for animations */
public abstract class Interpolators {

  /**
   * Shared instances: every animator that uses these gets the same interpolator object.
   */
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

  /**
   * Linearly interpolate between two values.
   *
   * @param startValue The start value.
   * @param endValue The endValue value.
   * @param fraction The fraction from the start to the endValue to interpolate.
   * @return The interpolated value between the two given values.
   */
  public static float lerp(float startValue, float endValue, float fraction) {
    // The fraction is not clamped. 0 gives startValue, 1 gives endValue, and other values
    // extrapolate, e.g. lerp(10, 20, 1.5) = 25.
    return startValue + fraction * (endValue - startValue);
  }

  /**
   * AnimatorSpec swaps platform interpolators for these shared tables when it loads animators.
   */
  public static final TableInterpolator fastOutSlowInInterpolator = new TableInterpolator();
  public static final TableInterpolator accelerateInterpolator = new TableInterpolator(TableInterpolator.ACCELERATE_VALUES);
  public static final TableInterpolator decelerateOvershootInterpolator = new TableInterpolator(TableInterpolator.DECELERATE_VALUES);
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
}
