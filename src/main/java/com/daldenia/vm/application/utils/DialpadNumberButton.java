/*
 * Digit key that supplies its own layout to DialpadButton and reads and writes its letter caption
 * in that layout's text view.
 */
package com.daldenia.vm.application.utils;

import com.daldenia.vm.application.R;

import app.setup2.DialpadButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DialpadNumberButton extends DialpadButton {
    public DialpadNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.simple_button;
    }

    @Override
    public String getAlphabetText() {
        // The text view is looked up on each call, so both accessors need the layout to be
        // inflated already.
        final TextView text = findViewById(R.id.text);
        return text.getText().toString();
    }

    @Override
    public void setAlphabetText(String alphabetText) {
        final TextView text = findViewById(R.id.text);
        text.setText(alphabetText);
    }
}
