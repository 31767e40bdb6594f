package app.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterContext;

/**
 * View holder of {@link AdapterContext} rows. A click on the row goes to the adapter's item click
 * listener, when it has one.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AdapterContext adapterContext;
    /** The row's content view (the item view). */
    public final View contentView;
    /** Whether the row is a sticky header. */
    public final boolean stickyHeader;

    public BaseViewHolder(View view, AdapterContext adapterContext, boolean stickyHeader) {
        super(view);
        this.adapterContext = adapterContext;
        this.contentView = view;
        this.stickyHeader = stickyHeader;
        // The click listener is set only if the adapter has an item click listener when this
        // holder is built. A listener added to the adapter later gets no clicks from rows that
        // already exist.
        if (adapterContext != null && adapterContext.itemClickListener != null) {
            view.setOnClickListener(this);
        }
    }

    public View getRoot() {
        return contentView;
    }

    public View getView() {
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION comes while the row is being removed or before the adapter's changes are
        // laid out, and such clicks are dropped. The listener is checked again because it may have
        // been cleared since construction.
        int position = getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapterContext.itemClickListener != null) {
            adapterContext.itemClickListener.onItemClick(view, position);
        }
    }
}
