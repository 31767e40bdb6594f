/*
 * ScrollView that reads a maximum height in pixels from styled attributes and passes a possibly
 * capped height spec on to normal ScrollView measuring.
 */
package com.daldenia.vm.application.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.settings.StyleableAttributes;

public class MaxHeightScrollView extends ScrollView {
    /**
     * Defaults to 200 pixels when the attribute is absent. It stays 0 in the layout editor or when
     * no AttributeSet is given.
     */
    public int maxHeight;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        if (!isInEditMode() && attrs != null) {
            TypedArray values = context.obtainStyledAttributes(
                    attrs, StyleableAttributes.MAX_HEIGHT_SCROLL_VIEW);
            maxHeight = values.getDimensionPixelSize(0, 200);
            values.recycle();
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Offered heights above maxHeight are capped to at most maxHeight
        final int finalHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
                > MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;

        // The width spec is passed through unchanged, and only the height spec may be replaced by
        // an AT_MOST spec of maxHeight.
        super.onMeasure(widthMeasureSpec, finalHeight);
    }
}
