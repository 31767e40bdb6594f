package app.lifecycle;

import app.state.StateSnapshot;

/**
 * Keeps a screen's presenter across configuration changes: the screen saves it, gets it back and
 * lets it go.
 */
public interface LifecycleObserver {
    /** Hands the screen its presenter again after a configuration change. */
    void restoreState(StateSnapshot state, Object presenter);

    /** The state to keep while the screen is recreated. */
    StateSnapshot toSavedState();

    /** Drops the screen's presenter. */
    void clearCallback();
}
