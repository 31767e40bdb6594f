package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * API 26 channel calls on the NotificationManager, kept apart so older devices never load them.
 */
@RequiresApi(Build.VERSION_CODES.O)
public final class NotificationChannels {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private NotificationChannels() {
    }

    /**
     * Callers must check for API 26 or later before touching this class at all.
     */
    public static List<NotificationChannel> getChannels(NotificationManager manager) {
        return manager.getNotificationChannels();
    }

    public static void removeChannel(NotificationManager manager, String channelId) {
        manager.deleteNotificationChannel(channelId);
    }
}
