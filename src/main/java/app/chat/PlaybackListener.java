package app.chat;

/**
 * Listens to the voice message player of the chat screens (see AudioPlayer).
 */
public interface PlaybackListener extends ChatEventListener {
}
