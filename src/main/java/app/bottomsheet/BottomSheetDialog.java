/*
 * Dialog that shows its content inside an inflated coordinator layout with a
 * BottomSheetBehavior-driven sheet. Every setContentView overload goes through wrapInContainer.
 * That method builds the container once with ensureBottomSheet, puts the view in the sheet
 * container and attaches click, touch and delegate handlers. A CancelOnHideCallback on the
 * behavior cancels the dialog when the sheet reports state 5. The cancelable flag is copied into
 * the behavior whenever it changes.
 */
package app.bottomsheet;

import app.input.TouchListener;
import app.setup.ClickDispatcher;
import app.ui.base.ActionListener;
import app.ui.view.ViewCompatUtils;
import app.views.ViewTagStore;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.z_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

public final class BottomSheetDialog extends z_2 {
    public static final int UNSET = 0;
    /**
     * Local copy of cancelability; ensureBottomSheet and setCancelable pass it to the behavior.
     * Starts true.
     */
    public boolean cancelable;
    public boolean canceledOnTouchOutside;
    /**
     * Records that setCanceledOnTouchOutside has been called at least once.
     */
    public boolean canceledOnTouchOutsideSet;
    public BottomSheetBehavior behavior;
    public CoordinatorLayout coordinator;
    public EdgeToEdgeCallback edgeToEdgeCallback;
    public FrameLayout container;
    public FrameLayout sheetContainer;
    public final CancelOnHideCallback bottomSheetCallback;
    public final boolean edgeToEdgeEnabled;

    public BottomSheetDialog(Context context, int theme) {
        super(context, BottomSheetDialog.resolveThemeResId(context, theme));
        this.cancelable = true;
        this.canceledOnTouchOutside = true;
        this.bottomSheetCallback = new CancelOnHideCallback(this);
        this.e().h(1);
        this.edgeToEdgeEnabled = this.getContext().getTheme().obtainStyledAttributes(new int[]{2130968926}).getBoolean(0, false);
    }

    /**
     * Only 0 triggers a lookup, and an explicit theme id passes through unchanged. Otherwise the
     * theme attribute's resource id is used when it resolves, else a fixed style id.
     */
    private static int resolveThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            boolean resolved = context.getTheme().resolveAttribute(2130968682, outValue, true);
            if (resolved) {
                themeId = outValue.resourceId;
            } else {
                themeId = 2131952159;
            }
        }

        return themeId;
    }

    @Override
    public final void cancel() {
        BottomSheetBehavior behavior = this.behavior;
        if (behavior == null) {
            // Builds the sheet if it was never created, so behavior exists before the dialog is
            // cancelled.
            this.ensureBottomSheet();
        }

        super.cancel();
    }

    /**
     * Runs once, since a non-null container marks it done. The hide callback is added only if
     * absent, so it can't fire twice, and the behavior gets the current cancelable value.
     */
    public final void ensureBottomSheet() {
        if (this.container == null) {
            this.container = (FrameLayout) View.inflate(
                    this.getContext(), 2131558503, null
            );
            this.coordinator = (CoordinatorLayout) this.container.findViewById(2131362196);
            this.sheetContainer = (FrameLayout) this.container.findViewById(2131362226);
            this.behavior = BottomSheetBehavior.x(this.sheetContainer);
            CancelOnHideCallback callback = this.bottomSheetCallback;
            BottomSheetBehavior behavior = this.behavior;
            ArrayList callbacks = behavior.P;
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }

            behavior.z(this.cancelable);
        }
    }

    public final FrameLayout wrapInContainer(View view, int layoutResId, ViewGroup.LayoutParams params) {
        this.ensureBottomSheet();
        CoordinatorLayout coordinator = (CoordinatorLayout) this.container.findViewById(2131362196);
        // A layout id is used only when no view is given. The coordinator supplies layout params
        // but the inflated view isn't attached to it.
        if (layoutResId != 0 && view == null) {
            view = this.getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        if (this.edgeToEdgeEnabled) {
            ViewCompatUtils.setWindowInsetsListener(
                    this.sheetContainer, new ActionListener(20, this)
            );
        }

        // Clearing old children makes a repeated setContentView replace the content instead of
        // stacking it.
        this.sheetContainer.removeAllViews();
        if (params == null) {
            this.sheetContainer.addView(view);
        } else {
            this.sheetContainer.addView(view, params);
        }

        coordinator.findViewById(2131363082).setOnClickListener(
                new ClickDispatcher(9, this)
        );
        ViewTagStore.setDelegate(
                this.sheetContainer, new com.google.android.material.button.d_2(5, this)
        );
        this.sheetContainer.setOnTouchListener(new TouchListener(1));
        return this.container;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        if (window != null) {
            // Edge-to-edge applies only when the theme enables it and the navigation bar color has
            // alpha below 255. Example: alpha 128 with the theme flag set turns fitsSystemWindows
            // off below; alpha 255 leaves it on.
            boolean edgeToEdgeEnabled = this.edgeToEdgeEnabled && Color.alpha(window.getNavigationBarColor()) < 255;
            if (this.container != null) {
                this.container.setFitsSystemWindows(!edgeToEdgeEnabled);
            }

            if (this.coordinator != null) {
                this.coordinator.setFitsSystemWindows(!edgeToEdgeEnabled);
            }

            if (edgeToEdgeEnabled) {
                // Layout-stable and hide-navigation layout flags
                window.getDecorView().setSystemUiVisibility(768);
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // Color 0 has zero alpha, so the status bar is fully transparent.
            window.setStatusBarColor(0);
            window.addFlags(Integer.MIN_VALUE);
            window.setLayout(-1, -1);
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetBehavior behavior = this.behavior;
        // Skipped when the sheet was never built, since behavior stays null until
        // ensureBottomSheet runs.
        if (behavior != null && behavior.F == 5) {
            behavior.B(4);
        }

    }

    @Override
    public final void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Only a real change is forwarded, and only once the behavior exists; before that,
        // ensureBottomSheet applies the stored value.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            BottomSheetBehavior behavior = this.behavior;
            if (behavior != null) {
                behavior.z(cancelable);
            }
        }

    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside cancel on also forces the local cancelable flag true; turning it off
        // leaves cancelable unchanged.
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }

        this.canceledOnTouchOutside = cancel;
        this.canceledOnTouchOutsideSet = true;
    }

    @Override
    public final void setContentView(int layoutResId) {
        // All three overloads go through wrapInContainer, so the window always gets the container
        // with the caller's content inside the sheet.
        super.setContentView(this.wrapInContainer(null, layoutResId, null));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(this.wrapInContainer(view, 0, null));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(this.wrapInContainer(view, 0, params));
    }
}
