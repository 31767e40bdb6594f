package app.ui.view;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

/** View helpers over androidx.core's ViewCompat for tints and window insets. */
public final class ViewCompatUtils {
    private ViewCompatUtils() {
    }

    public static ColorStateList getBackgroundTintList(View view) {
        return ViewCompat.getBackgroundTintList(view);
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }

    /**
     * Tints the view: the image of an image view; the drawables and the background of a text view,
     * such as the setup page's edit texts and buttons.
     */
    public static void setTintList(View view, ColorStateList tint) {
        // ImageView is tested first, so an image view's tint goes to its image and never its
        // background. Buttons and edit texts are TextViews, so both their drawables and their
        // background are tinted.
        if (view instanceof ImageView) {
            ImageViewCompat.setImageTintList((ImageView) view, tint);
        } else if (view instanceof TextView) {
            TextViewCompat.setCompoundDrawableTintList((TextView) view, tint);
            ViewCompat.setBackgroundTintList(view, tint);
        } else if (view != null) {
            // Any other view gets only a background tint. A null view does nothing.
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }

    public static void setWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        // The listener replaces any earlier one on the view; null clears it.
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
