package com.daldenia.vm.application.internal;

import app.inapp.ActionClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.settings.StyleableAttributes;

import com.daldenia.vm.application.R;

/**
 * Simple pair of text and switch, i.e. the switch presented in Dev UI.
 */
public class DevuiSimpleSwitch extends LinearLayout {

    /**
     * Passed as both the default style attribute and the default style resource, so no theme style
     * is applied beyond the XML attributes.
     */
    public static final int DEFAULT_FLAGS = 0;

    public DevuiSimpleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, DEFAULT_FLAGS, DEFAULT_FLAGS);

        // Inflate a custom layout for the settings view.
        inflate(context, R.layout.full_width_switch, this);

        // Inflation from code passes no attribute set; then the label is left as the layout
        // defines it.
        if (attrs != null) {
            // Obtain the styleable attributes from the given attrs parameter, and store them
            // in a local variable.
            final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttributes.DEVUI_SIMPLE_SWITCH, DEFAULT_FLAGS, DEFAULT_FLAGS);
            // Index 0 is the first entry of the styleable array; a missing attribute yields null
            // and clears the label.
            setText(ta.getString(0));
            // The typed array must be recycled once read, and before any early exit would leave it
            // pooled.
            ta.recycle();
        }

        ((SwitchCompat) findViewById(R.id.setting_switch)).setOnClickListener(new ActionClickListener(3, this));
    }

    public void setChecked(boolean b) {
        ((androidx.appcompat.widget.SwitchCompat) findViewById(R.id.setting_switch)).setChecked(b);
    }

    public void setText(CharSequence cs) {
        ((TextView) findViewById(R.id.setting_text)).setText(cs);
    }

}
