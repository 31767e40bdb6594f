package app.chatbot.model;

import com.google.firebase.crashlytics.internal.settings.Settings;

/**
 * Immutable snapshot of one parsed chatbot profile; fields are assigned once in the constructor
 * and nothing here checks them for null. It has the shape of Crashlytics' Settings: session limits,
 * feature flags, then the on-demand upload rate, backoff base and backoff step.
 */
public final class ChatbotProfile {
    public final long timestamp;
    public final Settings.SessionData header;
    public final Settings.FeatureFlagData body;
    public final double rankScore;
    public final double rankBoost;
    public final int priority;

    public ChatbotProfile(long timestamp,
                          Settings.SessionData header,
                          Settings.FeatureFlagData body,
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
