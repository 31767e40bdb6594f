package app.task;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Platform calls of newer API levels, kept apart so older devices never load them: receiver
 * registration with the API 33 export flag, and the notification-light flag of a channel.
 */
public final class ReceiverCompat {

    private ReceiverCompat() {
    }

    /** Registers an app-internal receiver (not exported), as API 33 requires a flag. */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Lets the channel's notifications use the notification light. */
    @RequiresApi(Build.VERSION_CODES.O)
    public static void setChannelFlags(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
