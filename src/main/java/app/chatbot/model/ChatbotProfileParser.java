package app.chatbot.model;

import org.json.JSONException;
import org.json.JSONObject;

import parsing.ProfileContext;

/**
 * Turns one JSON object into a profile; malformed input surfaces as JSONException.
 */
public interface ChatbotProfileParser {
    ChatbotProfile parseProfile(ProfileContext context, JSONObject json) throws JSONException;
}
