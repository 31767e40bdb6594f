/*
 * Empty-state view that inflates inapp_empty_view into itself. When XML attributes are given, it
 * sets the icon and the text from the StyleableAttributes.EMPTY_VIEW_ATTRS set. Without
 * attributes, the layout's own icon and text stay.
 */
package com.daldenia.vm.application.inapp;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.settings.StyleableAttributes;

public class InappEmptyViewLayout extends LinearLayout {

    public InappEmptyViewLayout(Context context, AttributeSet attrs) {
        // Uses the four-argument LinearLayout constructor with no default style attribute and no
        // style resource.
        super(context, attrs, 0, 0);
        View.inflate(context, R.layout.inapp_empty_view, this);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                StyleableAttributes.EMPTY_VIEW_ATTRS, 0, 0);
            AppCompatImageView emptyImage = findViewById(R.id.icon);
            AppCompatTextView emptyText = findViewById(R.id.text);
            // Index 1 holds the image, index 0 the text.
            emptyImage.setImageDrawable(a.getDrawable(1));
            emptyText.setText(a.getString(0));
            // Recycled only after both values have been read from it.
            a.recycle();
        }
    }
}
