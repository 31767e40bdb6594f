/*
 * Marker view type for the blacklist screen, adding nothing to ConversationView.
 */
package app.blocklist;

import app.mvp.ConversationView;

public interface BlacklistView extends ConversationView {
}
