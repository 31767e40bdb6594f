/*
 * Keeps three analytics features in a set and switches them together when the engine is enabled or
 * disabled. Enabling creates each feature that reports itself enabled, destroys the others and
 * logs any failed create. Disabling destroys every feature. The enabled flag is written before the
 * features are touched, and the engine state is set last.
 */
package app.engine;

import com.daldenia.rcssdk.RcsLog;

import java.util.HashSet;
import java.util.Iterator;

import app.analytics.CallAnalyticsFeature;
import app.analytics.CrashTracker;
import app.analytics.CallAnalytics;
import app.analytics.SessionTracker;

public final class AnalyticsEngine extends BaseEngine {
    public final HashSet<CallAnalyticsFeature> trackers = new HashSet<>();

    public AnalyticsEngine() {
        this.trackers.add(new SessionTracker());
        this.trackers.add(new CallAnalytics());
        this.trackers.add(new CrashTracker(this.handler));
    }

    @Override // app.engine.BaseEngine
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (enable) {
            Iterator<CallAnalyticsFeature> trackerIt = this.trackers.iterator();
            while (trackerIt.hasNext()) {
                CallAnalyticsFeature tracker = trackerIt.next();
                if (!tracker.isEnabled()) {
                    tracker.destroy();
                } else if (!tracker.create()) {
                    RcsLog.e("AnalyticsEngine", "enableEngine %s failed!", tracker);
                }
            }
            // ENABLED is set even when some create calls failed; those failures are only logged.
            setState(ActiveState.ENABLED);
            return;
        }
        Iterator<CallAnalyticsFeature> trackerIt2 = this.trackers.iterator();
        while (trackerIt2.hasNext()) {
            trackerIt2.next().destroy();
        }
        setState(ActiveState.DISABLED);
    }
}
