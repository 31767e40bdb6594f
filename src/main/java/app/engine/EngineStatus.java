package app.engine;

import com.daldenia.vm.application.RcsApplication;

/**
 * Whether the app's engine model exists: RcsApplication builds the engine list when the process
 * starts, and only then can the engines be started from outside a screen.
 */
public final class EngineStatus {

    private EngineStatus() {
    }

    public static boolean isReady() {
        // An empty engine list counts as not ready, even when the application instance already
        // exists.
        return RcsApplication.instance != null && !AppModel.engines.isEmpty();
    }
}
