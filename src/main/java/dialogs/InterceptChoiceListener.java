package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.engine.CallManager;

/**
 * Buttons of the "call through the app?" question (InterceptAlertActivity): choice 0 places the
 * call as an IP call, 1 lets the phone place it as a normal call. The question closes either way.
 */
public final class InterceptChoiceListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String msisdn;
    public final int choice;

    public InterceptChoiceListener(Activity activity, String msisdn, int choice) {
        this.activity = activity;
        this.msisdn = msisdn;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only 0 means an IP call; any other value, not just 1, places a normal call.
        if (choice == 0) {
            CallManager.startSipCall(msisdn);
        } else {
            CallManager.placeCsCall(msisdn);
        }
        // Closed after the call is placed, on either branch.
        dialog.dismiss();
        activity.finish();
    }
}
