package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Posts and cancels the app's notifications and manages its channels through the system
 * NotificationManager.
 */
public class NotificationHelper {

    public final Context context;
    public final NotificationManager manager;

    /**
     * The NotificationManager is fetched once here and reused by every call.
     */
    public NotificationHelper(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts (or replaces) the notification with this tag and id; the tag may be null. */
    public void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }

    /**
     * Same as notify(tag, id, notification), so it also replaces an existing notification.
     */
    public void post(String tag, int id, Notification notification) {
        notify(tag, id, notification);
    }

    /**
     * Argument order is id then tag, the reverse of notify.
     */
    public void cancel(int id, String tag) {
        manager.cancel(tag, id);
    }

    /** The channel with this id, or null (always null before API 26). */
    public NotificationChannel getChannel(String channelId) {
        // Channels exist only from API 26, so lower levels always get null.
        if (Build.VERSION.SDK_INT >= 26) {
            return manager.getNotificationChannel(channelId);
        }
        return null;
    }

    /**
     * Does nothing before API 26, where channels don't exist.
     */
    public void addChannel(NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(channel);
        }
    }
}
