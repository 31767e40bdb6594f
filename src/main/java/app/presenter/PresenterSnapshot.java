package app.presenter;

import app.state.StateSnapshot;

/**
 * A presenter kept over a configuration change: where it came from and whether it is retained.
 */
public final class PresenterSnapshot implements StateSnapshot {
    /**
     * Neither field is checked, and a null source is stored as is.
     */
    public final Object source;
    public final boolean retained;

    public PresenterSnapshot(Object source, boolean retained) {
        this.source = source;
        this.retained = retained;
    }
}
