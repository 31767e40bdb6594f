/*
 * Builds a ChatbotProfile from JSON and a TimeSource; malformed JSON raises JSONException.
 */
package app.chatbot.model;

import org.json.JSONException;
import org.json.JSONObject;

import timing.TimeSource;

public interface ChatbotProfileParser {
    ChatbotProfile parseProfile(TimeSource context, JSONObject json) throws JSONException;
}
