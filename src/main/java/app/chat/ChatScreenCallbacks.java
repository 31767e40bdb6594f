package app.chat;

/**
 * The chat screen as the chat list adapter sees it (the context of its rows).
 */
public interface ChatScreenCallbacks {
}
