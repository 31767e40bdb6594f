package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import app.engine.ActiveState;
import app.engine.ConfigurationEngineAcs;
import app.network.NetworkCallbackHandler;

import com.daldenia.rcssdk.RcsLog;

/**
 * Watches connectivity for the autoconfiguration engine: as a receiver of CONNECTIVITY_CHANGE it
 * notices the network type changing (a retry is started when a network comes back while the setup
 * waits), and it holds the mobile-data request of header-enrichment provisioning.
 * Network types: 1 none, 2 Wi-Fi, 3 other, 4 mobile data.
 */
public final class ConnectionMonitor extends BroadcastReceiver {

    public static final int TYPE_NONE = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_OTHER = 3;
    public static final int TYPE_MOBILE = 4;

    public final ConfigurationEngineAcs engine;
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public boolean registered;
    /**
     * This starts at TYPE_NONE, so the first broadcast that finds a network counts as the network
     * coming back.
     */
    public int lastNetworkType = TYPE_NONE;
    /** The mobile-data request was answered (a network was granted or refused). */
    public boolean networkRequested;
    /** The callback of the mobile-data request; null when none is made. */
    public NetworkCallbackHandler networkCallback;

    public ConnectionMonitor(ConfigurationEngineAcs engine, Context context) {
        this.engine = engine;
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    public int getNetworkType() {
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // A connected network without the internet capability counts as none.
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return TYPE_NONE;
        }
        // Cellular is checked before Wi-Fi, so a network with both transports counts as mobile.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return TYPE_MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return TYPE_WIFI;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = getNetworkType();
        // Repeated broadcasts for an unchanged type do nothing.
        if (type == lastNetworkType) {
            return;
        }
        RcsLog.w("ConnectionMonitor", "network type %d -> %d", lastNetworkType, type);
        // Read before lastNetworkType is overwritten. Only none-to-something triggers a retry;
        // Wi-Fi to mobile does not.
        boolean cameBack = lastNetworkType == TYPE_NONE;
        lastNetworkType = type;
        if (cameBack && engine.state == ActiveState.ACTIVE) {
            // Posted to the engine's handler, so the retry runs outside this receiver.
            engine.handler.post(engine.retryRunnable);
        }
    }

    /** While inactive the mobile-data request is dropped and the process unbound from it. */
    public void setActive(boolean active) {
        if (!active && networkCallback != null) {
            // The timeout is cancelled first so it cannot fire for a callback that is gone.
            networkCallback.handler.removeCallbacks(networkCallback.timeoutRunnable);
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                RcsLog.w("ConnectionMonitor", "network callback was not registered");
            }
            // Clears any process binding, so traffic follows the default network again.
            connectivityManager.bindProcessToNetwork(null);
            networkCallback = null;
            networkRequested = false;
        }
    }

    /** Disabling stops watching connectivity and drops the mobile-data request. */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            if (registered) {
                // Guarded because unregistering a receiver that is not registered throws
                // IllegalArgumentException.
                context.unregisterReceiver(this);
                registered = false;
            }
            setActive(false);
        }
    }
}
