package app.queue;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A queue of strings kept in shared preferences under one key, entries joined by a separator
 * (each entry followed by it). The pending topic operations of the push registration (the
 * "com.google.android.gms.appid" preferences) are kept this way; ViewActionRunnable kind 14
 * writes the queue back.
 */
public class Dispatcher {
    /** Name under which the topic-operation queue is stored. */
    public static final String TOPIC_OPERATION_QUEUE = "topic_operation_queue";

    public final SharedPreferences preferences;
    public final String key;
    public final String separator;
    /** The entries; lock on it while reading or changing them. */
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final Executor executor;

    public Dispatcher(SharedPreferences preferences, String key, String separator, Executor executor) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
        this.executor = executor;
    }

    /** The topic-operation queue of these preferences, loaded from what is stored. */
    public static Dispatcher create(SharedPreferences preferences, Executor executor) {
        // The separator is a comma, so an entry containing a comma would be split into two on the
        // next load.
        Dispatcher dispatcher = new Dispatcher(preferences, TOPIC_OPERATION_QUEUE, ",", executor);
        synchronized (dispatcher.queue) {
            dispatcher.queue.clear();
            String stored = preferences.getString(TOPIC_OPERATION_QUEUE, "");
            // Each entry is followed by a comma, so stored text without one holds no complete
            // entry and loads as empty. For example, "a,b," loads a and b.
            if (!TextUtils.isEmpty(stored) && stored.contains(",")) {
                // A limit of -1 keeps trailing empty strings. The empty check below drops them,
                // along with any produced by doubled commas.
                for (String entry : stored.split(",", -1)) {
                    if (!TextUtils.isEmpty(entry)) {
                        dispatcher.queue.add(entry);
                    }
                }
            }
        }
        return dispatcher;
    }
}
