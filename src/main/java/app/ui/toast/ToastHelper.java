package app.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages as toasts, on the main thread whichever thread asks.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows a string resource as a short toast. */
    public static void show(Context context, int resId) {
        show(Toast.LENGTH_SHORT, context, context.getString(resId));
    }

    /** Shows text as a toast of the given length (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void show(int duration, Context context, CharSequence text) {
        // The application context outlives the caller, so a toast posted to the main thread later
        // holds no activity. A context whose getApplicationContext() is null is used as it is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable showToast = () -> Toast.makeText(appContext, text, duration).show();
        // On the main thread the toast shows at once. From any other thread it is posted to the
        // main looper, because a toast must be made on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }

    /** Shows an error message (long toast). */
    public static void showError(Context context, int resId) {
        show(Toast.LENGTH_LONG, context, context.getString(resId));
    }

    /** Shows an information message (short toast). */
    public static void showInfo(Context context, int resId) {
        show(context, resId);
    }

    /** Same as {@link #show(Context, int)}. */
    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
