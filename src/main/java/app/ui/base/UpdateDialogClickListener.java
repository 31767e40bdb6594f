/*
 * A single dialog click listener serves several update buttons, chosen by the kind passed at
 * construction. Kind 0 and every kind other than 1 store the recommended client version as shown
 * and notify the activity's update callback; they differ only in whether the dialog is dismissed
 * before or after. Kind 1 dismisses the dialog and asks the activity's in-app update manager, if
 * present, to complete an already downloaded update.
 */
package app.ui.base;

import android.content.DialogInterface;
import android.util.Log;

import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

import app.update.AppUpdateHolder;

public final class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseAppActivity activity;
    public final int kind;

    public UpdateDialogClickListener(BaseAppActivity baseAppActivity, int i) {
        this.kind = i;
        this.activity = baseAppActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                BaseAppActivity activity = this.activity;
                ApplicationSettings.putIntSetting(ProfileUtils.getRecommendedClientVersion(), "recommendedClientUpdateShown");
                activity.updateCallback.onUpdatePromptClosed();
                // Kind 0 dismisses last, after the setting is written and the callback has run,
                // whereas the default branch dismisses first.
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                BaseAppActivity baseAppActivity = this.activity;
                dialogInterface.dismiss();
                AppUpdateHolder updateHolder = baseAppActivity.appUpdateManager;
                // appUpdateManager may be null, in which case this click only closes the dialog.
                if (updateHolder != null) {
                    // Asks Play Core to install the downloaded update; without a store service
                    // the returned task just fails.
                    updateHolder.updateManager.completeUpdate();
                }
                return;
            }

            default: {
                BaseAppActivity baseAppActivity2 = this.activity;
                dialogInterface.dismiss();
                ApplicationSettings.putIntSetting(ProfileUtils.getRecommendedClientVersion(), "recommendedClientUpdateShown");
                baseAppActivity2.updateCallback.onUpdatePromptClosed();
                return;
            }
        }
    }
}
