package wifi;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.RcsApplication;

import app.engine.NotificationEngine;
import app.media.ConversationIntents;
import app.notification.NotificationBuilder;

/**
 * Warns about a weak Wi-Fi signal during Wi-Fi calling: the warning is a status notification (tag
 * {@link #TAG}, id the warning type) that opens the call screen; level {@link #LEVEL_CLEARED} withdraws it, and
 * {@link #isWarningShown} remembers whether one is up.
 */
public final class WifiWarningNotifier {

    public static final String TAG = "WIFI_WARNING";
    /** Level that withdraws a warning. */
    public static final int LEVEL_CLEARED = 99;

    public static boolean isWarningShown = false;

    private WifiWarningNotifier() {
    }

    /** Shows the warning of this type once, until it is withdrawn. */
    public static void showWarning(int type) {
        // The flag makes later calls do nothing, so a signal that stays weak or dips again posts
        // the warning only once, always at level 1.
        if (!isWarningShown) {
            isWarningShown = true;
            showNotification(type, 1);
        }
    }

    /**
     * Posts or withdraws the warning for a type. The type is the notification id, and with TAG it
     * is also the key cancel uses, so posting and withdrawing must pass the same type.
     */
    public static void showNotification(int type, int level) {
        RcsLog.w("WifiWarning", "warning %d level %d", type, level);
        if (level == LEVEL_CLEARED) {
            NotificationEngine.getNotifier().cancel(type, TAG);
            return;
        }
        Context context = RcsApplication.instance.getApplicationContext();
        // Android 12 and later require a mutability flag on a PendingIntent. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing intent with request code 0.
        PendingIntent open = PendingIntent.getActivity(context, 0, ConversationIntents.createIpCallIntent(context, false),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder builder = NotificationEngine.createNotificationBuilder(context, open, R.drawable.ic_notification_call,
                Notification.CATEGORY_STATUS, context.getString(R.string.wifi_warning_weak_signal), false,
                "za.co.rain.raintalk.notification.status");
        NotificationEngine.getNotifier().notify(TAG, type, builder.build());
    }
}
