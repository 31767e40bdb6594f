/*
 * Call listener that BackgroundEngine adds to CallManager. reset requests closing when no calls
 * remain and waiting otherwise, and the engine's own checks decide whether either happens.
 * isActive is always false, and events and state updates are ignored.
 */
package app.engine;

public final class ActivityStateListener implements CallbackHandler {
    public final BackgroundEngine engine;

    public ActivityStateListener(BackgroundEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void reset() {
        int calls = CallManager.getCallCount();
        int activities = this.engine.activities.size();
        if (CallManager.getCallCount() == 0) {
            BackgroundEngine.tryEnterClosing(this.engine);
        } else {
            BackgroundEngine.tryEnterWaiting(this.engine);
        }
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void onEvent(String str, String str2) {
    }

    @Override
    public final void setState(int i) {
    }
}
