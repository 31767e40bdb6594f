/*
 * Menu button with a title and an icon that recolours both whenever its selected state changes.
 * The constructor inflates the layout from getLayout, reads the text, icon, icon background and
 * six colours from styled attributes, and applies the colours once. dispatchSetSelected reapplies
 * them on each change of selection.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import app.settings.StyleableAttributes;

import java.util.WeakHashMap;

public class IpCallMenuButton extends ConstraintLayout {
    public final TextView titleView;
    public final ImageView iconView;

    /**
     * Colours default to Color.CYAN when an attribute is missing. With a null AttributeSet they
     * all stay 0, which is transparent, and applyColors does not run until the first selection
     * change.
     */
    public int selectedBackgroundTint;
    public int selectedIconTint;
    public int selectedTextColor;
    public int unselectedBackgroundTint;
    public int unselectedIconTint;
    public int unselectedTextColor;

    public IpCallMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // getLayout is called from this constructor, so a subclass override runs before the
        // subclass's own fields are set and must not depend on them.
        inflate(context, getLayout(), this);

        titleView = findViewById(R.id.title);
        iconView = findViewById(R.id.icon);

        if (attrs != null) {
            TypedArray values = context.getTheme().obtainStyledAttributes(
                    attrs,
                    StyleableAttributes.IP_CALL_MENU_BUTTON,
                    0, 0);

            // Attribute indices: 0 is the title, 1 the icon background and 2 the icon image.
            // Indices 3 to 5 are the selected background, icon and text colours, and 6 to 8 the
            // same for the unselected state.
            setText(values.getString(0));

            iconView.setImageDrawable(values.getDrawable(2));
            iconView.setBackground(values.getDrawable(1));

            selectedBackgroundTint = values.getColor(3, Color.CYAN);
            selectedIconTint = values.getColor(4, Color.CYAN);
            selectedTextColor = values.getColor(5, Color.CYAN);

            unselectedBackgroundTint = values.getColor(6, Color.CYAN);
            unselectedIconTint = values.getColor(7, Color.CYAN);
            unselectedTextColor = values.getColor(8, Color.CYAN);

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
        final ImageView imageView = this.iconView;
        final boolean selected = isSelected();

        titleView.setTextColor(selected ?
                selectedTextColor :
                unselectedTextColor);

        ImageViewCompat.setImageTintList(imageView,
                ColorStateList.valueOf(selected ? selectedIconTint : unselectedIconTint));

        WeakHashMap viewMap = ViewTagStore.viewMap;
        // The background tint goes on the icon view, not on the whole button, so it colours the
        // drawable set as the icon background.
        ViewCompatUtils.setBackgroundTintList(imageView,
                ColorStateList.valueOf(selected ? selectedBackgroundTint : unselectedBackgroundTint));
    }

    public int getLayout() {
        return R.layout.icon_text_button_menu;
    }

    public void setImageResource(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }
}
