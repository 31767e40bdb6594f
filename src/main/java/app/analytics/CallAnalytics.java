/*
 * Turns call events from the user agent into analytics events and keeps per-call state in the
 * call's extras bundle: the network seen, the setup and start timestamps, and a flag that stops a
 * call's end from being reported twice. create registers a CallEventListener that forwards to
 * handleCallEvent, and destroy unregisters it. handleCallEvent is reached only through that
 * listener, and it reports call ends through the analytics object that create builds.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.daldenia.rcssdk.IRcsCall;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.Date;

import app.engine.UserAgentManager;
import app.metrics.Clock2;
import app.rcs.ProfileUtils;

/**
 * Analytics implementation descriptions:
 * <p>
 * - When going to Ringing/Dialing the time since the call was added is reported
 * as the setup time.
 * - When a call disconnects or goes to Ended the outcome is reported once.
 */
public final class CallAnalytics implements CallAnalyticsFeature {
    /**
     * Both fields are null before create and after destroy; create refuses to run while either is
     * set.
     */
    public Clock2 analytics = null;
    public CallEventListener listener = null;

    /**
     * Whole seconds from an epoch-millisecond timestamp to now, truncated; e.g. a timestamp 2,900
     * ms ago gives 2.
     */
    public static int secondsSince( final long setupTime) {
        return (int) ((new Date().getTime() - setupTime) / 1000);
    }

