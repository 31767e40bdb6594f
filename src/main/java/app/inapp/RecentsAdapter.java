/*
 * Shows the engine's call log as a recents list, with rows drawn like conversation rows. The base
 * adapter takes the dataset from createDataset, rebuilds visibleItems on each dataset or filter
 * change, and this class inflates and binds one holder per visible item; a recycled holder drops
 * its item and detaches its bot info observer.
 */
package app.inapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsLogDataset;
import com.daldenia.rcssdk.RcsUseragent;

/**
 * The calls of the engine's call log (used when the device call log can't be read): recents tab
 * and recents search. Rows are the conversation rows of the message list.
 */
public final class RecentsAdapter extends AbstractLogAdapter {

    public RecentsAdapter(ListCallbacks listCallbacks, Runnable unavailableTask, boolean searchMode) {
        // The base constructor calls createDataset and rebuild before this class's own
        // initialisation runs, so createDataset may use only its argument.
        super(listCallbacks, unavailableTask, searchMode);
    }

    @Override
    public final RcsLogDataset createDataset(RcsUseragent useragent) {
        return useragent.mDatabase.getCallLogDataset();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558678, parent, false);
        return new PlaceholderViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PlaceholderViewHolder holder = (PlaceholderViewHolder) viewHolder;
        // The cast holds because rebuild adds only RecentsItem objects to visibleItems.
        RecentsItem item = (RecentsItem) visibleItems.get(position);
        holder.botInfo = item.botInfo;
        holder.bind(item.item, item.item.getUnreadCount());
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        PlaceholderViewHolder holder = (PlaceholderViewHolder) viewHolder;
        holder.currentItem = null;
        holder.conversation = null;
        // Clearing the observer stops the old bot info from updating a holder that will next show
        // another row.
        if (holder.botInfo != null) {
            holder.botInfo.setObserver(null);
            holder.botInfo = null;
        }
    }
}
