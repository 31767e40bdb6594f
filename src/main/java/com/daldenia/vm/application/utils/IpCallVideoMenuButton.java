/*
 * Icon-only counterpart of IpCallMenuButton that reads the same styled attribute set. It uses only
 * the icon image, the icon background, and the icon and background tints for both states, and it
 * recolours the icon whenever the selection changes.
 */
package com.daldenia.vm.application.utils;

import com.daldenia.vm.application.R;

import app.ui.view.ViewCompatUtils;
import app.views.ViewTagStore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import app.settings.StyleableAttributes;

import java.util.WeakHashMap;

public class IpCallVideoMenuButton extends ConstraintLayout {
    public final ImageView iconView;
    /**
     * Indices 0, 5 and 8 of the shared attribute set are not read here. Missing tints default to
     * Color.CYAN, and with no AttributeSet they stay 0.
     */
    public int selectedBackgroundTint;
    public int selectedIconTint;
    public int unselectedBackgroundTint;
    public int unselectedIconTint;

    public IpCallVideoMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // getLayout runs from this constructor, before any subclass fields are initialised.
        inflate(context, getLayout(), this);

        iconView = findViewById(R.id.icon);

        if (attrs != null) {
            TypedArray values = context.getTheme().obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.IP_CALL_MENU_BUTTON,
                    0, 0);

            iconView.setImageDrawable(values.getDrawable(2));
            iconView.setBackground(values.getDrawable(1));

            selectedBackgroundTint = values.getColor(3, Color.CYAN);
            selectedIconTint = values.getColor(4, Color.CYAN);

            unselectedBackgroundTint = values.getColor(6, Color.CYAN);
            unselectedIconTint = values.getColor(7, Color.CYAN);

            applyColors();

            values.recycle();
        }
    }

    @Override
    public final void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        applyColors();
    }

    public final void applyColors() {
        final boolean selected = isSelected();
        final ImageView imageView = this.iconView;
        ImageViewCompat.setImageTintList(imageView,
                ColorStateList.valueOf(selected ?
                        selectedIconTint :
                        unselectedIconTint));
        WeakHashMap viewMap = ViewTagStore.viewMap;
        ViewCompatUtils.setBackgroundTintList(imageView,
                ColorStateList.valueOf(selected ?
                        selectedBackgroundTint :
                        unselectedBackgroundTint));
    }

    public int getLayout() {
        return R.layout.icon_button_video_menu;
    }
}
