package app.engine;

import com.daldenia.rcssdk.RcsLog;

import java.util.HashSet;
import java.util.Iterator;

import app.analytics.AnalyticsTracker;
import app.analytics.CrashTracker;
import app.analytics.EventTracker;
import app.analytics.SessionTracker;

/**
 * Owns the analytics trackers and switches them together with the engine.
 */
public final class AnalyticsEngine extends BaseEngine {
    public final HashSet<AnalyticsTracker> trackers = new HashSet<>();

    public AnalyticsEngine() {
        this.trackers.add(new SessionTracker());
        this.trackers.add(new EventTracker());
        this.trackers.add(new CrashTracker(this.handler));
    }

    @Override // app.engine.BaseEngine
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (enable) {
            Iterator<AnalyticsTracker> trackerIt = this.trackers.iterator();
            while (trackerIt.hasNext()) {
                AnalyticsTracker tracker = trackerIt.next();
                // On enable, trackers that are turned off in settings are disabled explicitly; a
                // failed enable is logged but does not stop the engine from reaching ENABLED.
                if (!tracker.isEnabled()) {
                    tracker.disable();
                } else if (!tracker.enable()) {
                    RcsLog.e("AnalyticsEngine", "enableEngine %s failed!", tracker);
                }
            }
            setState(EngineState.ENABLED);
            return;
        }
        Iterator<AnalyticsTracker> trackerIt2 = this.trackers.iterator();
        while (trackerIt2.hasNext()) {
            trackerIt2.next().disable();
        }
        setState(EngineState.DISABLED);
    }
}
