/*
 * A settings row that inflates its layout into itself and exposes a primary and a secondary text
 * view. When the row is inflated from XML, both views are filled from its attributes. The
 * constructor inflates whatever getLayout returns, so a layout that overrides it must still
 * contain text_item_primary and text_item_secondary.
 */
package com.daldenia.vm.application.settings;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.settings.StyleableAttributes;

/**
 * Settings item that displays two strings: a primary and a secondary text.
 */
public class TextualSettingsItem extends LinearLayout {

    public final TextView primaryTextView;
    public final  TextView secondaryTextView;

    public TextualSettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        View.inflate(context, getLayout(), this);
        this.primaryTextView = findViewById(R.id.text_item_primary);
        this.secondaryTextView = findViewById(R.id.text_item_secondary);

        if (attrs != null) {
            // Indices 0 and 2 supply the texts. Indices 1 and 3 are passed straight to
            // setVisibility and default to 0, which is View.VISIBLE. recycle releases the typed
            // array after use.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextualSettingsItem, 0, 0);
            primaryTextView.setText(typedArray.getString(0));
            primaryTextView.setVisibility(typedArray.getInt(1, 0));
            secondaryTextView.setText(typedArray.getString(2));
            secondaryTextView.setVisibility(typedArray.getInt(3, 0));
            typedArray.recycle();
        }
    }

    /**
     * Returns the secondary text view.
     */
    public TextView getSecondaryTextView() {
        return secondaryTextView;
    }

    /**
     * Passes the enabled state down to both text views, so their enabled styling follows the row.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        primaryTextView.setEnabled(enabled);
        secondaryTextView.setEnabled(enabled);
    }

    public void setPrimaryText(@StringRes int text) {
        primaryTextView.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryTextView.setText(text);
    }

    public void setPrimaryText(String data) {
        primaryTextView.setText(data);
    }

    public int getLayout() {
        return R.layout.item_textual_comp;
    }
}
