package app.update;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Holds one in-app update session of a screen: Play Core's update manager, the screen's update
 * callback, and the install-state listener registered with the manager while the session lives.
 * BaseAppActivity creates it when a Google Play update is offered and drops it in onDestroy.
 */
public class AppUpdateHolder {
    /** Play Core's update manager for the screen's context. */
    public final AppUpdateManager updateManager;
    /** The screen's update callback, told when the update flow ends. */
    public final Object callback;
    /** Install-state listener; BaseAppActivity unregisters it in onDestroy. */
    public final InstallStateUpdatedListener listener;
    /** Last install status reported by Play Core (InstallStatus constants). */
    public int installStatus = InstallStatus.UNKNOWN;

    public AppUpdateHolder(Context context, Object callback) {
        this.updateManager = AppUpdateManagerFactory.create(context);
        this.callback = callback;
        // Records only the latest status and tells the callback nothing, so the screen reads
        // installStatus itself.
        this.listener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                installStatus = state.installStatus();
            }
        };
        // Registered as soon as the manager exists, so no state report is missed. The manager
        // keeps this holder reachable through the listener until it is unregistered.
        this.updateManager.registerListener(this.listener);
    }
}
