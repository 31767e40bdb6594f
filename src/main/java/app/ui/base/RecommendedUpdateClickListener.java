/*
 * Dialog click handler that closes the dialog and stores the recommended client version under
 * recommendedClientUpdateShown. It then notifies the activity's update callback, copies its flag
 * onto the activity, and opens the client update URL.
 */
package app.ui.base;

import android.content.DialogInterface;

import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

import app.intents.ConversationIntents;

public final class RecommendedUpdateClickListener implements DialogInterface.OnClickListener {
    public final BaseAppActivity activity;
    public final boolean forceUpdate;

    public RecommendedUpdateClickListener(BaseAppActivity baseAppActivity, boolean z10) {
        this.activity = baseAppActivity;
        this.forceUpdate = z10;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BaseAppActivity activity = this.activity;
        dialogInterface.dismiss();
        ApplicationSettings.putIntSetting(ProfileUtils.getRecommendedClientVersion(), "recommendedClientUpdateShown");
        activity.updateCallback.onUpdatePromptClosed();
        // The flag is written before startActivity, so it is already set when control leaves for
        // the update URL.
        activity.updateRequested = forceUpdate;
        activity.startActivity(ConversationIntents.forUrl(ProfileUtils.getClientUpdateUrl()));
    }
}
