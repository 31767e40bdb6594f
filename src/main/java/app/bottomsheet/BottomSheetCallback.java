/*
 * Abstract listener for sheet state changes and slides, extended by the dialog's sheet callbacks.
 */
package app.bottomsheet;

import android.view.View;

public abstract class BottomSheetCallback {
    public abstract void onStateChanged(View view, int newState);

    public abstract void onSlide(View view);
}
