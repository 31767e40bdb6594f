package app.chat;

import app.presenter.ConversationView;

/**
 * Marker for the view of the preview activity.
 */
public interface PreviewActivityView extends ConversationView {
}
