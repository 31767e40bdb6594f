package app.chatbot.model;

import header.ChatbotHeader;

import body.ChatbotBody;

/**
 * Immutable snapshot of one parsed chatbot profile; fields are assigned once in the constructor
 * and nothing here checks them for null.
 */
public final class ChatbotProfile {
    public final long timestamp;
    public final ChatbotHeader header;
    public final ChatbotBody body;
    public final double rankScore;
    public final double rankBoost;
    public final int priority;

    public ChatbotProfile(long timestamp,
                          ChatbotHeader header,
                          ChatbotBody body,
                          double rankScore,
                          double rankBoost,
                          int priority) {
        this.timestamp = timestamp;
        this.header = header;
        this.body = body;
        this.rankScore = rankScore;
        this.rankBoost = rankBoost;
        this.priority = priority;
    }
}
