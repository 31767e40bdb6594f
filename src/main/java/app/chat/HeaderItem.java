/*
 * Section header row that holds a title string and shows it in a TextViewHolder.
 * MediaListPresenter makes one per distinct formatted date and passes it to every item beneath it.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterContext;
import app.adapteritem.AdapterItem;

import java.util.Objects;

public final class HeaderItem extends AdapterItem {
    public final String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    /**
     * Two headers are equal when the other object is exactly a HeaderItem and its hash, which is
     * computed from the title alone, matches this one's.
     */
    @Override
    public final boolean equals(Object object) {
        boolean equal = false;
        if (this == object) {
            return true;
        }
        if (object != null) {
            Class<?> cls = object.getClass();
            if (HeaderItem.class == cls && hashCode() == object.hashCode()) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title);
    }

    @Override
    public final void bind(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position) {
        ((TextViewHolder) viewHolder).textView.setText(this.title);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new TextViewHolder(view, adapterContext);
    }

    @Override
    public final int getLayoutId() {
        return 2131558493;
    }
}
