package app.events;

import app.event.EventListener;
import app.tasks.CallEvent;

/** A status change posted to the listener it names; delivered on the main thread. */
public final class StatusEvent implements CallEvent {
    /**
     * The fields are final, so the listener and status cannot change once the event is posted.
     */
    public final EventListener listener;
    public final int status;

    public StatusEvent(EventListener listener, int status) {
        this.listener = listener;
        this.status = status;
    }
}
