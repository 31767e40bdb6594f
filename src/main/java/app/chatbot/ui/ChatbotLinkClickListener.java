/*
 * Click handler for a link on the chatbot details screen. Click type 0 passes the string to the
 * email composer, and any other type starts the activity built by
 * ConversationIntents.createViewIntent from it. The activity, string and type are fixed when the
 * listener is constructed.
 */
package app.chatbot.ui;

import android.view.View;

import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;

import app.intents.ConversationIntents;

public final class ChatbotLinkClickListener implements View.OnClickListener {
    public final ChatbotDetailsActivity activity;
    public final String clickableString;
    public final int clickType;

    public ChatbotLinkClickListener(ChatbotDetailsActivity activity, String clickableString, int clickType) {
        this.activity = activity;
        this.clickableString = clickableString;
        this.clickType = clickType;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            default: {
                ChatbotDetailsActivity parent = activity;
                parent.startActivity(ConversationIntents.createViewIntent(clickableString));
                break;
            }

            case 0: {
                ChatbotDetailsActivity parent = activity;
                ConversationIntents.sendEmail(parent, clickableString);
                break;
            }
        }
    }
}
