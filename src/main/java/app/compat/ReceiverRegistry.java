package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

/**
 * Context helpers that work on every API level: receiver registration with an exported flag
 * (ContextCompat.RECEIVER_EXPORTED = 2, RECEIVER_NOT_EXPORTED = 4), permission checks and colour
 * state lists. All of them go through androidx ContextCompat.
 */
public final class ReceiverRegistry {

    private ReceiverRegistry() {
    }

    /** Registers a receiver; flags must hold exactly one of the exported flags. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // ContextCompat rejects flags with neither or both exported flags. Returns the matching
        // sticky intent or null.
        return ContextCompat.registerReceiver(context, receiver, filter, flags);
    }

    /**
     * Same as registerReceiver, with the same flag rule.
     */
    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return registerReceiver(context, receiver, filter, flags);
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        // Resolved with the context's theme.
        return ContextCompat.getColorStateList(context, id);
    }
}
