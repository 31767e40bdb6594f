package telephony;

import android.net.TelephonyNetworkSpecifier;

/** Builders of the telephony network specifiers (API 30 and later). */
public final class TelephonyCompat {
    private TelephonyCompat() {
    }

    /**
     * Call only on API 30 or later.
     */
    public static TelephonyNetworkSpecifier.Builder newSpecifierBuilder() {
        return new TelephonyNetworkSpecifier.Builder();
    }
}
