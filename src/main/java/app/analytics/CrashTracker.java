package app.analytics;

import android.os.Handler;

import app.rcs.ProfileUtils;

import com.daldenia.rcssdk.RcsLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Crash reporting as an analytics feature: while enabled, Crashlytics collects and sends crash
 * reports; disabling stops the collection. Changes are made on the engine's handler thread.
 */
public final class CrashTracker implements CallAnalyticsFeature {

    public final Handler handler;
    public boolean created;

    public CrashTracker(Handler handler) {
        this.handler = handler;
    }

    private static void setCollection(boolean enabled) {
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        } catch (RuntimeException e) {
            // Crashlytics is not initialised (no Firebase app).
            RcsLog.w("CrashTracker", "crash reporting not available");
        }
    }

    @Override
    public boolean create() {
        // A second create posts nothing and returns false, so collection is switched on once per
        // create/destroy cycle.
        if (created) {
            return false;
        }
        created = true;
        // The flag changes at once, but Crashlytics changes only when the handler runs the posted
        // task.
        handler.post(() -> setCollection(true));
        return true;
    }

    @Override
    public void destroy() {
        // Unguarded: a disable is posted on every call, even without an earlier create.
        created = false;
        handler.post(() -> setCollection(false));
    }

    @Override
    public boolean isEnabled() {
        // Read from the profile on each call; on when the key is unset.
        return ProfileUtils.getBoolean("crash_reporting_enabled", true);
    }
}
