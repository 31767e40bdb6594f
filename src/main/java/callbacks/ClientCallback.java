package callbacks;

/**
 * The callback side of a client connection: it keeps the client whose results it receives.
 */
public final class ClientCallback {
    /**
     * Kept as a plain Object, so any client type can be held.
     */
    public final Object client;

    public ClientCallback(Object client) {
        this.client = client;
    }
}
