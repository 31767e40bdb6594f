package app.engine;

import android.os.Process;

import com.daldenia.rcssdk.RcsLog;

/**
 * Leaves the app when the user chooses to exit from a setup page: the setup screens close, every
 * engine is disabled and the process ends.
 */
public final class AppExit {

    /**
     * True while no screen of the app is in front (UiLifecycleCallbacks keeps it) and during the
     * exit: only then is an enabled configuration engine configured anew
     * (ConfigurationEngineBase.isReadyToConfigure), so a refresh or a log-off never restarts the
     * user agent under the user's eyes; until then the engine retries every 5 s.
     */
    public static boolean exiting = true;

    private AppExit() {
    }

    public static void exit() {
        RcsLog.w("AppExit", "exit requested");
        // Set before anything stops, so the engines see the exit state while they are disabled.
        exiting = true;
        // Setup screens close before the engines stop.
        AppModel.hideSetupWizards();
        // Engines are disabled from the last to the first, the reverse of their start order.
        for (int i = AppModel.engines.size() - 1; i >= 0; i--) {
            // Engines that are already disabled are skipped, so each gets setEnabled(false) at
            // most once here.
            BaseEngine engine = (BaseEngine) AppModel.engines.get(i);
            if (engine.getState2() != ActiveState.DISABLED) {
                engine.setEnabled(false);
            }
        }
        // Ends the process at once; nothing after this runs.
        Process.killProcess(Process.myPid());
    }
}
