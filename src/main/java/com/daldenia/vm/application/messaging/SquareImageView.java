package com.daldenia.vm.application.messaging;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// This widget always makes the height of the image equal to its width

public class SquareImageView extends AppCompatImageView {


    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                                final int heightMeasureSpec) {
        // The parent's measurement runs first so that the measured width is available.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The getMeasuredWidth() method retrieves the measured width
        // of the view after the measurement process takes place
        final int side = this.getMeasuredWidth();

        // use the width for both dimensions
        this.setMeasuredDimension(side, side);
    }

}
