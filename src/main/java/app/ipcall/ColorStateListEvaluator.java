/*
 * Lets ObjectAnimator tween a tint by blending only the two default colours at the fraction.
 */
package app.ipcall;

import android.animation.TypeEvaluator;
import android.content.res.ColorStateList;

import app.ui.color.ColorUtils;

public final class ColorStateListEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object from, Object to) {
        ColorStateList tintFrom = (ColorStateList) from;
        ColorStateList tintTo = (ColorStateList) to;
        int color = ColorUtils.blend(tintFrom.getDefaultColor(), fraction,
                tintTo.getDefaultColor());
        // The empty state set matches any view state, so one colour applies throughout.
        return new ColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }
}
