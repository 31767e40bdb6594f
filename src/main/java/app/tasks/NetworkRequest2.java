package app.tasks;

/**
 * A report queued for sending, together with the id of the session it belongs to. The payload is
 * what the transport sends.
 */
public final class NetworkRequest2 {
    public final Object payload;
    public final String sessionId;

    public NetworkRequest2(Object payload, String sessionId) {
        this.payload = payload;
        this.sessionId = sessionId;
    }
}
