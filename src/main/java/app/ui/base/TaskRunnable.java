/*
 * One Runnable type for many small posted tasks. taskId chooses the case, and target is cast to
 * the type that case expects, so a task built with a mismatched target throws ClassCastException
 * when it runs. The cases cover finishing a paged screen, call forwarding, an audio reset, process
 * exit, and a call method handover. Others refresh the SIM and network state, start Bluetooth
 * audio or refresh a notification, and any id without its own case recreates an Activity. Both
 * fields are fixed at construction.
 */
package app.ui.base;

import android.app.Activity;

import androidx.core.app.ActivityCompat;


import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.engine.services.PnsNotificationService;


import java.util.concurrent.Executor;

import app.audio.AudioRouteManager;
import app.callforward.CallForwardHolder;
import app.callforward.CallForwardListener;
import app.calls.CallMethod;
import app.engine.AppModel;
import app.engine.BootEngine;
import app.engine.CallAudioManager;
import app.engine.ConnectionManager;
import app.engine.SimEngine;
import app.engine.UserAgentManager;
import app.network.NetworkCallbackHandler;

public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final Object target;

    public TaskRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Uses finishImmediately rather than finish, since finish would post this same
                // task again while the user agent is still unconfigured.
                PagerActivity.finishImmediately((PagerActivity) target);
                return;
            case 1:
                // This case was the work library's own CoroutineWorker listener (cancel the job
                // once its future is cancelled), merged here by the minifier; it reads the
                // worker's internal future and job. The library's CoroutineWorker does this
                // itself and the app never posts this kind, so nothing is left to do.
                return;
            case 2: {
                CallForwardHolder callForwardHolder = (CallForwardHolder) target;
                CallForwardListener callForwardListener = new CallForwardListener(callForwardHolder);
                ((Executor) callForwardHolder.registry).execute(callForwardListener);
                return;
            }
            case 3:
                ((CallAudioManager) target).reset();
                return;
            case 4:
                ((BootEngine) target).cancelNotification(5);
                // System.exit ends the process, so the notification is cancelled first and the
                // return after it is never reached.
                System.exit(0);
                return;
            case 5: {
                ConnectionManager connectionManager = (ConnectionManager) target;
                RcsUseragent useragent = UserAgentManager.getUseragent();
                // The handover acts only when a user agent exists and is enabled, and no handover
                // or disable is already under way.
                if (useragent != null && !connectionManager.handingOver && useragent.isEnabled() && !connectionManager.disablePending) {
                    if (useragent.getState() == RcsUseragent.State.USERAGENT_STATE_CONNECTED) {
                        // disablePending is set before disabling, so a repeat run of this task
                        // fails the guard above and does nothing.
                        connectionManager.disablePending = true;
                        useragent.setEnabled(false);
                        connectionManager.onRegistrationStatusChanged();
                    } else {
                        CallMethod pendingMethod = connectionManager.pendingMethod;
                        // With no pending method the switch falls back to GSM; the pending value
                        // is cleared so it is used only once.
                        CallMethod method = pendingMethod == null ? CallMethod.CALL_METHOD_GSM : pendingMethod;
                        connectionManager.pendingMethod = null;
                        connectionManager.switchMethod(method);
                        useragent.setEnabled(false);
                    }
                }
                // Cleared on every path, including the skipped one, so the manager holds no
                // finished task.
                connectionManager.handoverTask = null;
                return;
            }
            case 6:
                ((SimEngine) target).refreshSimState();
                return;
            case 7:
                SimEngine simEngine = (SimEngine) target;
                simEngine.clearVolteReceiver();
                AppModel.hideSetupWizards();
                return;
            case 8:
                ((NetworkCallbackHandler) target).handle(null);
                return;
            case 9:
                ((AudioRouteManager) target).audioManager.startBluetoothSco();
                return;
            case 10:
                PnsNotificationService pnsNotificationService = (PnsNotificationService) target;
                pnsNotificationService.refreshNotification();
                return;
            // Recreates the activity: plain recreate on API 28 and above, the relaunch path that
            // keeps lifecycle callbacks attached below that (ActivityCompat does both).
            default: {
                Activity activity = (Activity) target;
                if (!activity.isFinishing()) {
                    ActivityCompat.recreate(activity);
                }
                return;
            }
        }
    }
}
