/*
 * Adds no members of its own to ConversationView.
 */
package app.chat;

import app.mvp.ConversationView;

public interface ChatCallback extends ConversationView {
}
