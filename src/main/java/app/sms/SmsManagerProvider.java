package app.sms;

import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import com.daldenia.vm.application.RcsApplication;

import java.util.Arrays;
import java.util.List;

/**
 * Small lookups of the messaging and push code: the SmsManager of a subscription, and which push
 * backend types the app can use.
 */
public final class SmsManagerProvider {

    /** Push backend types of the profile's "push_notification_backend_type". */
    public static final List<String> SUPPORTED_BACKENDS = Arrays.asList("daldenia-rest", "exomi", "nokia");

    private SmsManagerProvider() {
    }

    /** The SmsManager of the subscription, or the default one for an invalid id. */
    @SuppressWarnings("deprecation")
    public static SmsManager getSmsManager(int subscriptionId) {
        // INVALID_SUBSCRIPTION_ID means no specific SIM, and then the default manager is used.
        boolean valid = subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        // From API 31 the manager comes from the system service, because getDefault and
        // getSmsManagerForSubscriptionId are deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Needs RcsApplication.instance to be set.
            SmsManager manager = RcsApplication.instance.getApplicationContext().getSystemService(SmsManager.class);
            return valid ? manager.createForSubscriptionId(subscriptionId) : manager;
        }
        return valid ? SmsManager.getSmsManagerForSubscriptionId(subscriptionId) : SmsManager.getDefault();
    }

    public static boolean isBackendSupported(String type) {
        // Exact, case-sensitive match against the list; null is never supported.
        return type != null && SUPPORTED_BACKENDS.contains(type);
    }
}
