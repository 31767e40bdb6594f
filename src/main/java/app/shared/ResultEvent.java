package app.shared;

import app.event.EventListener;
import app.tasks.CallEvent;

/**
 * An event handed to the listeners of a registry, and posted (ActionRunnable kind 12) to the
 * listener it names; {@link #listener} is that listener, or null.
 */
public final class ResultEvent implements CallEvent {
    /**
     * May be null, and then the event names no listener to post to.
     */
    public final EventListener listener;

    public ResultEvent(EventListener listener) {
        this.listener = listener;
    }
}
