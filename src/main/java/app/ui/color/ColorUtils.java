package app.ui.color;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour helpers: resource colours and the arithmetic of ARGB colours (alpha, blending,
 * luminance), as androidx.core's ColorUtils does it.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Colour resource resolved against the context's theme. */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** The colour with its alpha replaced by the given alpha (0..255). */
    public static int setAlphaComponent(int color, int alpha) {
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha);
    }

    public static int withAlpha(int color, int alpha) {
        return setAlphaComponent(color, alpha);
    }

    /** Mix of the two colours; ratio 0 gives color1, 1 gives color2. */
    public static int blend(int color1, float ratio, int color2) {
        return androidx.core.graphics.ColorUtils.blendARGB(color1, color2, ratio);
    }

    /** Relative luminance of the colour, 0 for black to 1 for white. */
    public static double calculateLuminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color);
    }
}
