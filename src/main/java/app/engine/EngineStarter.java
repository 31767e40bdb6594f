package app.engine;

import com.daldenia.rcssdk.RcsLog;

/**
 * Starts the engines without a screen (for example after boot or an app update): the engine
 * sequence is walked so each engine is enabled in turn.
 */
public final class EngineStarter {

    private EngineStarter() {
    }

    /** background: the start comes from a broadcast, not from a screen. */
    public static void start(boolean background) {
        RcsLog.w("EngineStarter", "starting engines (background %b)", background);
        // The flag is only logged here; the engines start the same way whether or not it is set.
        AppModel.updateEngineStates();
    }
}
