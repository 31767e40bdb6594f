package network;

import app.calls.CallMethod;
import app.engine.AppModel;
import app.engine.ConnectionManager;

/**
 * How a new call can be carried right now, for NativeConnectionService: 1 over IP, 2 only on the
 * SIM's own network (the active method is GSM, or there is no connection manager), 3 not yet
 * decided because a handover between networks is running (the call is tried again shortly).
 */
public final class NetworkState {
    public static final int IP = 1;
    public static final int CIRCUIT_SWITCHED = 2;
    public static final int HANDOVER = 3;

    private NetworkState() {
    }

    public static int getState() {
        ConnectionManager manager = AppModel.callController;
        // Without a connection manager there is no IP calling, so calls go over the SIM network.
        if (manager == null) {
            return CIRCUIT_SWITCHED;
        }
        // Checked before the method, so a running handover wins even when the active method is
        // GSM.
        if (manager.handingOver) {
            return HANDOVER;
        }
        if (manager.activeMethod == CallMethod.CALL_METHOD_GSM) {
            return CIRCUIT_SWITCHED;
        }
        return IP;
    }
}
