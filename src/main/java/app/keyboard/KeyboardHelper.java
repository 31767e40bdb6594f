package app.keyboard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a view.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /** Asks the input method to show the keyboard for the (focused) view; flags as in showSoftInput. */
    public static void showKeyboard(View view, int flags) {
        // When there is no input method manager, nothing happens, and the view isn't focused
        // either.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first, because the input method shows the keyboard only for the
            // focused view.
            view.requestFocus();
            imm.showSoftInput(view, flags);
        }
    }
}
