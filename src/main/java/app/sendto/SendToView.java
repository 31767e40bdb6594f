/*
 * Marker interface the send-to presenter casts its attached view to.
 */
package app.sendto;

import app.mvp.ConversationView;

public interface SendToView extends ConversationView {

}
