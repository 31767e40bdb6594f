package settings;

import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * The network request of VoIP over cellular: a cellular network with internet access.
 */
public final class NetworkRequestFactory {

    private NetworkRequestFactory() {
    }

    public static NetworkRequest build() {
        // Cellular transport plus internet capability, so Wi-Fi networks never match.
        return new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
    }
}
