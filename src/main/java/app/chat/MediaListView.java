/*
 * Marker view type for MediaListPresenter; it adds no methods of its own.
 */
package app.chat;

import app.mvp.ConversationView;

public interface MediaListView extends ConversationView {}
