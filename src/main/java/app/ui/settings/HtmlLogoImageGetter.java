package app.ui.settings;

import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.core.content.ContextCompat;

/**
 * Image getter for {@link Html#fromHtml(String, Html.ImageGetter, Html.TagHandler)}.
 * <p>
 * Resolves the image link &lt;img src="ic_about_logo.png"/&gt; to the logo drawable.
 */
public final class HtmlLogoImageGetter implements Html.ImageGetter {
    /**
     * Related fragment context
     */
    public final SettingsFragment fragment;

    public HtmlLogoImageGetter(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the logo source yields a drawable; any other img source returns null.
     */
    @Override
    public final Drawable getDrawable(String source) {
        SettingsFragment fragment = this.fragment;
        Drawable drawable;
        if (source.equals("ic_about_logo.png")) {
            drawable = ContextCompat.getDrawable(fragment.requireContext(), 2131230881);
            if (drawable != null) {
                // Bounds must be set, or the image takes no space in the resulting text; the
                // intrinsic size keeps the drawable's own dimensions.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } else {
            drawable = null;
        }
        return drawable;
    }
}
