/*
 * Mirrors a chatbot directory view into one flat list. The bots of section 0 sit under a first
 * header, and every later section appears as a single category row under a second, shared header.
 * Attaching creates the directory view and registers this adapter as its listener, then fills the
 * list by replaying the same add and insert callbacks that the directory sends later, so the first
 * fill and live updates place rows by one rule. Both headers are static, so they are shared across
 * instances. They are built lazily and cleared on detach, which also destroys the view.
 */
package app.chatbot.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsChatbotDirectory;
import com.daldenia.rcssdk.RcsChatbotDirectoryView;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;

import java.util.ArrayList;

import app.adapter.AdapterContext;
import adapter.ChangeType;
import app.engine.UserAgentManager;
import app.items.BaseContactItem;
import app.rcs.FeatureUtils;
import items.AdapterSectionItem;

public final class ChatbotCategoryAdapter extends AdapterContext implements RcsAbstractView.IRcsAbstractView {
    /**
     * Built on first use by getChatbotItem and onSectionInserted and set back to null on detach,
     * so a reattached adapter makes new ones; the first header's title is then read again from
     * category 0.
     */
    public static SectionHeaderItem otherSectionHeader;
    public static SectionHeaderItem firstSectionHeader;

    /**
     * Non-null only between attach and detach, and while set this adapter is registered as its
     * listener.
     */
    public RcsChatbotDirectoryView directoryView;

    public ChatbotCategoryAdapter(ArrayList data, Object lock, boolean asyncList) {
        super(data, lock, asyncList);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // A second attach without a detach in between fails loudly here instead of overwriting the
        // live view and its listener registration.
        if (directoryView != null) {
            throw new AssertionError("Directory view should be NULL when creating!");
        }

        RcsUseragent useragent = UserAgentManager.getUseragent();
        // With the feature off or no user agent, no view is created and the list keeps whatever
        // items it already has.
        if (!FeatureUtils.hasFeatureWithConfigString() || useragent == null) {
            return;
        }

        RcsChatbotDirectory directory = useragent.getChatbotDirectory();
        if (directory == null) {
            RcsLog.w("ChatbotCategoryVA", "onAttachedToRecyclerView null dir");
            return;
        }

        directoryView = directory.createView(useragent.mDatabase, 65536, Long.MIN_VALUE);
        // From here on, directory changes reach this adapter through onItemAdded, onItemRemoved,
        // onItemUpdated and the section callbacks below.
        directoryView.addListener(this);

        directoryView.getCount(); // Ignore return value
        int itemCount = directoryView.getCount();
        // An empty directory leaves the current items alone. Otherwise the list is cleared, then
        // rebuilt with one onItemAdded per bot in section 0 and one onSectionInserted for each
        // section from 1 upward.
        if (itemCount != 0) {
            removeRange(0, items.size(), ChangeType.REM_SUB_ITEM);
            itemCount = directoryView.getCountInSection(0);
            for (int i = 0; i < itemCount; i++) {
                onItemAdded(0, 0, i);
            }
            itemCount = directoryView.getSections();
            for (int i = 1; i < itemCount; i++) {
                onSectionInserted(i, 0, 0);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (directoryView != null) {
            directoryView.removeListener(this);
            directoryView.destroy();
            directoryView = null;
        }
        // Clearing the shared headers makes the next attach build fresh ones instead of reusing
        // titles from this session.
        otherSectionHeader = firstSectionHeader = null;
    }

    @Override
    public void onItemAdded(int section, int row, int index) {
        // Only section 0 lists single bots; the other sections are shown as category rows. The +1
        // keeps room for the header ahead of the bots, so bot 0 maps to position 1 and bot 4 to
        // position 5.
        if (section == 0) {
            addItem(index + 1, getChatbotItem(index));
        }
    }

    /**
     * Puts the item's section header in front of it when the header is not in the list yet, so
     * each header shows above its rows.
     */
    @Override
    public void addItem(int position, BaseContactItem item) {
        Object header = ((AdapterSectionItem) item).header;
        // Headers compare by title, so contains also finds an equal header held as a different
        // instance. When a header is inserted, position is bumped so the item lands right after
        // it.
        if (!items.contains(header)) {
            super.addItem(position++, (SectionHeaderItem) header);
        }
        super.addItem(position, item);
    }

    @Override
    public void onItemRemoved(int section, int row, int index) {
        // Uses the same index + 1 mapping as onItemAdded, so the bot's own row is removed and
        // never the header.
        if (section == 0) {
            removeItem(index + 1);
        }
    }

    @Override
    public void onItemUpdated(int section, int row, int index) {
        if (section == 0) {
            updateItem(index + 1, getChatbotItem(index));
        }
    }

    @Override
    public void onSectionInserted(int section, int endRow, int endCol) {
        if (section != 0) {
            // Example: with 3 bots in section 0 and section 2, the category row goes at 3 + 2 + 1
            // = 6.
            int index = directoryView.getCountInSection(0) + section + 1;
            if (otherSectionHeader == null) {
                // One header is shared by every category row, so addItem inserts it only once,
                // ahead of the first category.
                otherSectionHeader = new SectionHeaderItem(RcsApplication.instance.getApplicationContext().getString(2131886290));
            }
            RcsChatbotDirectoryView.Category category = directoryView.getCategory(section);
            addItem(index, new ChatbotCategoryItem(category, section, otherSectionHeader));
        }
    }

    @Override
    public void onSectionRemoved(int section, int endRow, int endCol) {
        if (section != 0) {
            // Section 0 maps to position 1; section s maps to countInSection(0) + s + 1, the same
            // position used on insert.
            section += directoryView.getCountInSection(0);
        }
        section += 1;
        removeItem(section);
    }

    @Override
    public void onViewDetached() {
        RcsLog.w("ChatbotCategoryVA", "onViewDetached!");
    }

    /**
     * Builds the row for bot index of section 0. On first use it also creates the shared first
     * header from category 0's description, and later calls reuse that header until detach clears
     * it.
     */
    public ChatbotItem getChatbotItem(int index) {
        if (firstSectionHeader == null) {
            RcsChatbotDirectoryView.Category category = directoryView.getCategory(0);
            firstSectionHeader = new SectionHeaderItem(category.getDescription());
        }
        RcsChatbotDirectoryView.Chatbot chatbot = directoryView.getBotInSection(0, index);
        return new ChatbotItem(chatbot, firstSectionHeader);
    }
}
