package sender;

import app.rollout.MessageRequest;

/**
 * Sends one message request to a number (DeferredCall runs it later). The constant is the length
 * of the name prefix by which stored event files are ordered (SortComparator): "event" and a
 * ten-digit counter.
 */
public interface MessageSender {
    /**
     * "event" (5) plus 10 counter digits, e.g. "event0000000042" is 15 characters.
     */
    int prefixLength = 15;

    void send(MessageRequest request, String msisdn, boolean force);
}