    public static void putExtra(final RcsCall call,
            final String key, final Object value) {
        // Missing extras start a fresh bundle. Only Boolean, Long and String values are stored;
        // any other type, such as an Integer, is dropped, though the bundle is still written back
        // with setExtras.
        Bundle bundle = call.getExtras();
        if (bundle == null) bundle = new Bundle();
        if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        }
        call.setExtras(bundle);
    }

    void handleCallEvent(final IRcsCall.CallEvent event,
            final RcsCall.CallState oldState,
            final RcsCall.CallState newState,
            final RcsCall call, final int reason) {
        call.isIncoming();
        call.getStartTime();
        call.getError();

        String network;
        final RcsEngine.ConnectionMode connectionMode = RcsEngine.getConnectionMode();
        // Only WWAN and Wi-Fi map to a known network; any other mode logs an error and counts as
        // unknown.
        switch (connectionMode) {
            case USERAGENT_CONNECTION_MODE_WWAN:
                network = "mobile";
                break;
            case USERAGENT_CONNECTION_MODE_WIFI:
                network = "wifi";
                break;
            default:
                RcsLog.e("CallAnalytics", "getCurrentNetwork default reached with %s", RcsEngine.getConnectionMode());
                network = "unknown";
        }
        // Also get what was used during call setup phase.
        Bundle bundle = call.getExtras();
        final String setupNetwork = bundle != null ? bundle.getString("network", "unknown") : "unknown";
        // If these are not equal it means network type has changed during the call.
        if (!network.equals("unknown")) {
            if (setupNetwork.equals("unknown")) { // first time pick up network
                putExtra(call, "network", network);
            } else if (!setupNetwork.equals(network)) {
                putExtra(call, "network", "mixed");
            }
        }
        if (event == IRcsCall.CallEvent.CALL_ADDED) {
            // Stored as epoch milliseconds; the later setup and error times are measured from this
            // value.
            putExtra(call, "call_setup_time", new Date().getTime());
        } else if (event == IRcsCall.CallEvent.CALL_STATE_CHANGED) {
            bundle = call.getExtras();
            // Setup ends when an incoming call starts ringing or an outgoing call starts dialling;
            // call_created carries the whole seconds since CALL_ADDED and the direction.
            if ((newState == RcsCall.CallState.RCS_CALL_STATE_RINGING && call.isIncoming())
                    || (newState == RcsCall.CallState.RCS_CALL_STATE_DIALLING && !call.isIncoming())) {
                final long setupTime = bundle != null ? bundle.getLong("call_setup_time", 0) : 0;
                final String direction = call.isIncoming() ? "incoming" : "outgoing";
                Bundle params = new Bundle();
                params.putInt("call_setup_time", CallAnalytics.secondsSince(setupTime));
                params.putString("direction", direction);
                ((FirebaseAnalytics) androidx.viewpager2.widget.b_2.k().o).logEvent("call_created", params);
            }
        }

        // Both end states can arrive for one call, and the reported flag lets only the first
        // produce an event. This check runs for every event type, not only for state changes.
        if (newState == RcsCall.CallState.RCS_CALL_STATE_DISCONNECTING || newState == RcsCall.CallState.RCS_CALL_STATE_ENDED) {
            bundle = call.getExtras();
            if (bundle == null || !bundle.getBoolean("reported", false)) {
                final String endNetwork = bundle != null ? bundle.getString("network", "unknown") : "unknown";
                final long setupTime = bundle != null ? bundle.getLong("call_setup_time", 0) : 0;
                final String direction = call.isIncoming() ? "incoming" : "outgoing";
                final long startTime = bundle != null ? bundle.getLong("call_start_time", 0) : 0;
                // Only the first element of the reported MOS array is used; when there is no array
                // the score is null.
                final Float lastMos = call.getLastReportedMos() != null ? call.getLastReportedMos()[0] : null;
                switch (reason) {
                    case 0:
                    case 200:
                        // Within this class call_start_time is set only on CONNECTED, so zero here
                        // means the call was never answered.
                        if (startTime != 0) {
                            this.analytics.reportCallEnd(direction, CallAnalytics.secondsSince(startTime),
                                    lastMos, "ended", endNetwork);
                        } else { // Disconnected with ok status and 0 call duration
                            RcsLog.w("CallAnalytics", "handleCallEnd call disconnecting with 0 duration");
                            this.analytics.reportCallEnd(direction, 0, null, "cancelled", endNetwork);
                        }
                        break;
                    case 487: // request terminated, means cancelled just like 0 duration
                    case 603: // declined, fallthrough on purpose
                    case 486: // busy here
                        // Here 487 is labelled "cancelled" and 486 and 603 "busy", each with zero
                        // duration, no score and an unknown network.
                        String cancelled = "busy";
                        if (reason == 487) {
                            cancelled = "cancelled";
                        }
                        this.analytics.reportCallEnd(direction, 0, null, cancelled, "unknown");
                        break;

                    default:
                        if (startTime != 0) { // This means an error during a call
                            Bundle params = new Bundle();
                            // error_time is counted from setup, not from the answer time, so it
                            // includes any ringing time.
                            params.putInt("error_time", CallAnalytics.secondsSince(setupTime));
                            params.putString("error_code", Integer.toString(reason));
                            params.putString("direction", direction);
                            ((FirebaseAnalytics) androidx.viewpager2.widget.b_2.k().o).logEvent("call_error", params);
                        } else { // Error while ringing, no call started.
                            Bundle params = new Bundle();
                            params.putInt("call_setup_time", CallAnalytics.secondsSince(setupTime));
                            params.putString("error_code", Integer.toString(reason));
                            params.putString("direction", direction);
                            ((FirebaseAnalytics) androidx.viewpager2.widget.b_2.k().o).logEvent("call_setup_error", params);
                        }
                }
                // Set after every branch, including the error events, so a later DISCONNECTING or
                // ENDED for this call reports nothing.
                putExtra(call, "reported", true);
            }
        } else if (newState == RcsCall.CallState.RCS_CALL_STATE_CONNECTED) {
            // Only answered calls get a start time; the end handling uses it to choose between a
            // duration and a cancel.
            putExtra(call, "call_start_time", call.getStartTime());
        }
    }

    @Override
    public boolean create() {
        if (this.analytics != null || this.listener != null) {
            RcsLog.e("CallAnalytics", "create already created!");
            return false;
        }
        // Without a user agent there is nothing to listen to, so create fails and leaves both
        // fields null.
        final RcsUseragent ua = UserAgentManager.getUseragent();
        if (ua == null) {
            RcsLog.e("CallAnalytics", "create UA is NULL!");
            return false;
        }
        this.analytics = new Clock2(10);
        this.listener = new CallEventListener(this);
        ua.addListener(this.listener);
        return true;
    }

    @Override
    public void destroy() {
        // The listener is removed from whichever user agent exists now; if none exists, the
        // reference is cleared without unregistering.
        if (this.listener != null) {
            final RcsUseragent ua = UserAgentManager.getUseragent();
            if (ua != null) {
                ua.removeListener(listener);
            } else {
                RcsLog.e("CallAnalytics", "destroy UA is NULL!");
            }
            this.listener = null;
        }
        this.analytics = null;
    }

    @Override
    public boolean isEnabled() {
        // Reads the profile setting call_analytics_enabled, passing true as the default.
        return ProfileUtils.getBoolean("call_analytics_enabled", true);
    }
}
