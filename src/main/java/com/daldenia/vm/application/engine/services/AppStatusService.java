/*
 * Keeps an app-status notification in step with the user agent's registration state, but only
 * while the notifications_default_show_app_status profile flag is on. start launches the service
 * through NotificationChannelUtils on Android O and above, and with a plain startService below.
 * onStartCommand adds the service as a listener on the current user agent and replays its state at
 * once; onDestroy removes that listener. onStateChanged chooses one of three icon and title pairs,
 * and every choice goes through showStatus under the same notification id.
 */
package com.daldenia.vm.application.engine.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.StatusService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.IRcsUseragentState;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import app.rcs.ProfileUtils;

import app.calls.CallMethod;

import app.engine.AppModel;
import app.engine.ConnectionManager;
import app.engine.NotificationChannelUtils;
import app.engine.UserAgentManager;

import app.intents.ConversationIntents;

import app.notification.NotificationBuilder;

public class AppStatusService extends StatusService implements IRcsUseragentState {

    public static final int RESERVED = 0;

    public static void start(Context context) {
        // The flag defaults to false, so the service is not started unless the profile turns the
        // flag on.
        boolean enabled = ProfileUtils.getBoolean2("notifications_default_show_app_status", false);
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelUtils.startServiceInForeground(context, new Intent(context, AppStatusService.class));
            } else {
                context.startService(new Intent(context, AppStatusService.class));
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseCrashlytics.getInstance().log("ASS.osc " + (intent != null));

        // On O and above a default status is posted before the user agent is checked, so a
        // notification exists before any state is known.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showDefaultStatus();
        }

        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            useragent.addListener(this);
            // Replays the current state with error 0, so the notification matches the agent now
            // instead of at its next change.
            onStateChanged(useragent.getState(), useragent.getRegistrationState(), 0);
        } else {
            RcsLog.e("AppStatusService", "onCreate NULL UA!");
            // With no user agent only the notification is removed; the service keeps running and,
            // being sticky, may be restarted.
            stopForeground(true);
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        FirebaseCrashlytics.getInstance().log("ASS.od");
        stopForeground(true);

        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            useragent.removeListener(this);
        } else {
            RcsLog.e("AppStatusService", "onDestroy NULL UA!");
        }
    }

    @Override
    public final void onStateChanged(RcsUseragent.State state, RcsUseragent.RegistrationState registrationState, int error) {
        if (!UserAgentManager.isUseragentConfigured() || !ProfileUtils.getBoolean2("notifications_default_show_app_status", false)) {
            // never show service notification when app is off or notification settings off.
            stopForeground(true);
            return;
        }
        if (registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED
                || registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING) {
            // A weak Wi-Fi link turns a registered or updating state into the default status.
            if (AppModel.callController.isWifiWeak()) {
                showDefaultStatus();
            } else {
                showStatus(2131231005, getString(2131886922, getString(2131886230)));
            }
            return;
        }

        ConnectionManager connectionManager = AppModel.callController;

        // In airplane mode the airplane status wins unless there is an active method in state 4.
        // With no active method it is always shown.
        if (connectionManager.airplaneMode) {
            CallMethod activeMethod = connectionManager.activeMethod;
            if (activeMethod == null || connectionManager.getMethodState(activeMethod) != 4) {
                showStatus(2131231007, getString(2131886923, getString(2131886230)));
                return;
            }
        }

        showDefaultStatus();
    }

    public final void showDefaultStatus() {
        showStatus(2131231006, getString(2131886921, getString(2131886230)));
    }

    /**
     * Every status uses id 20112016, so each call replaces the previous one, and tapping it opens
     * the conversation launch intent. The last argument to e is -1 on Q and above and 0 below.
     */
    public final void showStatus(int iconId, String titleString) {
        PendingIntent pendingIntent = a(ConversationIntents.launchIntent(this, false));

        NotificationBuilder builder = b(pendingIntent, titleString);
        builder.priority = Notification.PRIORITY_LOW;
        builder.notification.icon = iconId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            e(20112016, builder, -1);
        } else {
            e(20112016, builder, 0);
        }
    }
}
