/*
 * Thin static wrappers: each method makes exactly one platform call on the object it is given, or
 * builds a new one.
 */
package app.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.annotation.NonNull;

/** Static wrappers for notification channel, job, audio focus and foreground service calls. */

public abstract class NotificationChannelUtils {

    /**
     * The importance comes first here, but it is passed last to the NotificationChannel
     * constructor.
     */
    public static NotificationChannel createNotificationChannel ( final int n, @NonNull final String cid, @NonNull final String cname ) {
        return new NotificationChannel ( cid, cname, n );
    }

    @NonNull public static AudioFocusRequest.Builder createAudioFocusBuilder() {
        // Transient gain asks other apps to pause briefly rather than give up audio for good.
        return new AudioFocusRequest.Builder ( AudioManager.AUDIOFOCUS_GAIN_TRANSIENT );
    }

    public static void setLockscreenVisibilityPublic ( @NonNull final NotificationChannel nc ) {
        nc.setLockscreenVisibility ( Notification.VISIBILITY_PUBLIC );
    }

    public static void requireBatteryNotLow ( @NonNull final JobInfo.Builder jb, final boolean flag ) {
        jb.setRequiresBatteryNotLow ( flag );
    }

    public static void startServiceInForeground ( @NonNull final Context cc, @NonNull final Intent i ) {
        // Under the platform's rules, the started service must call startForeground soon after, or
        // the system stops it.
        cc.startForegroundService ( i );
    }

    public static void setLightColorBlue ( @NonNull final NotificationChannel nc ) {
        nc.setLightColor ( Color.BLUE );
    }

    public static void requireStorageNotLow ( @NonNull final JobInfo.Builder jb, final boolean flag ) {
        jb.setRequiresStorageNotLow ( flag );
    }

    public static void enableChannelVibration ( @NonNull final NotificationChannel nc ) {
        nc.enableVibration ( true );
    }

    public static void silenceChannel ( @NonNull final NotificationChannel nc ) {
        // A null sound with null attributes makes the channel silent.
        nc.setSound ( null, null );
    }

    public static void hideBadge ( @NonNull final NotificationChannel nc ) {
        nc.setShowBadge ( false );
    }

}
