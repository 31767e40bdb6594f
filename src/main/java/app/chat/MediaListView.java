package app.chat;

import mvp.ConversationView;

/**
 * Marker type for the media list screen's view.
 */
public interface MediaListView extends ConversationView {}
