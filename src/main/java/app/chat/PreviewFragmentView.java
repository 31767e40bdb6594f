/*
 * View type that SendFileTask casts to before using ChatFragment; adds no methods.
 */
package app.chat;

import app.mvp.ConversationView;

public interface PreviewFragmentView extends ConversationView {
}
