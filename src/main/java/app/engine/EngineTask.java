package app.engine;

import android.os.Bundle;

/**
 * Deferred work for the profile engine.
 * kind=0: refreshes the UI when no task is pending
 * kind=1: verifies the profile; if still ACTIVE, finishes as ENABLED or reports error 3, then refreshes the UI
 * other kinds: stops active work, finishes setup and refreshes the UI
 */
public final class EngineTask implements Runnable {

    public final ProfileEngine engine;
    public final int kind;

    public EngineTask(ProfileEngine engine, int kind) {
        this.kind = kind;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ProfileEngine e = engine;
                // Skipped while a task is pending; the code that clears pendingTask then runs its
                // own UI refresh.
                if (e.pendingTask == null) {
                    e.updateUI();
                }
                break;
            }
            case 1: {
                ProfileEngine e = engine;
                e.verifyProfile();
                // Only an engine still ACTIVE after verification moves on; any other state skips
                // the UI refresh too.
                if (e.state == ActiveState.ACTIVE) {
                    if (UserAgentManager.isUseragentConfigured()) {
                        e.stopActiveWork();
                        e.setState(ActiveState.ENABLED);
                        // Fired with an empty bundle, and only on the path that reaches ENABLED.
                        androidx.fragment.app.FileUtils.x("success", new Bundle());
                    } else {
                        e.reportError(3, null);
                    }
                    e.updateUI();
                }
                break;
            }
            default: {
                ProfileEngine e = engine;
                e.stopActiveWork();
                e.finishSetup();
                e.updateUI();
                break;
            }
        }
    }
}
