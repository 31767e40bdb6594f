package app.push;

import java.util.Map;

/**
 * Receives the data of push messages.
 */
public interface MessageReceiver {
    /** Whether the receiver can take a message now; messages are not queued for it. */
    boolean isReady();

    /** The application data of a push message. */
    void onMessage(Map<String, String> data);
}
