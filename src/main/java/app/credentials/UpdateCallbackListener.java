package app.credentials;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.daldenia.rcssdk.RcsLog;

import app.rcs.ProfileUtils;
import app.ui.base.BaseAppActivity;
import app.update.AppUpdateHolder;

/**
 * Completion listener of an update check; kind picks the use. Kind 10: the answer of Play Core's
 * update-info request for BaseAppActivity, which starts the store's update flow (result code 1002)
 * when an update is available: immediate when the installed client is below the required
 * version, flexible otherwise.
 */
public final class UpdateCallbackListener implements OnCompleteListener<AppUpdateInfo> {
    public final AppUpdateHolder holder;
    public final int kind;
    public final BaseAppActivity activity;

    public UpdateCallbackListener(AppUpdateHolder holder, int kind, BaseAppActivity activity) {
        this.holder = holder;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<AppUpdateInfo> task) {
        // A failed task has no result and getResult would throw, so the failure is only logged.
        if (!task.isSuccessful()) {
            // No store service (or no network): nothing is offered.
            RcsLog.w("AbstractAppActivity", "update info request failed: " + task.getException());
            return;
        }
        AppUpdateInfo info = task.getResult();
        if (info == null || info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return;
        }
        // The installed client version is taken as 161, as in BaseAppActivity.
        int type = 161 < ProfileUtils.getRequiredClientVersion() ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        // If the store refuses the chosen type, nothing is offered; the other type is not tried
        // instead.
        if (!info.isUpdateTypeAllowed(type)) {
            return;
        }
        // Stored before the flow starts, so the activity already has it when the result for 1002
        // arrives.
        activity.updateType = type;
        try {
            // The outcome comes back to activity as an activity result with request code 1002.
            holder.updateManager.startUpdateFlowForResult(info, type, activity, 1002);
        } catch (IntentSender.SendIntentException e) {
            RcsLog.w("AbstractAppActivity", "update flow not started: " + e);
        }
    }
}
