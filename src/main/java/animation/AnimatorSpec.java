/*
 * Turns an inflated animator resource into per-property animation data: for each ObjectAnimator it
 * stores the value holders and a Timing under that animator's property name. loadFromTypedArray
 * and loadFromResource inflate the resource and flatten one level of an AnimatorSet, then
 * fromAnimators fills both maps. createAnimator later builds a fresh ObjectAnimator for one
 * property name from cloned holders and the stored timing, so that name must have been loaded
 * first.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import app.collect.SelectionState;

@SuppressWarnings("unused")
public final class AnimatorSpec {

  /**
   * Keyed by the animator's property name; equality and hashing look only at this map.
   */
  public final SelectionState<String, Timing> timings = new SelectionState<>();
  public final SelectionState<String, PropertyValuesHolder[]> propertyValuesHolders = new SelectionState<>();

  /**
   * Returns null when the attribute is absent or resolves to resource id 0; otherwise returns
   * whatever loadFromResource gives.
   */
  public static AnimatorSpec loadFromTypedArray(Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int animResId = attributes.getResourceId(index, 0);
      if (animResId != 0) {
        return loadFromResource(context, animResId);
      }
    }

    return null;
  }

  public static AnimatorSpec loadFromResource(Context context, int animResId) {
    // Any exception ends in a null result, including the IllegalArgumentException that
    // fromAnimators throws for a child that is not an ObjectAnimator.
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, animResId);
      // Only the direct children of a set are read. A nested AnimatorSet child is not an
      // ObjectAnimator, so fromAnimators throws and this method returns null.
      if (animator instanceof AnimatorSet) {
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      }

      if (animator != null) {
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      }
    } catch (Exception e) {
      Integer.toHexString(animResId);
    }

    return null;
  }

  public static AnimatorSpec fromAnimators(ArrayList<Animator> animators) {
    AnimatorSpec spec = new AnimatorSpec();
    for (int i = 0, count = animators.size(); i < count; i++) {
      Animator animator = animators.get(i);
      if (animator instanceof ObjectAnimator) {
        ObjectAnimator objectAnimator = (ObjectAnimator) animator;

        spec.setPropertyValuesHolders(objectAnimator.getPropertyName(), objectAnimator.getValues());
        String propertyName = objectAnimator.getPropertyName();
        long startDelay = objectAnimator.getStartDelay();
        long duration = objectAnimator.getDuration();
        TimeInterpolator interpolator = objectAnimator.getInterpolator();
        // Framework interpolators are swapped for the shared table-based ones.
        // AccelerateDecelerate, or no interpolator, becomes fastOutSlowIn; Accelerate becomes
        // accelerate; Decelerate becomes decelerateOvershoot. Any other type is kept as it is.
        if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
          interpolator = Interpolators.fastOutSlowInInterpolator;
        } else if (interpolator instanceof AccelerateInterpolator) {
          interpolator = Interpolators.accelerateInterpolator;
        } else if (interpolator instanceof DecelerateInterpolator) {
          interpolator = Interpolators.decelerateOvershootInterpolator;
        }

        Timing timing = new Timing();
        timing.repeatCount = 0;
        timing.repeatMode = 1;
        timing.delay = startDelay;
        timing.duration = duration;
        timing.interpolator = interpolator;
        timing.repeatCount = objectAnimator.getRepeatCount();
        timing.repeatMode = objectAnimator.getRepeatMode();
        spec.timings.put(propertyName, timing);
      } else {
        throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
      }
    }

    return spec;
  }

  public boolean hasPropertyValuesHolders(String propertyName) {
    return propertyValuesHolders.getOrDefault(propertyName, null) != null;
  }

  public void setPropertyValuesHolders(String propertyName, PropertyValuesHolder[] values) {
    propertyValuesHolders.put(propertyName, values);
  }

  /**
   * Returns element-wise clones, so setProperty and playback on a created animator work on copies
   * rather than on the holders kept in this spec. Throws IllegalArgumentException when the name
   * has no holders.
   */
  public PropertyValuesHolder[] clonePropertyValuesHolders(String propertyName) {
    if (!hasPropertyValuesHolders(propertyName)) {
      throw new IllegalArgumentException();
    }

    PropertyValuesHolder[] firstArray = propertyValuesHolders.getOrDefault(propertyName, null);
    PropertyValuesHolder[] secondArray = new PropertyValuesHolder[firstArray.length];
    for (int i = 0; i < firstArray.length; i++) {
      secondArray[i] = firstArray[i].clone();
    }
    return secondArray;
  }

  public Timing getTiming(String propertyName) {
    if (timings.getOrDefault(propertyName, null) == null) {
      throw new IllegalArgumentException();
    }

    return timings.getOrDefault(propertyName, null);
  }

  /**
   * Needs both holders and a timing stored under propertyName. The given property replaces the
   * holders' property name, so the target is driven through that Property.
   */
  public ObjectAnimator createAnimator(String propertyName, Object target, Property<?, ?> property) {
    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, clonePropertyValuesHolders(propertyName));
    //noinspection unchecked
    animator.setProperty((Property<Object, ?>) property);
    getTiming(propertyName).apply(animator);
    return animator;
  }

  @Override
  public String toString() {
    return "\n" + AnimatorSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + timings + '}' + "\n";
  }

  @Override
  public int hashCode() {
    return timings.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    // Specs with equal timings are equal even when their value holders differ, which matches
    // hashCode.
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AnimatorSpec)) {
      return false;
    }
    AnimatorSpec otherSpec = (AnimatorSpec) obj;
    return timings.equals(otherSpec.timings);
  }
}
