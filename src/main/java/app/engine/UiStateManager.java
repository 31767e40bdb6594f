package app.engine;

/**
 * Brings the screens' view of the engines up to date: posted by a screen that finds the user
 * agent not registered, so its status bar follows the engines' current state.
 */
public final class UiStateManager {

    public static final UiStateManager instance = new UiStateManager();

    private UiStateManager() {
    }

    /** Re-reads the engines' states; listeners (status bars, setup) are told of changes. */
    public void refresh() {
        // This does the same engine walk as EngineStarter.start, without the log line, and
        // listeners pick up any resulting changes.
        AppModel.updateEngineStates();
    }
}
