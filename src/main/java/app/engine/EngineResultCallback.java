package app.engine;

import callbacks.EngineCallback;

/**
 * Result callback for the profile engine.
 * kind=0: on success disables the profile, otherwise reports error 1; then clears the pending task.
 * other kinds: clears the pending task; on success enables the profile, otherwise reports error 1.
 */
public final class EngineResultCallback implements EngineCallback {

    public final ProfileEngine engine;
    public final int kind;

    public EngineResultCallback(ProfileEngine engine, int kind) {
        this.kind = kind;
        this.engine = engine;
    }

    @Override
    public final void onResult(boolean success) {
        switch (kind) {
            case 0: {
                ProfileEngine e = engine;
                if (success) {
                    e.setProfileEnabled(false);
                } else {
                    e.reportError(1, null);
                }
                // Cleared only after the outcome is handled, so listeners that check pendingTask
                // during setProfileEnabled or reportError still see a task in flight.
                e.pendingTask = null;
                break;
            }
            default: {
                ProfileEngine e = engine;
                // Cleared before the outcome is handled, so the enabled path already sees no
                // pending task.
                e.pendingTask = null;
                if (success) {
                    e.setProfileEnabled(true);
                } else {
                    e.reportError(1, null);
                }
                break;
            }
        }
    }
}
