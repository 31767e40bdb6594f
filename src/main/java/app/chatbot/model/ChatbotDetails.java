/*
 * Immutable value holder for one chatbot's details. All nine fields are public and final, and the
 * constructor sets each one once. It stores each argument as given, with no null or format checks,
 * so any validation has to happen before construction.
 */
package app.chatbot.model;

import tasks.ContactInfo;

public final class ChatbotDetails {
    public final String id;
    public final String name;
    public final String avatarUrl;
    public final String description;
    public final ContactInfo contactInfo;
    public final String email;
    public final String website;
    public final String tcPage;
    public final int index;

    public ChatbotDetails(String id,
                          String name,
                          String avatarUrl,
                          String description,
                          ContactInfo contactInfo,
                          String email,
                          String website,
                          String tcPage,
                          int index) {
        this.id = id;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.description = description;
        this.contactInfo = contactInfo;
        this.email = email;
        this.website = website;
        this.tcPage = tcPage;
        this.index = index;
    }
}
