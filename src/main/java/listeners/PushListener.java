package listeners;

import events.UpdateEvent;

/**
 * Receives the push channel's events: token changes and pushed updates.
 */
public interface PushListener extends app.push.MessageReceiver {
    /** Whether push messages can be received (the push service is set up). */
    boolean isPushAvailable();

    /** The push token changed. */
    void onTokenUpdate(String token);

    /** A push arrived. */
    void onPushReceived(UpdateEvent update);

    /** As a receiver of push messages: ready while push is available. */
    @Override
    default boolean isReady() {
        // Readiness as a message receiver is the same as push availability.
        return isPushAvailable();
    }

    /** As a receiver of push messages: the message's data is the pushed update. */
    @Override
    default void onMessage(java.util.Map<String, String> data) {
        // Wraps a copy of the data, so later changes to the map do not reach the update.
        onPushReceived(new UpdateEvent(data));
    }
}
