/*
 * Deferred analytics job for a PnsSession: one mode reports a push or call event that arrived
 * without its partner, the other reports whether the user agent is registered.
 */
package app.analytics;

import android.text.TextUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.ArrayList;

import app.engine.UserAgentManager;

public final class AnalyticsReportTask implements Runnable {
    private final PnsSession ownerRef;
    /**
     * Cleared as soon as run starts, so a task that has begun no longer counts as scheduled.
     */
    public boolean scheduled;
    public final int mode;
    public final PnsSession session;

    public AnalyticsReportTask(PnsSession owner, int mode) {
        this.mode = mode;
        this.ownerRef = owner;
        this.session = owner;
    }

    /**
     * Mode 0 reports push and call events that arrived without their counterpart;
     * any other mode reports the registration state.
     */
    public void run() {
        scheduled = false;
        switch (mode) {
            case 0:
                final ArrayList<ServiceType> serviceTypes = ownerRef.serviceTypes;
                TextUtils.join(", ", serviceTypes);
                // Only a one-sided list is reported: PUSH without CALL sends callPushParams(2),
                // CALL without PUSH sends callPushParams(1), and both or neither send nothing.
                if (serviceTypes.contains(ServiceType.PUSH) &&
                        !serviceTypes.contains(ServiceType.CALL)) {
                    ownerRef.diagnostics.logEvent("call_push", PnsSession.callPushParams(2));
                } else if (serviceTypes.contains(ServiceType.CALL) &&
                        !serviceTypes.contains(ServiceType.PUSH)) {
                    ownerRef.diagnostics.logEvent("call_push", PnsSession.callPushParams(1));
                }
                // The list is emptied after every check, so the next run only sees types added
                // after this one.
                serviceTypes.clear();
                break;
            default:
                final RcsUseragent ua = UserAgentManager.getUseragent();
                // Stays false when there is no user agent, so a missing agent is reported as
                // unregistered.
                boolean isRegistered = false;
                if (ua != null) {
                    if (ua.getRegistrationState()
                            == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED) {
                        isRegistered = true;
                    }
                } else {
                    RcsLog.w("PnsAnalyticsType", "handleRegEventTimeout no UA");
                }
                ownerRef.diagnostics.logEvent("registration_push", PnsSession.registrationParams(2, isRegistered, 0));
                break;
        }
    }
}
