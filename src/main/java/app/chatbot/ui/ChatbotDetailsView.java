/*
 * Marker view type that ChatbotInfoPresenter casts its attached view to.
 */
package app.chatbot.ui;

import app.mvp.ConversationView;

public interface ChatbotDetailsView extends ConversationView {
}
