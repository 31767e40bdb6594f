/*
 * Holds gradient stop positions, three colors fading from alpha 68 through 20 to 0 on one base
 * color, and a Path with several Paint objects built once in the constructor.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import app.ui.color.ColorUtils;

public final class ShadowDrawer {
    public static final int[] startColors;
    public static final float[] startPositions;
    public static final int[] endColors;
    public static final float[] endPositions;
    public final Path path;
    public final Paint clearPaint;
    public final Paint shadowPaint;
    public int startColor = ColorUtils.withAlpha(-16777216, 68);
    public int midColor = ColorUtils.withAlpha(-16777216, 20);
    public int endColor = ColorUtils.withAlpha(-16777216, 0);
    public final Paint edgePaint;
    public final Paint centerPaint;

    // 静态初始化块
    static {
        startColors = new int[3];
        // The color arrays match these position arrays in length, three and four entries. The
        // second position array repeats 0.0 at its start.
        startPositions = new float[]{0.0F, 0.5F, 1.0F};
        endColors = new int[4];
        endPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    }

    public ShadowDrawer() {
        this.path = new Path();
        this.clearPaint = new Paint();

        this.shadowPaint = new Paint();
        // Field initializers run before the constructor body, so startColor is already set here.
        this.shadowPaint.setColor(this.startColor); // 默认颜色为 startColor
        this.clearPaint.setColor(0x00000000); // 清除颜色

        // 设置边缘 Paint
        this.edgePaint = new Paint(Paint.DITHER_FLAG);
        // The style is set before centerPaint copies edgePaint, so both paints fill and dither.
        this.edgePaint.setStyle(Paint.Style.FILL);

        // 中心 Paint（不抗锯齿）
        this.centerPaint = new Paint(this.edgePaint);
    }
}
