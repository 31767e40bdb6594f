package com.daldenia.vm.application.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.StyleableAttributes;

import com.daldenia.vm.application.R;

/**
 * Text button shown in the Dev UI.
 */
public class DevuiTextButton extends LinearLayout {

    public DevuiTextButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);

        // Inflate a custom layout for the settings view.
        inflate(context, R.layout.full_width_button, this);

        // Without XML attributes the button keeps the text and color from the inflated layout.
        if (attrs != null) {
            // Obtain the styleable attributes from the given attrs parameter, and store them
            // in a local variable.
            final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.DEVUI_TEXT_BUTTON, 0, 0);

            final TextView setting = findViewById(R.id.setting_button);
            // Index 1 holds the label; when absent, getString returns null and the text is
            // cleared.
            setting.setText(ta.getString(1));

            // Color is only overridden when set, so the layout's own color stays otherwise.
            if (ta.hasValue(0)) {
                setting.setTextColor(ta.getColorStateList(0));
            }

            // Recycled after both reads; reading from the array after this is not allowed.
            ta.recycle();
        }
    }

}
