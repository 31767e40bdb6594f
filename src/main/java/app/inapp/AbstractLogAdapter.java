package app.inapp;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsLogDataset;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.ArrayList;
import java.util.Locale;

import app.contact.ContactLookup;
import app.contacts.Contact;
import app.engine.UserAgentManager;

/**
 * A list of the engine's log (conversations or calls) that follows the dataset's changes and can
 * be narrowed by a filter text. Subclasses give the dataset and the rows.
 */
public abstract class AbstractLogAdapter extends RecyclerView.Adapter implements RcsAbstractView.IRcsAbstractView {

    private static final String LOG_TAG = "InAppLogAdapter";

    public final ListCallbacks listCallbacks;
    /** Run when there is no engine to read the log from (a search screen then closes). */
    public final Runnable unavailableTask;
    /** Whether the list is a search: the filter is applied and an empty one is reported. */
    public final boolean searchMode;

    public RcsLogDataset dataset;
    /** The rows shown: the dataset's items that pass the filter, as {@link RecentsItem}s. */
    public final ArrayList<Object> visibleItems = new ArrayList<>();
    public String filter = "";

    /**
     * With no user agent the constructor returns early. The dataset stays null, the list stays
     * empty, and rebuild does not run, so listCallbacks.refresh is not called.
     */
    public AbstractLogAdapter(ListCallbacks listCallbacks, Runnable unavailableTask, boolean searchMode) {
        this.listCallbacks = listCallbacks;
        this.unavailableTask = unavailableTask;
        this.searchMode = searchMode;
        // Every rebuild makes new row objects, so there are no stable ids and notifyDataSetChanged
        // is the only change report.
        setHasStableIds(false);
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null) {
            RcsLog.w(LOG_TAG, "no user agent, log unavailable");
            if (unavailableTask != null) {
                unavailableTask.run();
            }
            return;
        }
        dataset = createDataset(useragent);
        if (dataset != null) {
            dataset.addListener(this);
        }
        rebuild();
    }

    /** The engine dataset the list shows. */
    public abstract RcsLogDataset createDataset(RcsUseragent useragent);

    /** Shows only the rows whose name, number, subject or text contains the query. */
    public final void setFilter(String query) {
        // A null query counts as "" and whitespace is trimmed, so a filter of "  " clears the
        // search.
        this.filter = query == null ? "" : query.trim();
        rebuild();
        // onQueryCleared fires on every empty filter, repeated clears included.
        if (searchMode && filter.isEmpty() && listCallbacks != null) {
            listCallbacks.onQueryCleared();
        }
    }

    /** Stops following the dataset (the screen is going away). */
    public final void release() {
        if (dataset != null) {
            dataset.removeListener(this);
            dataset = null;
        }
    }

    public final void rebuild() {
        visibleItems.clear();
        if (dataset != null) {
            // The query is lowercased once here, and contains lowercases each text with the same
            // default locale. So "ANN" matches "Anna".
            String query = filter.toLowerCase(Locale.getDefault());
            int count = dataset.getCount();
            for (int i = 0; i < count; i++) {
                RcsAbstractView.RcsViewItem item = dataset.getItem(i);
                // Null items are skipped, and an empty query keeps every item.
                if (item != null && (query.isEmpty() || matches(item, query))) {
                    visibleItems.add(new RecentsItem(item));
                }
            }
        }
        // The whole list is redrawn on each change, whatever its size.
        notifyDataSetChanged();
        if (listCallbacks != null) {
            listCallbacks.refresh();
        }
    }

    private static boolean matches(RcsAbstractView.RcsViewItem item, String query) {
        RcsConversation conversation = item.getConversation();
        if (conversation != null) {
            if (contains(conversation.getRemote(), query) || contains(conversation.getSubject(), query)) {
                return true;
            }
            // Group chats and bots are matched on remote and subject only, with no contact name
            // lookup.
            if (!conversation.isGroupChat() && !conversation.isBot()) {
                Contact contact = ContactLookup.find(conversation.getRemote());
                if (contact != null && contains(contact.getDisplayName(), query)) {
                    return true;
                }
            }
        }
        RcsMessage message = item.getMessage();
        // The message body is checked even when the item's conversation did not match.
        return message != null && contains(message.getBody(), query);
    }

    private static boolean contains(String text, String query) {
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public void onItemAdded(int section, int idx, int count) {
        rebuild();
    }

    @Override
    public void onItemRemoved(int section, int idx, int count) {
        rebuild();
    }

    @Override
    public void onItemUpdated(int section, int idx, int count) {
        rebuild();
    }

    /** The dataset was destroyed (engine stopped): the list empties. */
    @Override
    public void onViewDetached() {
        // Clearing the dataset makes rebuild empty the list, and a later release() then does
        // nothing.
        dataset = null;
        rebuild();
    }
}
