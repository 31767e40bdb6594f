package app.inapp;

/**
 * Marks a screen that hosts the conversation list and confirms deletions itself: a conversation
 * row deleted from such a screen asks first (see RecentsViewHolder).
 */
public interface ChatListener {
}
