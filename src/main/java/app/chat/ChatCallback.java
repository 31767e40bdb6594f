package app.chat;

import mvp.ConversationView;

/**
 * A marker interface for chat views that adds nothing to ConversationView.
 */
public interface ChatCallback extends ConversationView {
}
