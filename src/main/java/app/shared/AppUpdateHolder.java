package app.shared;

import java.util.HashSet;

import app.push.MessageReceiver;

/**
 * The app's push integration: one shared instance keeps the receivers of push messages, which
 * PendingAction kind 12 hands each incoming message to, and the last push token reported by
 * the push service (PendingAction kind 13).
 */
public class AppUpdateHolder {
    private static AppUpdateHolder instance;

    /** Receivers of incoming push messages. */
    public final HashSet<MessageReceiver> receivers = new HashSet<>();
    /** The last token the push service reported, or null before the first one. */
    public volatile String token;

    public static synchronized AppUpdateHolder getInstance() {
        if (instance == null) {
            instance = new AppUpdateHolder();
        }
        return instance;
    }

    /** Keeps the new push token. */
    public void onNewToken(String token) {
        this.token = token;
    }
}
