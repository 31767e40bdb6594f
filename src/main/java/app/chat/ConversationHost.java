package app.chat;

/**
 * The activity that hosts a {@link ChatFragment}; the fragment refuses to attach to any other.
 */
public interface ConversationHost {
}
