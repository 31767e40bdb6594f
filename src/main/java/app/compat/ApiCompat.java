package app.compat;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;

/** Calls of newer platform APIs, kept apart so older code paths never load them. */
public final class ApiCompat {
    private ApiCompat() {
    }

    /** API 26: gives up the audio focus taken with the request. */
    public static int abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        // Returns AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED. The caller must check
        // for API 26 first.
        return audioManager.abandonAudioFocusRequest(request);
    }

    /** API 26: pins a network request to the network the specifier names. */
    public static void setNetworkSpecifier(NetworkRequest.Builder builder, NetworkSpecifier specifier) {
        // Same API 26 rule. The builder is changed in place.
        builder.setNetworkSpecifier(specifier);
    }
}
