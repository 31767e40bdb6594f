/*
 * Marker type that the presenter casts its view to; it adds nothing to ConversationView.
 */
package app.contactselection;

import app.mvp.ConversationView;

public interface ContactSelectView extends ConversationView {
}
