package app.engine;

import android.os.Process;

import com.daldenia.rcssdk.RcsLog;

/**
 * Leaves the app when the user chooses to exit from a setup page: the setup screens close, every
 * engine is disabled and the process ends. {@link #exiting} is set for the whole shutdown so the
 * engines do not start a new configuration meanwhile.
 */
public final class AppExit {

    public static boolean exiting = false;

    private AppExit() {
    }

    public static void exit() {
        RcsLog.w("AppExit", "exit requested");
        exiting = true;
        AppModel.hideSetupWizards();
        // Engines are disabled from the last to the first, the reverse of their start order.
        for (int i = AppModel.engines.size() - 1; i >= 0; i--) {
            BaseEngine engine = (BaseEngine) AppModel.engines.get(i);
            if (engine.getState2() != ActiveState.DISABLED) {
                engine.setEnabled(false);
            }
        }
        Process.killProcess(Process.myPid());
    }
}
