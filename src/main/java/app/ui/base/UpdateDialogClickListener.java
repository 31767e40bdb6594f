package app.ui.base;

import android.content.DialogInterface;
import android.util.Log;

import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

import com.google.android.play.core.install.InstallException;

import helpers.ToastHelper;

import service.Logger;
import service.MainThreadHandler;

import support.AppUpdateHolder;

import tasks.ResponseListener;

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
                // Later: the prompt is marked as shown, the callback runs, then the dialog closes.
                BaseAppActivity activity = this.activity;
                ApplicationSettings.putIntSetting(ProfileUtils.getRecommendedClientVersion(), "recommendedClientUpdateShown");
                activity.updateCallback.onUpdatePromptClosed();
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                BaseAppActivity baseAppActivity = this.activity;
                dialogInterface.dismiss();
                // With no update manager, the click only closes the dialog and nothing is
                // installed.
                AppUpdateHolder updateHolder = baseAppActivity.appUpdateManager;
                if (updateHolder != null) {
                    com.google.android.play.core.appupdate.e updateManager = (com.google.android.play.core.appupdate.e) updateHolder.manager;
                    String packageName = updateManager.c.getPackageName();
                    com.google.android.play.core.appupdate.k_2 updateService = updateManager.a;
                    MainThreadHandler connection = updateService.a;
                    // A null connection means the update service is not bound, so the request is
                    // not sent and error -9 is shown to the user.
                    if (connection == null) {
                        // no service connection: log and report install error -9
                        Object[] errorArgs = {-9};
                        // Priority 6 is Log.ERROR, so this is logged only when the PlayCore tag
                        // allows error logging.
                        if (Log.isLoggable("PlayCore", 6)) {
                            Logger.logError(com.google.android.play.core.appupdate.k_2.e.tag, "onError(%d)", errorArgs);
                        }
                        ToastHelper.forException(new InstallException(-9));
                    } else {
                        Object[] args = {packageName};
                        com.google.android.play.core.appupdate.k_2.e.info("completeUpdate(%s)", args);
                        // One listener is passed as both success and failure callback for the
                        // completion request.
                        ResponseListener listener = new ResponseListener();
                        // The inner request asks the update service to complete the install for
                        // this package.
                        com.google.android.play.core.appupdate.g request = new com.google.android.play.core.appupdate.g(updateService,
                                listener, listener, packageName, 1);
                        // The outer request wraps the inner one so it runs on the connection's
                        // handler thread.
                        com.google.android.play.core.appupdate.g postedRequest = new com.google.android.play.core.appupdate.g(connection,
                                listener, listener, request, 2);
                        connection.getHandler().post(postedRequest);
                    }
                }
                return;
            }

            default: {
                // Dismiss: the dialog closes first, then the prompt is marked as shown and the
                // callback runs.
                BaseAppActivity baseAppActivity2 = this.activity;
                dialogInterface.dismiss();
                ApplicationSettings.putIntSetting(ProfileUtils.getRecommendedClientVersion(), "recommendedClientUpdateShown");
                baseAppActivity2.updateCallback.onUpdatePromptClosed();
                return;
            }
        }
    }
}
