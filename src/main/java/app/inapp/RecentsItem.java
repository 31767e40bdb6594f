package app.inapp;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsBotInfo;

/**
 * One row of a conversation or call log list: the dataset item and, for a chatbot conversation,
 * the bot info already fetched for it (null until a row has fetched it).
 */
public final class RecentsItem {
    public final RcsAbstractView.RcsViewItem item;
    /**
     * Not final so that a row can keep the bot info it fetched; it stays null for items that are
     * not chatbot conversations.
     */
    public RcsBotInfo botInfo;

    public RecentsItem(RcsAbstractView.RcsViewItem item) {
        this.item = item;
    }
}
