package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process broadcasts between the app's engines and screens, in the manner of androidx's
 * LocalBroadcastManager. Registration is done by app.media.ConversationIntents directly on the
 * two maps (under the lock of {@link #receivers}); this class delivers the broadcasts, on the main
 * thread, to every live record whose filter matches.
 */
public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    /** Records of each receiver. Also the lock of both maps. */
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers = new HashMap<>();
    /** Records of each action. */
    public final HashMap<String, ArrayList<ReceiverRecord>> actions = new HashMap<>();
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; later contexts are
     * ignored.
     */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton does not hold an activity; falls back
            // to the given context when there is none.
            instance = new LocalBroadcastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Sends the intent to the matching receivers; returns whether any matched. Delivery happens
     * later on the main thread; a receiver unregistered before then gets nothing.
     */
    public boolean sendBroadcast(Intent intent) {
        ArrayList<ReceiverRecord> matching = new ArrayList<>();
        // Matching is done under the maps' lock, but delivery happens outside it, so receivers may
        // register or unregister while handling.
        synchronized (receivers) {
            ArrayList<ReceiverRecord> entries = actions.get(intent.getAction());
            // No record for this action: nothing matches and nothing is posted.
            if (entries == null) {
                return false;
            }
            for (ReceiverRecord record : entries) {
                // IntentFilter.match returns a negative code when there is no match; dead records
                // are skipped.
                if (!record.dead && record.filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matching.add(record);
                }
            }
        }
        if (matching.isEmpty()) {
            return false;
        }
        mainHandler.post(() -> {
            for (ReceiverRecord record : matching) {
                // Checked again at delivery: a receiver unregistered after the send but before
                // this task runs is skipped.
                if (!record.dead) {
                    record.receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
