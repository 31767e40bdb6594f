package app.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * The app's notification builder: callers fill its public fields (and the fields of the
 * {@link #notification} it starts from: icon, when, ticker, vibration) and {@link #build()} turns
 * them into a Notification through androidx NotificationCompat, for the channel it was made for.
 */
public class NotificationBuilder {

    /** Longest text a notification field keeps, as NotificationCompat.Builder. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public String channelId;
    /** Base notification: icon, when, tickerText, vibrate and flags are taken from it. */
    public final Notification notification = new Notification();

    public CharSequence contentTitle;
    public CharSequence contentText;
    public android.app.PendingIntent contentIntent;
    public String category;
    public int color = NotificationCompat.COLOR_DEFAULT;
    public int priority = NotificationCompat.PRIORITY_DEFAULT;
    public int visibility = NotificationCompat.VISIBILITY_PRIVATE;
    /** Notification.DEFAULT_* bits (sound, vibration, lights) the system adds. */
    public int defaults;
    /** Launcher badge icon type, NotificationCompat.BADGE_ICON_*. */
    public int flags = NotificationCompat.BADGE_ICON_NONE;
    public String groupKey;
    public int groupAlert = NotificationCompat.GROUP_ALERT_ALL;

    public final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    public Bitmap largeIcon;
    public Uri sound;
    public boolean hasLights;
    public int lightsArgb;
    public int lightsOnMs;
    public int lightsOffMs;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The time defaults to creation; set notification.when to show another time.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /** Cuts a text to the length a notification keeps; null stays null. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        if (text == null) {
            return null;
        }
        return text.length() > MAX_CHARSEQUENCE_LENGTH ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
    }

    public static CharSequence limitLength(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public static CharSequence toTitle(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    /** Sets or clears a Notification.FLAG_* bit. */
    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            // Clears only the bits in mask and leaves the rest as they are.
            notification.flags &= ~mask;
        }
    }

    public void addAction(NotificationCompat.Action action) {
        // Null actions are skipped, so build never adds one.
        if (action != null) {
            actions.add(action);
        }
    }

    public void setLargeIcon(Bitmap bitmap) {
        largeIcon = bitmap;
    }

    public void setSound(Uri uri) {
        sound = uri;
    }

    public void setLights(int argb, int onMs, int offMs) {
        hasLights = true;
        lightsArgb = argb;
        lightsOnMs = onMs;
        lightsOffMs = offMs;
    }

    public Notification build() {
        // A null channel id is passed on as an empty string.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId == null ? "" : channelId)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setColor(color)
                .setPriority(priority)
                .setVisibility(visibility)
                .setBadgeIconType(flags)
                .setGroupAlertBehavior(groupAlert)
                .setDefaults(defaults);
        // Null or empty keys leave the notification ungrouped.
        if (!TextUtils.isEmpty(groupKey)) {
            builder.setGroup(groupKey);
        }
        if (notification.tickerText != null) {
            builder.setTicker(notification.tickerText);
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (notification.vibrate != null) {
            builder.setVibrate(notification.vibrate);
        }
        // Lights are applied only after setLights; the default colour 0 is otherwise never sent.
        if (hasLights) {
            builder.setLights(lightsArgb, lightsOnMs, lightsOffMs);
        }
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }
        Notification built = builder.build();
        // The OR runs after build, so setFlag bits add to those the builder set and can't clear
        // any of them.
        built.flags |= notification.flags;
        return built;
    }
}
