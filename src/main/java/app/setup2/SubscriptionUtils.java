package app.setup2;

import android.telephony.SubscriptionManager;

/** The SIM subscription that carries mobile data. */
public final class SubscriptionUtils {
    private SubscriptionUtils() {
    }

    /** The default data subscription, or INVALID_SUBSCRIPTION_ID when there is none. */
    public static int getSubscriptionId() {
        // SmsManagerProvider.getSmsManager takes INVALID_SUBSCRIPTION_ID and falls back to the
        // default manager.
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }
}
