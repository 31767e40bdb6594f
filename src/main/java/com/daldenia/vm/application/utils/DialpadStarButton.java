/*
 * Star key variant of DialpadButton that differs only in the layout resource returned by
 * getLayout.
 */
package com.daldenia.vm.application.utils;

import com.daldenia.vm.application.R;

import app.setup2.DialpadButton;

import android.content.Context;
import android.util.AttributeSet;

public class DialpadStarButton extends DialpadButton {
    public DialpadStarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.star_button;
    }
}
