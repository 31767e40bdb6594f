package app.functions;

/**
 * Turns a value into the text that is appended for it (ConversationIntents.appendValue).
 */
public interface ValueTransform {
    /**
     * Any value type goes in and out, and nothing here restricts either one to strings.
     */
    Object apply(Object value);
}
