package connection;

import android.net.ConnectivityManager;
import android.net.Network;

import com.daldenia.vm.application.engine.cm.ConnectionMethodVCS;

/**
 * Network callback of VoIP over cellular: tracks the cellular internet network the method uses
 * (requested from the system when the method is requested, else only listened for) and binds the
 * process to it while the method is requested.
 */
public class CellNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectionMethodVCS owner;
    /** Registered with requestNetwork (true) or registerNetworkCallback (false). */
    public final boolean requested;

    public CellNetworkCallback(ConnectionMethodVCS owner, boolean requested) {
        this.owner = owner;
        this.requested = requested;
    }

    /** Sets (or clears, with null) the network of the method and re-evaluates the choice. */
    public void setNetwork(Network network) {
        // unbindNetwork is called while boundNetwork still holds the old network; the field is
        // cleared only afterwards.
        if (network == null) {
            owner.unbindNetwork();
            owner.boundNetwork = null;
        } else {
            owner.boundNetwork = network;
            // The process is bound only while the method is requested. Otherwise the network is
            // just remembered.
            if (owner.requested) {
                owner.bindNetwork();
            }
        }
        // Every change, set or cleared, triggers a new selection on the main thread.
        ConnectionMethodImpl.refresh();
    }

    @Override
    public void onAvailable(Network network) {
        setNetwork(network);
    }

    @Override
    public void onLost(Network network) {
        // Losing any network other than the tracked one changes nothing.
        if (network.equals(owner.boundNetwork)) {
            setNetwork(null);
        }
    }
}
