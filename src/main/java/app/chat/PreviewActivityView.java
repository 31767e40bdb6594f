/*
 * View type that the preview presenter and tasks cast to before using ImagePreviewActivity; adds
 * no methods.
 */
package app.chat;

import app.mvp.ConversationView;

public interface PreviewActivityView extends ConversationView {
}
