package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import app.ui.base.TaskRunnable;

/**
 * Network callback of a mobile-data request made by the connection monitor during
 * autoconfiguration: it records the granted network and binds the process to it, so the
 * configuration request goes over mobile data. If no network comes before the bind timeout,
 * timeoutRunnable (TaskRunnable kind 8) reports none.
 */
public class NetworkCallbackHandler extends ConnectivityManager.NetworkCallback {
    public final connectivity.ConnectionMonitor monitor;
    /** The granted mobile network, or null while none is bound. */
    public Network network;
    /**
     * Main-looper handler: the timeout is always posted to and run on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Posted with the bind timeout; reports that no network came. */
    public final TaskRunnable timeoutRunnable = new TaskRunnable(8, this);

    public NetworkCallbackHandler(connectivity.ConnectionMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Records the network (null when none came or it was lost), binds the process to it and marks
     * the request as answered.
     */
    public final void handle(Network network) {
        // The pending timeout is cancelled first, so it can't report no network after one has been
        // handled.
        handler.removeCallbacks(timeoutRunnable);
        this.network = network;
        // Set on every outcome, including none, so the monitor knows the request was answered.
        monitor.networkRequested = true;
        // Passing null clears the binding, so after a loss or no answer traffic goes back to the
        // default network.
        monitor.connectivityManager.bindProcessToNetwork(network);
    }

    @Override
    public void onAvailable(Network network) {
        handle(network);
    }

    @Override
    public void onLost(Network network) {
        handle(null);
    }

    @Override
    public void onUnavailable() {
        handle(null);
    }
}
