package androidx.appcompat.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.engine.NotificationEngine;
import app.notification.NotificationBuilder;

import com.daldenia.vm.application.R;

/**
 * Base of the app's status services (app, call, push and settings status): a started service that
 * shows its state as a notification, posted in the foreground when the service must stay alive.
 */
public abstract class StatusService extends Service {

    /** Channel of the status notifications. */
    public static final String STATUS_CHANNEL = "za.co.rain.raintalk.notification.status";

    /**
     * This is a started service only; returning null refuses every bind request.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A pending intent that starts the given activity intent from the notification. */
    public PendingIntent a(Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, intents that are equal by filterEquals
        // share one PendingIntent, and the latest extras replace the earlier ones. FLAG_IMMUTABLE
        // is required when targeting API 31 or higher.
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A status notification builder on the status channel, opening the given intent. */
    public NotificationBuilder b(PendingIntent contentIntent, String title) {
        return NotificationEngine.createNotificationBuilder(this, contentIntent, R.drawable.status_bar_icon,
                Notification.CATEGORY_STATUS, title, false, STATUS_CHANNEL);
    }

    /**
     * Posts the notification as this service's foreground notification. From API 29 a non-zero
     * type is passed as the foreground service type (-1: the types of the manifest entry).
     */
    public void e(int id, NotificationBuilder builder, int foregroundServiceType) {
        Notification notification = builder.build();
        // The three-argument startForeground exists only from API 29. Below that, or with type 0,
        // the plain form is used and the manifest's types apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && foregroundServiceType != 0) {
            startForeground(id, notification, foregroundServiceType);
        } else {
            startForeground(id, notification);
        }
    }
}
