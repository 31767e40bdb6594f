package app.mvp;

/**
 * A view that a {@link BasePresenter} attaches to: an activity or fragment of the chat, contact
 * selection, send-to and blocklist screens.
 */
public interface ConversationView {
    /** Placeholder value some screens read before starting an activity. */
    int DEFAULT_VALUE = 0;
    /** Index meaning that nothing is selected. */
    int NO_SELECTION = -1;
}
