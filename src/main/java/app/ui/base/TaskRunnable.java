package app.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;

import androidx.work.CoroutineWorker;

import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.engine.services.PnsNotificationService;

import java.lang.reflect.Method;

import app.bluetooth.BluetoothHandler;
import app.callforward.CallForwardHolder;
import app.callforward.CallForwardListener;
import app.callforward.registry.CallForwardRegistry;
import app.calls.CallMethod;
import app.dispatch.DeferredCall;
import app.engine.AppModel;
import app.engine.BootEngine;
import app.engine.CallAudioManager;
import app.engine.ConnectionManager;
import app.engine.SimEngine;
import app.engine.UserAgentManager;
import app.futures.CancelSignal;
import app.network.NetworkCallbackHandler;
import app.recreate.RecreateHelper;
import app.recreate.RestartCallbacks;

/**
 * Dispatches on taskId for a single runnable type. target must be of the type that its case casts
 * to, or a ClassCastException follows.
 */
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
                PagerActivity.finishImmediately((PagerActivity) target);
                return;
            case 1: {
                CoroutineWorker worker = (CoroutineWorker) target;
                // The worker's signal is completed with null only when the future holds a cancel
                // marker.
                if (worker.s.n instanceof CancelSignal) {
                    worker.r.b(null);
                }
                return;
            }
            case 2: {
                CallForwardHolder callForwardHolder = (CallForwardHolder) target;
                CallForwardListener callForwardListener = new CallForwardListener(callForwardHolder);
                ((CallForwardRegistry) callForwardHolder.registry).execute(callForwardListener);
                return;
            }
            case 3:
                ((CallAudioManager) target).reset();
                return;
            case 4:
                ((BootEngine) target).shutdown(5);
                // Exits the process after the engine shuts down. The return statement is never
                // reached.
                System.exit(0);
                return;
            case 5: {
                ConnectionManager connectionManager = (ConnectionManager) target;
                RcsUseragent useragent = UserAgentManager.getUseragent();
                // Skipped during a handover, when the user agent is off, or when a disable is
                // already pending. handoverTask is always cleared afterwards.
                if (useragent != null && !connectionManager.handingOver && useragent.isEnabled() && !connectionManager.disablePending) {
                    // A connected agent marks the disable as pending before disabling. Otherwise
                    // it switches to the pending method, or to GSM when none is set, and then
                    // disables.
                    if (useragent.getState() == RcsUseragent.State.USERAGENT_STATE_CONNECTED) {
                        connectionManager.disablePending = true;
                        useragent.setEnabled(false);
                        connectionManager.onRegistrationStatusChanged();
                    } else {
                        CallMethod pendingMethod = connectionManager.pendingMethod;
                        CallMethod method = pendingMethod == null ? CallMethod.CALL_METHOD_GSM : pendingMethod;
                        connectionManager.pendingMethod = null;
                        connectionManager.switchMethod(method);
                        useragent.setEnabled(false);
                    }
                }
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
                ((BluetoothHandler) target).audioManager.startBluetoothSco();
                return;
            case 10:
                PnsNotificationService pnsNotificationService = (PnsNotificationService) target;
                pnsNotificationService.refreshNotification();
                return;
            // Recreates the activity. On API 28 and above, it uses plain recreate. Below that, it
            // tries a reflection-based path that keeps lifecycle callbacks attached.
            default: {
                Activity activity = (Activity) target;
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // Only API 26 and 27 take the relaunch method path. Other older versions
                        // use recreate inside the hooks.
                        boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                        Method relaunchMethod = RecreateHelper.relaunchMethod;
                        if ((!needsRelaunch || relaunchMethod != null)
                                && (RecreateHelper.primaryHookMethod != null || RecreateHelper.fallbackHookMethod != null)) {
                            try {
                                Object activityToken = RecreateHelper.tokenField.get(activity);
                                if (activityToken != null) {
                                    Object activityThread = RecreateHelper.mainThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        RestartCallbacks callbacks = new RestartCallbacks(activity);
                                        application.registerActivityLifecycleCallbacks(callbacks);
                                        Handler mainHandler = RecreateHelper.mainHandler;
                                        // Posting the callbacks before the relaunch and the
                                        // removal in finally keeps them registered only around the
                                        // restart.
                                        mainHandler.post(new DeferredCall(callbacks, activityToken, 24, false));
                                        try {
                                            if (needsRelaunch) {
                                                relaunchMethod.invoke(activityThread, activityToken, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            mainHandler.post(new DeferredCall(application, callbacks, 25, false));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable th) {
                                // falls back to a plain recreate below
                            }
                        }
                        activity.recreate();
                    }
                }
                return;
            }
        }
    }
}
