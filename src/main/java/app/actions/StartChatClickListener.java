package app.actions;

import android.content.Context;
import android.view.View;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import app.intents.ConversationIntents;

/**
 * Opens the one-to-one chat with a number (made when there is none yet). {@code backMode} is the
 * chat screen's back behaviour (openViewOnBackPress of ConversationIntents.createChatIntent).
 */
public final class StartChatClickListener implements View.OnClickListener {
    public final Context context;
    public final RcsUseragent useragent;
    public final String number;
    public final int backMode;

    public StartChatClickListener(Context context, RcsUseragent useragent, String number, int backMode) {
        this.context = context;
        this.useragent = useragent;
        this.number = number;
        this.backMode = backMode;
    }

    @Override
    public void onClick(View view) {
        // The lookup runs on each click, on the thread delivering the click.
        RcsConversation conversation = useragent.mDatabase.getOneToOneConversation(number);
        if (conversation == null) {
            // A missing conversation is only logged, and no screen opens.
            RcsLog.e("StartChatClick", "no conversation for %s", number);
            return;
        }
        // The chat is identified by the conversation's database id.
        context.startActivity(ConversationIntents.createChatIntent(context, conversation.getDatabaseId(), backMode, false));
    }
}
