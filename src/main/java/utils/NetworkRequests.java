package utils;

import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/** Network requests the app makes. */
public final class NetworkRequests {
    private NetworkRequests() {
    }

    /** A cellular network with internet access (mobile data). */
    public static NetworkRequest mobileDataRequest() {
        // The same request as NetworkRequestFactory.build: cellular with internet access.
        return new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
    }
}
