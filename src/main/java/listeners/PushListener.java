package listeners;

import events.UpdateEvent;

/**
 * Receives the push channel's events: token changes and pushed updates.
 */
public interface PushListener {
    /** Whether push messages can be received (the push service is set up). */
    boolean isPushAvailable();

    /** The push token changed. */
    void onTokenUpdate(String token);

    /** A push arrived. */
    void onPushReceived(UpdateEvent update);
}
