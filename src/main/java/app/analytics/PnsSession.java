package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * State of one push session for analytics: the kinds of events seen since the last report and the
 * Firebase Analytics instance the report is logged to ("call_push" and "registration_push" events).
 */
public final class PnsSession {
    public final FirebaseAnalytics diagnostics;
    /** Event kinds seen since the last report; cleared by each report. */
    public final ArrayList<ServiceType> serviceTypes = new ArrayList<>();

    public PnsSession(FirebaseAnalytics diagnostics) {
        this.diagnostics = diagnostics;
    }

    /**
     * Parameters of a "call_push" event: 1 when a call came without its push, 2 when a push came
     * without its call.
     */
    public static Bundle callPushParams(int type) {
        // A new Bundle per call, so the parameters of two logged events are never shared.
        Bundle params = new Bundle();
        // No range check: any int is stored as given, not only 1 or 2.
        params.putInt("type", type);
        return params;
    }

    /**
     * Parameters of a "registration_push" event: the event type, whether the user agent was
     * registered when the push was handled, and a reason code (0 for none).
     */
    public static Bundle registrationParams(int type, boolean registered, int reason) {
        // All three keys are always present; a reason of 0 means there is none.
        Bundle params = new Bundle();
        params.putInt("type", type);
        params.putBoolean("registered", registered);
        params.putInt("reason", reason);
        return params;
    }
}
