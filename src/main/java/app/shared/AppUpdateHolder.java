package app.shared;

import java.util.ArrayList;
import java.util.HashSet;

import listeners.PushListener;

/**
 * The app's push integration: one shared instance hands each incoming push message (PendingAction
 * kind 12) to the receivers, the push listeners registered with updates.AppUpdateHolder (PushEngine
 * while its backend is enabled), and each new push token (PendingAction kind 13) to the same
 * listeners.
 */
public class AppUpdateHolder {
    /**
     * Made on first use; the synchronized getInstance keeps it to one instance.
     */
    private static AppUpdateHolder instance;

    /** Receivers of incoming push messages: the same set as updates.AppUpdateHolder's listeners. */
    public final HashSet receivers = updates.AppUpdateHolder.getHolder().listeners;
    /** The last token the push service reported, or null before the first one. */
    public volatile String token;

    public static synchronized AppUpdateHolder getInstance() {
        if (instance == null) {
            instance = new AppUpdateHolder();
        }
        return instance;
    }

    /** Keeps the new push token and tells the push listeners. */
    public void onNewToken(String token) {
        // Stored before the listeners are told, so a listener reading token sees the new value.
        this.token = token;
        // Iterates over a copy, so listeners can register or unregister while being told.
        // Receivers that are not PushListeners are skipped.
        for (Object listener : new ArrayList<Object>(receivers)) {
            if (listener instanceof PushListener) {
                ((PushListener) listener).onTokenUpdate(token);
            }
        }
    }
}
