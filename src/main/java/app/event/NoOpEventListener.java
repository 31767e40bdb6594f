/*
 * EventListener that accepts every CallEvent and does nothing with it.
 */
package app.event;

import app.tasks.CallEvent;

public final class NoOpEventListener implements EventListener {
    @Override
    public final void onEvent(CallEvent event) {
        // NO OP
    }
}
