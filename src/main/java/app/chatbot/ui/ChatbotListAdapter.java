/*
 * Shows a flat list of chatbots from one directory section, or reads section 0 of the
 * whole-directory view when sectionIndex is -1. The constructor creates the directory view,
 * requests a refresh, registers this adapter as listener and builds the first items. Later add,
 * remove and update callbacks use the bot's column as its list position. refreshDirectory limits
 * refreshes to one per minute unless forced, and setFilter debounces search text through the
 * handler.
 */
package app.chatbot.ui;

import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsChatbotDirectory;
import com.daldenia.rcssdk.RcsChatbotDirectoryView;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter.AdapterContext;
import adapter.AdapterHost;
import adapter.ChangeType;
import app.inapp.ChatbotListFragment;
import app.engine.UserAgentManager;
import app.rcs.ApplicationSettings;
import app.rcs.FeatureUtils;

public final class ChatbotListAdapter extends AdapterContext implements RcsAbstractView.IRcsAbstractView {
    /**
     * -1 means no specific section: the plain createView form is used and rows are read from
     * section 0.
     */
    public final int sectionIndex;
    /**
     * Zero means no refresh has happened yet, which lets the first refreshDirectory call through
     * whatever the time.
     */
    public long lastRefreshTime = 0;
    public RcsChatbotDirectoryView directoryView;

    public ChatbotListAdapter(AdapterHost host, int section) {
        super(null, host, false);

        sectionIndex = section;

        RcsUseragent ua = UserAgentManager.getUseragent();
        if (FeatureUtils.hasFeatureWithConfigString() && ua != null) {
            RcsChatbotDirectory chatbotDir = ua.getChatbotDirectory();
            if (chatbotDir == null) {
                RcsLog.w("ChatbotListViewAdapter", "createView null directory");
            } else {
                // A concrete section uses the same createView arguments as ChatbotCategoryAdapter.
                if (section != -1) {
                    directoryView = chatbotDir.createView(ua.mDatabase,
                            65536, Long.MIN_VALUE);
                } else {
                    directoryView = chatbotDir.createView(ua.mDatabase);
                }
                chatbotDir.refresh();
                directoryView.addListener(this);
                // Construction counts as a refresh, so a refreshDirectory call within the next 60
                // s is skipped unless forced.
                lastRefreshTime = System.currentTimeMillis();
            }
        }

        ArrayList<ChatbotItem> chatbotItems = new ArrayList<ChatbotItem>();
        if (items.size() != 0) {
            removeRange(0, items.size(), ChangeType.REM_SUB_ITEM);
        }
        // Without a directory view the list starts empty. For example, section 2 holding 5 bots
        // gives five rows read from columns 0 to 4 of section 2.
        int entryCount = directoryView != null ? (section != -1 ?
            directoryView.getCountInSection(section) :
            directoryView.getCount()) : 0;
        RcsChatbotDirectoryView.Chatbot chatbot;
        for (int i = 0; i < entryCount; i++) {
            chatbot = directoryView.getBotInSection(section != -1 ? section : 0, i);
            // Rows in this adapter carry no section header.
            ChatbotItem item = new ChatbotItem(chatbot, null);
            chatbotItems.add(item);
        }
        updateDataSet(chatbotItems);
    }

    /**
     * Returns false when no refresh starts: no user agent or directory, the client disabled, or
     * the last refresh under 60 s ago without force. For example, with the last refresh at t, a
     * call at t + 30000 ms without force returns false, while one at t + 60000 ms proceeds.
     * Otherwise it returns the directory's own refresh result.
     */
    public boolean refreshDirectory(boolean force, ChatbotListFragment listener) {
        final RcsUseragent ua = UserAgentManager.getUseragent();
        if (ua == null) {
            RcsLog.e("ChatbotListViewAdapter", "refreshDirectory null UA");
            return false;
        }
        final RcsChatbotDirectory chatbotDir = ua.getChatbotDirectory();
        if (chatbotDir == null) {
            RcsLog.e("ChatbotListViewAdapter", "refreshDirectory null DIR");
            return false;
        }
        if (!ApplicationSettings.isClientEnabled()) {
            return false;
        }

        long now = System.currentTimeMillis();
        long timeSinceRefresh = now - lastRefreshTime;
        if (!force && lastRefreshTime != 0 && timeSinceRefresh < 60000) {
            return false;
        }
        // The time is stamped before refresh runs, so a refresh that returns false still starts a
        // new 60 s window.
        lastRefreshTime = now;

        if (listener != null) {
            chatbotDir.addListener(listener);
        }
        return chatbotDir.refresh();
    }

    public void setFilter(String filterText) {
        // Trimmed and lowercased with the default locale to match ChatbotItem.matchesFilter; a
        // null filter stays null.
        searchText = filterText != null ? filterText.trim().toLowerCase(Locale.getDefault()) : filterText;
        // The first call keeps the current list as originalItems, and every later filter works
        // from that list instead of from an earlier filtered result.
        if (originalItems == null) {
            originalItems = items;
        }
        List data = originalItems;
        // Dropping any pending message 2 before posting a new one 200 ms later means only the last
        // of several quick changes is processed.
        handler.removeMessages(2);
        handler.sendMessageDelayed(Message.obtain(handler, 2, data), 200L);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        if (directoryView != null) {
            directoryView.removeListener(this);
            directoryView.destroy();
            directoryView = null;
        }
    }

    @Override
    public void onItemAdded(int section, int row, int col) {
        // Callbacks for other sections are ignored, and after detach directoryView is null, so
        // late callbacks change nothing.
        if (directoryView != null &&
            (sectionIndex == -1 || section == sectionIndex)) {
            RcsChatbotDirectoryView.Chatbot chatbot = directoryView.getBotInSection(sectionIndex != -1 ? sectionIndex : 0, col);
            ChatbotItem item = new ChatbotItem(chatbot, null);
            // Both branches insert at col, so list positions follow directory columns.
            if (sectionIndex == -1) {
                addItem(col, item);
            } else {
                addItem(col, item);
            }
        }
    }

    @Override
    public void onItemRemoved(int section, int row, int col) {
        if (directoryView != null &&
            (sectionIndex == -1 || section == sectionIndex)) {
            // Uses col as the list position, the same mapping as onItemAdded.
            removeItem(col);
        }
    }

    @Override
    public void onItemUpdated(int section, int row, int col) {
        if (directoryView != null &&
            (sectionIndex == -1 || section == sectionIndex)) {
            RcsChatbotDirectoryView.Chatbot chatbot = directoryView.getBotInSection(sectionIndex != -1 ? sectionIndex : 0, col);
            updateItem(col, new ChatbotItem(chatbot, null));
        }
    }

    @Override
    public void onViewDetached() {
    }

}
