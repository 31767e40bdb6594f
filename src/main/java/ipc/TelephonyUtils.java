package ipc;

import app.client.DebugLog;

/**
 * A connected service client: its connection's log, a refresh of the connection, and a state
 * change.
 */
public abstract class TelephonyUtils {
    /** The connection's log. */
    public DebugLog connection;

    /** Re-establishes the connection with the service. */
    public abstract void refresh();

    /** Moves the client to the given connection state. */
    public abstract void setState(int state);
}
