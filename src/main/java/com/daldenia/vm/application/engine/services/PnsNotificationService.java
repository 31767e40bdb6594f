/*
 * Shows a placeholder notification while calls announced by push are awaited, and records a missed
 * call for each call whose invite does not arrive in time. ACTION_START adds a PendingCall that
 * expires at now plus the stored timeout, and arms timeoutTask on the handler. ACTION_CLEAR
 * removes matching entries. Each time the timer fires or a clear arrives, rescheduleOrStop expires
 * overdue entries, then re-arms the timer or stops once pendingCalls is empty. An expired entry
 * goes to the user agent's database synchronizer or to the local call log, depending on
 * configuration, and is followed by a missed-call notification.
 */
package com.daldenia.vm.application.engine.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.StatusService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.RcsDatabase;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import app.engine.CallLogsHandler;
import app.engine.NotificationChannelUtils;
import app.engine.NotificationEngine;
import app.engine.UserAgentManager;

import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;

import app.ui.base.TaskRunnable;

import app.intents.ConversationIntents;

import pns.PendingCall;

import app.notification.NotificationBuilder;

public class PnsNotificationService extends StatusService {

    public static final int RESERVED = 0;

    public static void start(Context context, String action, String msisdn, String callId) {
        Intent intent = new Intent(context, PnsNotificationService.class);
        intent.setAction(action);
        if (!TextUtils.isEmpty(msisdn)) {
            intent.putExtra(EXTRA_MSISDN, msisdn);
        }
        if (!TextUtils.isEmpty(callId)) {
            intent.putExtra(EXTRA_CALLID, callId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtils.startServiceInForeground(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseCrashlytics.getInstance().log("PNS.osc " + (intent != null));
        if (intent != null) {
            if (ACTION_START.equals(intent.getAction())) {
                showPlaceholderNotification();

                // The queued timeout is cancelled and overdue entries are expired before
                // re-arming, so only one timeoutTask stays queued.
                handler.removeCallbacks(timeoutTask);
                expireCalls();

                // The stored long is cast to int first. A stored 0 falls back to 20000 ms for the
                // timer.
                long limitTime = (int) ProfileUtils.getLong(0L, "timeout_for_call_invite_after_push");
                if (limitTime == 0) {
                    limitTime = 20000L;
                }
                handler.postDelayed(timeoutTask, limitTime);

                // A start without a number still shows the notification and arms the timer but
                // adds no entry. If nothing else is pending, the next timer run finds the set
                // empty and stops.
                if (intent.hasExtra(EXTRA_MSISDN)) {
                    String from = intent.getStringExtra(EXTRA_MSISDN);
                    String callId = intent.getStringExtra(EXTRA_CALLID);
                    this.addCalEntry(from, callId);
                }
            } else if (ACTION_CLEAR.equals(intent.getAction())) {
                if (intent.hasExtra(EXTRA_MSISDN)) {
                    String from = intent.getStringExtra(EXTRA_MSISDN);
                    String callId = intent.getStringExtra(EXTRA_CALLID);
                    this.removeCall(from, callId);
                }
                showPlaceholderNotification();

                handler.removeCallbacks(timeoutTask);
                // A clear cancels the timer and reschedules at once, so the service stops as soon
                // as the last entry is cleared.
                rescheduleOrStop();
            } else {
                RcsLog.e("PnsNotificationService", "onStartCommand unknown %s", intent.getAction());
                showPlaceholderNotification();

                // Unknown actions keep the notification and run the same expire-then-reschedule
                // step.
                rescheduleOrStop();
            }
        } else {
            RcsLog.e("PnsNotificationService", "onStartCommand null intent!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showPlaceholderNotification();
            }
            stopForeground(true);
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        FirebaseCrashlytics.getInstance().log("PNS.od");
        // Entries still waiting are dropped here without any missed-call record.
        pendingCalls.clear();
        handler.removeCallbacks(timeoutTask);
        stopForeground(true);
    }

    public final void showPlaceholderNotification() {
        PendingIntent pendingIntent = a(ConversationIntents.launchIntent(this, false));

        NotificationBuilder builder = b(pendingIntent, getString(2131886911));
        builder.priority = Notification.PRIORITY_DEFAULT;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            e(20112019, builder, -1);
        } else {
            e(20112019, builder, 0);
        }
    }

    private static final String ACTION_START = "za.co.rain.raintalk.PnsNotificationService.ACTION_START";
    private static final String ACTION_CLEAR = "za.co.rain.raintalk.PnsNotificationService.ACTION_CLEAR";

    private static final String EXTRA_MSISDN = "za.co.rain.raintalk.PnsNotificationService.EXTRA_MSISDN";
    private static final String EXTRA_CALLID = "za.co.rain.raintalk.PnsNotificationService.EXTRA_CALLID";

    public final TaskRunnable timeoutTask = new TaskRunnable(10, this);

    public final Handler handler = new Handler();

    public final HashSet<PendingCall> pendingCalls = new HashSet<>();

    private void addCalEntry(String msisdn, String callId) {
        // Expiry is now plus the stored value. Example: a stored 15000 gives an entry that expires
        // 15 s after the push.
        long limitTime = (int) ProfileUtils.getLong(0L, "timeout_for_call_invite_after_push");
        PendingCall call = new PendingCall(System.currentTimeMillis() + limitTime, msisdn, callId);
        // A rejected add, meaning an equal entry was already in the set, is only logged; the
        // existing entry keeps its expiry.
        if (!pendingCalls.add(call)) {
            RcsLog.e("PnsNotificationService", "addCallEntry contained item for %s", msisdn);
        }
    }

    public final void removeCall(String msisdn, String callId) {
        for (Iterator<PendingCall> i = pendingCalls.iterator(); i.hasNext(); ) {
            PendingCall call = i.next();
            // The push's entry holds the caller and no call id (PushEngine's ACTION_START), so an
            // entry without a call id matches any call from its number; every matching entry is
            // removed.
            if (Objects.equals(call.msisdn, msisdn) && (call.callId == null || Objects.equals(call.callId, callId))) {
                i.remove();
            }
        }
    }

    /** Run by timeoutTask: drops expired calls, then waits again or stops. */
    public final void refreshNotification() {
        rescheduleOrStop();
    }

    public final void rescheduleOrStop() {
        expireCalls();
        if (pendingCalls.isEmpty()) {
            stopSelf();
        } else {
            int defTimeout = (int) ProfileUtils.getLong(0L, "timeout_for_call_invite_after_push");
            // The delay counts from now, not from any entry's expiry, and expiry must be strictly
            // earlier than the check time. Example: an entry expiring at 20000 ms that is checked
            // at exactly 20000 ms survives until the next run, one more delay later.
            int limitTime = defTimeout == 0 ? 20000 : defTimeout;

            handler.postDelayed(timeoutTask, limitTime);
        }
    }

    public final void expireCalls() {
        long time = System.currentTimeMillis();
        // Iterates over a copy because removeCall deletes from pendingCalls during the loop.
        for (PendingCall call : new HashSet<>(pendingCalls)) {
            if (call.expires < time) {
                String msisdn = call.msisdn;
                String callId = call.callId;
                removeCall(msisdn, callId);

                Context context = getApplicationContext();
                HashMap cache = CallLogsHandler.entries;
                Date date = new Date();
                // The missed call goes to the synchronized database unless either the config or
                // the feature flag selects the local call log. In the local case it is inserted
                // with type 3 and the current time.
                if (!ConfigUtils.usesLocalCallLog() && !FeatureUtils.usesLocalCallLog()) {
                    RcsUseragent useragent = UserAgentManager.getUseragent();
                    if (useragent != null) {
                        RcsDatabase database = useragent.mDatabase;
                        if (database != null) {
                            database.getDatabaseSynchronizer().addMissingCall(msisdn, callId);
                        } else {
                            RcsLog.e("CallLogsHandler", "addMissedEntry UA/DB NULL!");
                        }
                    } else {
                        RcsLog.e("CallLogsHandler", "addMissedEntry UA/DB NULL!");
                    }
                } else {
                    CallLogsHandler.insertCallLog(context, 3, msisdn, 0L, date.getTime(), 0);
                }

                // The missed-call notification is shown in every branch, including when the user
                // agent or its database is null.
                NotificationEngine.showMissedCall(context, msisdn, false);
            }
        }
    }
}
