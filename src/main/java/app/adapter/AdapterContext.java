package app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import adapters.OnItemClickListener;
import app.items.BaseContactItem;
import app.tasks.CancelableTask;
import listitems.FilterableItem;

/**
 * RecyclerView adapter over a list of {@link BaseContactItem}s: each item gives its layout, creates
 * its view holder and binds it. Items can be added, removed and replaced one by one, headers and
 * footers kept apart, and the list filtered by a search text (items that are
 * {@link FilterableItem}s are matched).
 */
public class AdapterContext extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Message that applies {@link #searchText} to the list in its obj. */
    private static final int MSG_FILTER = 2;

    /** The shown items. */
    public ArrayList items;
    /** The unfiltered items while a filter is applied, else null. */
    public List originalItems;
    public final ArrayList headers = new ArrayList();
    public final ArrayList footers = new ArrayList();
    /** The lower-cased search text, or null/empty for no filter. */
    public String searchText;
    /** The object the adapter was made for (screen, holder); a click listener when it is one. */
    public final Object owner;
    public OnItemClickListener itemClickListener;
    /** The background load running for this list, if any; ActionRunnable kind 15 cancels it. */
    public CancelableTask activeTask;
    /** Runs filter requests on the main thread (message 2, the list to filter in obj). */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    /** One item per view type, used to create that type's view holders. */
    private final SparseArray<BaseContactItem> typeItems = new SparseArray<>();

    /**
     * @param items the initial items, or null for none
     * @param owner the screen or holder using the adapter; set as click listener when it is one
     * @param stableIds whether items keep stable ids (their hash codes)
     */
    public AdapterContext(List items, Object owner, boolean stableIds) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. null
        // gives an empty list.
        this.items = items != null ? new ArrayList(items) : new ArrayList();
        this.owner = owner;
        // An owner that is also a click listener receives the row clicks.
        if (owner instanceof OnItemClickListener) {
            this.itemClickListener = (OnItemClickListener) owner;
        }
        // This must be set before an observer is registered, because RecyclerView rejects the
        // change afterwards.
        setHasStableIds(stableIds);
    }

    public BaseContactItem getItem(int position) {
        return position >= 0 && position < items.size() ? (BaseContactItem) items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        BaseContactItem item = getItem(position);
        // The id is the hash code. Items with equal hashes share an id, and an item whose hash
        // changes gets a new id.
        return item != null ? item.hashCode() : RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        BaseContactItem item = getItem(position);
        // The layout resource doubles as the view type. position must be in range, because getItem
        // gives null otherwise.
        int type = item.getLayoutRes();
        // The first item seen for each type creates all view holders of that type. Items sharing a
        // layout must therefore create compatible holders.
        if (typeItems.get(type) == null) {
            typeItems.put(type, item);
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType runs before a holder of that type is created, so the entry exists here.
        BaseContactItem item = typeItems.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return item.createViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getItem(position).bindViewHolder(this, holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // After a removal the binding position can be NO_POSITION (-1). getItem then gives null
        // and no unbind happens.
        int position = holder.getBindingAdapterPosition();
        BaseContactItem item = getItem(position);
        if (item != null) {
            item.unbindViewHolder(holder);
            item.recycleViewHolder(holder);
        }
    }

    /** Inserts an item at position (clamped to the list). */
    public void addItem(int position, BaseContactItem item) {
        // For example, -3 becomes 0, and 99 on a list of 5 becomes 5, which appends.
        position = Math.max(0, Math.min(position, items.size()));
        items.add(position, item);
        notifyItemInserted(position);
    }

    /** Removes the item at position, if there is one. */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** Removes count items from start on; payload says what kind of change it is. */
    public void removeRange(int start, int count, Object payload) {
        // For example, start 2 with count 10 on 5 items removes positions 2 to 4. If start + count
        // overflows, end is negative and nothing is removed.
        int end = Math.min(items.size(), start + count);
        if (start < 0 || start >= end) {
            return;
        }
        // subList().clear() removes the whole range in one step, and a single range notification
        // matches it.
        items.subList(start, end).clear();
        notifyItemRangeRemoved(start, end - start);
    }

    /** Replaces the item at position. */
    public void updateItem(int position, BaseContactItem item) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /** Replaces all items. */
    public void updateDataSet(List newItems) {
        // The list is copied like in the constructor. notifyDataSetChanged rebinds every row, with
        // no item animations.
        items = newItems != null ? new ArrayList(newItems) : new ArrayList();
        notifyDataSetChanged();
    }

    /** Same as {@link #updateDataSet(List)}. */
    public void setItems(List newItems) {
        updateDataSet(newItems);
    }

    /**
     * This runs on the main looper, so the list changes on the UI thread.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what != MSG_FILTER) {
            return false;
        }
        // obj must be a List. null gives an empty list.
        List source = (List) msg.obj;
        ArrayList filtered = new ArrayList();
        if (source != null) {
            for (Object item : source) {
                // With no search text every item is kept. Items that are not FilterableItem are
                // always kept.
                if (searchText == null || searchText.isEmpty()
                        || !(item instanceof FilterableItem)
                        || ((FilterableItem) item).matchesFilter((Serializable) searchText)) {
                    filtered.add(item);
                }
            }
        }
        updateDataSet(filtered);
        // originalItems is cleared only when the filter is empty. It is not set here.
        if (searchText == null || searchText.isEmpty()) {
            originalItems = null;
        }
        // Returning true marks filter messages as handled; other message codes return false.
        return true;
    }
}
