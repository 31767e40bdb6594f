package app.blocklist;

import mvp.ConversationView;

/**
 * Marker type for views the BlacklistPresenter can populate.
 */
public interface BlacklistView extends ConversationView {
}
