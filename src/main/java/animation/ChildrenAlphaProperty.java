/*
 * A Property that sets the alpha of every child of a ViewGroup at once and keeps the last value in
 * a view tag, so get can read it back.
 */
package animation;

import com.daldenia.vm.application.R;

import android.util.Property;
import android.view.ViewGroup;

public final class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

  public ChildrenAlphaProperty(Class<Float> type, String name) {
    super(type, name);
  }

  @Override
  public Float get(ViewGroup viewGroup) {
    // Before the first set the tag is empty, so 1.0 is reported.
    Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
    return alpha != null ? alpha : 1.0F;
  }

  @Override
  public void set(ViewGroup viewGroup, Float alpha) {
    // Alpha must not be null, since it is unboxed here.
    float alphaValue = alpha;
    viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
    int count = viewGroup.getChildCount();
    for (int i = 0; i < count; i++) {
      viewGroup.getChildAt(i).setAlpha(alphaValue);
    }
  }
}
