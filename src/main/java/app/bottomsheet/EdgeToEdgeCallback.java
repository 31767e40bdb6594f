/*
 * Sheet callback that keeps the sheet's light flag and top padding matched to where its top sits
 * against the top inset. The constructor decides once whether the sheet background is light. It
 * checks the fill color from the behavior's i value, then the view's background tint, then a plain
 * ColorDrawable background, and otherwise copies the starting light flag. Every slide and state
 * change calls updateSystemUi.
 */
package app.bottomsheet;

import app.ui.color.ColorUtils;
import app.http.RcsHttpAuthType;
import app.view.InsetsProvider;
import app.ui.view.ViewCompatUtils;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class EdgeToEdgeCallback extends BottomSheetCallback {
    public final InsetsProvider insets;
    public final boolean lightStatusBar;
    public final boolean lightNavBar;

    public EdgeToEdgeCallback(FrameLayout sheet, InsetsProvider insets) {
        this.insets = insets;
        // 8192 is the light status bar flag
        this.lightStatusBar = (sheet.getSystemUiVisibility() & 8192) != 0;
        RcsHttpAuthType backgroundTintHelper = BottomSheetBehavior.x(sheet).i;
        ColorStateList sheetBackgroundColor;
        if (backgroundTintHelper != null) {
            sheetBackgroundColor = backgroundTintHelper.state.fillColor;
        } else {
            sheetBackgroundColor = ViewCompatUtils.getBackgroundTintList(sheet);
        }

        if (sheetBackgroundColor != null) {
            int sheetBackgroundColorInt = sheetBackgroundColor.getDefaultColor();
            // A color value of 0 is never treated as light, whatever its luminance.
            this.lightNavBar = sheetBackgroundColorInt != 0 && ColorUtils.calculateLuminance(sheetBackgroundColorInt) > 0.5;
        } else {
            Drawable background = sheet.getBackground();
            if (background instanceof ColorDrawable) {
                int backgroundColor = ((ColorDrawable) sheet.getBackground()).getColor();
                this.lightNavBar = backgroundColor != 0 && ColorUtils.calculateLuminance(backgroundColor) > 0.5;
            } else {
                this.lightNavBar = this.lightStatusBar;
            }
        }
    }

    @Override
    public final void onSlide(View sheet) {
        this.updateSystemUi(sheet);
    }

    @Override
    public final void onStateChanged(View sheet, int newState) {
        this.updateSystemUi(sheet);
    }

    /**
     * When the top is above the top inset, the flag follows the background and the top padding
     * equals the overlap. Example: inset 60 and top 20 give padding 40. Otherwise, unless the top
     * is exactly 0, the flag returns to its starting value and the padding is cleared. A top of 0
     * at or past the inset changes nothing.
     */
    public final void updateSystemUi(View sheet) {
        int top = sheet.getTop();
        InsetsProvider insets = this.insets;
        int systemUiVisibility;
        if (top < insets.getTopInset()) {
            systemUiVisibility = sheet.getSystemUiVisibility();
            int flag = 8192;
            if (this.lightNavBar) {
                systemUiVisibility |= flag;
            } else {
                systemUiVisibility &= ~flag;
            }

            View decorView = sheet;
            decorView.setSystemUiVisibility(systemUiVisibility);
            sheet.setPadding(sheet.getPaddingLeft(), insets.getTopInset() - sheet.getTop(), sheet.getPaddingRight(), sheet.getPaddingBottom());
        } else if (sheet.getTop() != 0) {
            systemUiVisibility = sheet.getSystemUiVisibility();
            View decorView = sheet;
            int flag = 8192;
            decorView.setSystemUiVisibility(this.lightStatusBar ? (systemUiVisibility | flag) : (systemUiVisibility & -8193));

            sheet.setPadding(sheet.getPaddingLeft(), 0, sheet.getPaddingRight(), sheet.getPaddingBottom());
        }
    }
}
