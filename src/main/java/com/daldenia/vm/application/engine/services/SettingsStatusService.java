/*
 * Shows a settings-indicator notification while PermissionChecker reports the indicator enabled,
 * cancels it otherwise, and records the result in the static status. onStartCommand registers,
 * once per service instance, a receiver for battery-optimization whitelist and background-data
 * restriction broadcasts and a content observer on global settings. It then evaluates the
 * indicator at once. onDestroy unregisters both and cancels the notification.
 */
package com.daldenia.vm.application.engine.services;

import app.compat.ReceiverRegistry;

import app.inapp.ContentChangeObserver;
import app.inapp.MultiplexReceiver;

import app.setup2.PermissionChecker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;

import androidx.appcompat.app.StatusService;

import app.engine.NotificationEngine;

import app.intents.ConversationIntents;

import app.notification.NotificationBuilder;

public class SettingsStatusService extends StatusService {

    public static final int RESERVED = 0;

    /** Id of the settings-indicator notification. */
    public static final int NOTIFICATION_ID = 20112018;

    /** 1 while the indicator notification is shown, else 0. */
    public static int status = 0;

    /** Re-evaluates the indicator after a watched broadcast. */
    public final void refresh() {
        updateStatus();
    }

    @Override
    public final void onDestroy() {
        if (receiver != null) {
            // Nulling the references lets a later start register the receiver and observer again.
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        NotificationEngine.getNotifier().cancel(20112018, null);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (receiver == null) {
            receiver = new MultiplexReceiver(17, this);
            IntentFilter filter = new IntentFilter("android.os.action.POWER_SAVE_WHITELIST_CHANGED");
            filter.addAction("android.net.conn.RESTRICT_BACKGROUND_CHANGED");
            // The filter carries both system broadcasts, so either change reaches the same
            // receiver.
            ReceiverRegistry.register(SettingsStatusService.this, receiver, filter, RECEIVER_EXPORTED);
        }

        if (observer == null) {
            observer = new ContentChangeObserver(this, handler, 6);
            // With notifyForDescendants true, a change to any key under the global settings URI is
            // reported.
            getContentResolver().registerContentObserver(Settings.Global.CONTENT_URI, true, observer);
        }

        updateStatus();

        return START_NOT_STICKY;
    }

    public final Handler handler = new Handler();
    public MultiplexReceiver receiver = null;
    public ContentChangeObserver observer = null;

    public final void updateStatus() {
        if (PermissionChecker.isIndicatorEnabled()) {
            PendingIntent pendingIntent = a(ConversationIntents.settingsIntent(this));

            NotificationBuilder builder = b(pendingIntent, getString(2131886202, getString(2131886230)));
            builder.priority = Notification.PRIORITY_MAX;
            builder.visibility = Notification.VISIBILITY_PUBLIC;
            builder.notification.when = System.currentTimeMillis();
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
            // The notification is posted directly through the notifier. Because it is auto-cancel,
            // tapping it opens settings and removes it, while status stays 1 until the next
            // evaluation.
            NotificationEngine.getNotifier().notify(null, 20112018, builder.build());
            status = 1;
        } else {
            NotificationEngine.getNotifier().cancel(20112018, null);
            status = 0;
        }
    }
}
