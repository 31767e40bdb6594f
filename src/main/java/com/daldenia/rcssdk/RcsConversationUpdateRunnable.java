/*
 * Delivers a conversation update on the conversation's UI handler. The constructor posts the
 * object itself. When it runs, flag bits choose which cached state to refresh, and then each
 * registered listener receives the flags and extra string.
 */
package com.daldenia.rcssdk;

import java.util.HashSet;

public final class RcsConversationUpdateRunnable implements Runnable {
    public final RcsConversation conversation;
    public final int flags;
    public final String extra;

    public RcsConversationUpdateRunnable(RcsConversation rcsConversation, int flag, String string) {
        conversation = rcsConversation;
        flags = flag;
        extra = string;
        // Posting from the constructor means creating the object is enough to schedule it; the
        // fields are assigned before the post so run() sees them set.
        rcsConversation.mUiHandler.post(this);
    }

    @Override
    public final void run() {
        int flagsl = flags;
        RcsConversation conv = conversation;
        // Bit 0x80 reloads the chat state from the native conversation handle and maps it by
        // ordinal.
        if ((flagsl & 0x80) != 0)
        {
            conv.mChatState =
                        RcsConversation.ChatState.values()[conv.rcsChatState(conv.mConversationHandle)];
        }
        // Bit 0x40 refreshes participants; for example, flags 0xC0 trigger both refreshes before
        // listeners run.
        if ((flagsl & 0x40) != 0) {
            conv.updateParticipants();
        }
        // Iterating over a copy lets listeners add or remove themselves during the callback
        // without breaking the loop.
        for (RcsConversation.IRcsConversation listener : new HashSet<>(conv.mListeners)) {
            try {
                listener.onConversationUpdate(flagsl, extra);
            } catch (Exception exception) {
                RcsLog.e("RcsConversation", "onConversationUpdate", exception);
            }
        }
    }
}
