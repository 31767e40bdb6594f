package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/** OK button of a call alert: closes the dialog and the alert activity behind it. */
public final class AlertDismissListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public AlertDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the activity finishes, so it does not outlive its window.
        dialog.dismiss();
        activity.finish();
    }
}
