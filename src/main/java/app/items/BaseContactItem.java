package app.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterContext;

/**
 * One row of an {@link AdapterContext}: it names its layout, creates its view holder and binds
 * it. The rows name the same steps differently (getLayoutRes/getLayoutId/getLayoutResId,
 * bindViewHolder/bind, unbindViewHolder/unbind); each passes on to the next name.
 */
public abstract class BaseContactItem {

    /** Layout resource of the row; also its view type. */
    public int getLayoutRes() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        // The message names the concrete class, so the row lacking a layout is easy to find.
        throw new IllegalStateException(getClass().getName() + " names no layout");
    }

    /** Creates the view holder for an inflated row view. */
    public abstract RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapter);

    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        // An override of bindViewHolder that doesn't call super skips bind. By default both do
        // nothing.
        bind(adapter, holder, position);
    }

    public void bind(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
    }

    /** Called when the row's view holder is recycled. */
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        unbind(holder);
    }

    public void unbind(RecyclerView.ViewHolder holder) {
    }

    /** Called after {@link #unbindViewHolder} when the row's view holder is recycled. */
    public void recycleViewHolder(RecyclerView.ViewHolder holder) {
    }
}
