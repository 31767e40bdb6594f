/*
 * Recycler adapter for the message log. The dataset comes from the user agent's message log, and
 * each row is a RecentsItem shown in a PlaceholderViewHolder. Recycling clears the holder's
 * references so it no longer tracks its previous row.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.daldenia.rcssdk.RcsLogDataset;
import com.daldenia.rcssdk.RcsUseragent;

public final class MessageLogAdapter extends AbstractLogAdapter
{
    public MessageLogAdapter(ListCallbacks listCallbacks, Runnable refreshItemsTask, boolean showEmptyView)
    {
        super(listCallbacks, refreshItemsTask, showEmptyView);
    }

    @Override
    public final RcsLogDataset createDataset(RcsUseragent useragent)
    {
        // Supplies the message log dataset from the given user agent's database.
        return useragent.mDatabase.getMessageLogDataset();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558678, parent, false);

        return new PlaceholderViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        PlaceholderViewHolder itemHolder = (PlaceholderViewHolder) viewHolder;
        // Rows are read from visibleItems, which must hold a RecentsItem at every bound position.
        RecentsItem item = (RecentsItem) visibleItems.get(position);

        // The bot info is kept on the holder so onViewRecycled can detach its observer later.
        itemHolder.botInfo = item.botInfo;
        itemHolder.bind(item.item, item.item.getUnreadCount());
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {
        PlaceholderViewHolder itemHolder = (PlaceholderViewHolder) viewHolder;

        itemHolder.currentItem = null;
        itemHolder.conversation = null;

        // Detaching the observer before dropping the reference stops the old bot info from
        // reporting to a holder that now shows another row.
        if (itemHolder.botInfo != null) {
            itemHolder.botInfo.setObserver(null);
            itemHolder.botInfo = null;
        }

        if (itemHolder.badge != null) {
            // Clears the badge's contact only when the holder has a badge.
            itemHolder.badge.setContact(null);
        }
    }
}
