/*
 * Sheet callback from BottomSheetDialog that cancels the dialog as soon as the sheet reports state
 * 5; other states and slides are ignored.
 */
package app.bottomsheet;

import android.view.View;

public final class CancelOnHideCallback extends BottomSheetCallback {
    public final BottomSheetDialog dialog;

    public CancelOnHideCallback(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSlide(View view) {
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        if (newState == 5) {
            this.dialog.cancel();
        }
    }
}
