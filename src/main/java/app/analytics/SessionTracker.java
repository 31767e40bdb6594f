package app.analytics;

import app.rcs.ProfileUtils;

import com.daldenia.rcssdk.RcsLog;

/**
 * Tracker of registration analytics, switched with the other trackers by AnalyticsEngine. The
 * registration events themselves are reported by AnalyticsReportTask; this tracker only says
 * whether that reporting is on ("registration_analytics_enabled", on by default).
 */
public final class SessionTracker implements CallAnalyticsFeature {
    public boolean created;

    @Override
    public boolean create() {
        // A repeated create is logged as an error and leaves the state unchanged.
        if (created) {
            RcsLog.e("SessionTracker", "create already created!");
            return false;
        }
        created = true;
        return true;
    }

    @Override
    public void destroy() {
        created = false;
    }

    @Override
    public boolean isEnabled() {
        // Read on every check, so a profile change applies at the next check; on by default.
        return ProfileUtils.getBoolean("registration_analytics_enabled", true);
    }
}
