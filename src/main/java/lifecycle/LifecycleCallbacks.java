package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.engine.BackgroundEngine;

/**
 * Activity lifecycle callbacks of the app, by kind. Kind 2 keeps BackgroundEngine's set of started
 * activities: the first started activity brings the engine to the foreground (stage 1), and when
 * the last one stops with no call going on the background countdown starts (stage 2).
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final int kind;
    public final Object target;

    public LifecycleCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Every other kind ignores all callbacks.
        if (kind == 2) {
            BackgroundEngine engine = (BackgroundEngine) target;
            // Added before the engine check so that the set already includes the activity being
            // started.
            engine.activities.add(activity);
            // Called on every start. The engine moves only when this is the first started
            // activity.
            BackgroundEngine.tryEnterWaiting(engine);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (kind == 2) {
            BackgroundEngine engine = (BackgroundEngine) target;
            // Removed first, so an empty set means the last activity has stopped.
            engine.activities.remove(activity);
            // Called on every stop. The engine itself checks for a running call before starting
            // the countdown.
            BackgroundEngine.tryEnterClosing(engine);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
