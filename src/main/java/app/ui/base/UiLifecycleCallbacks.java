/*
 * Keeps AppModel.userInterfaces in step with the activity lifecycle: UpdateActivity screens are
 * registered from creation to destruction, and other Controllable screens only while resumed.
 * After each pause and resume, AppExit.exiting is set to whether that list is empty. Secondary and
 * paged screens also make AppModel refresh its active engines when they stop or are destroyed.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daldenia.rcssdk.RcsLog;

import app.engine.AppExit;
import app.engine.AppModel;
import app.engine.Controllable;

public final class UiLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof UpdateActivity) {
            AppModel.registerUserInterface((Controllable) activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof UpdateActivity) {
            Controllable userInterface = (Controllable) activity;
            // A failed remove means the screen was not in the list; this is only logged.
            if (!AppModel.userInterfaces.remove(userInterface)) {
                RcsLog.e("Model", "unregisterUserInterface did not contain %s", userInterface.getClass().getSimpleName());
            }
        }
        if (activity instanceof SecondaryActivity || activity instanceof PagerActivity) {
            AppModel.refreshActiveEngines();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        if ((activity instanceof Controllable) && !(activity instanceof UpdateActivity)) {
            Controllable userInterface = (Controllable) activity;
            if (!AppModel.userInterfaces.remove(userInterface)) {
                RcsLog.e("Model", "unregisterUserInterface did not contain %s", userInterface.getClass().getSimpleName());
            }
        }
        // When one screen opens another, the first pauses before the second resumes, so the list
        // can be briefly empty and exiting briefly true in between.
        AppExit.exiting = AppModel.userInterfaces.isEmpty();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        if ((activity instanceof Controllable) && !(activity instanceof UpdateActivity)) {
            AppModel.registerUserInterface((Controllable) activity);
        }
        AppExit.exiting = AppModel.userInterfaces.isEmpty();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        if (activity instanceof SecondaryActivity || activity instanceof PagerActivity) {
            AppModel.refreshActiveEngines();
        }
    }
}
