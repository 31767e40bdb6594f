package app.listeners;

import app.shared.ResultEvent;

/**
 * Told of the events of a {@link ListenerRegistry}.
 */
public interface Listener {
    /** An event; replayed is true when it is delivered again to a late listener. */
    void onEvent(ResultEvent event, boolean replayed);
}
