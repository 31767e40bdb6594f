package app.chat;

import app.presenter.ConversationView;

/**
 * Marker for the view of the chat fragment.
 */
public interface PreviewFragmentView extends ConversationView {
}
