/*
 * A list item that shows a title and value pair in a TitledTextVH, with a divider shown or hidden
 * by the visible flag.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;

public final class TitledTextItem extends BaseContactItem {
    public final String title;
    public final String value;
    public final boolean visible;

    public TitledTextItem(String title, String value, boolean visible) {
        this.title = title;
        this.value = value;
        this.visible = visible;
    }

    @Override
    public final void bindViewHolder(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int i) {
        TitledTextVH titledTextVH = (TitledTextVH) viewHolder;
        // Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
        titledTextVH.dividerView.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        titledTextVH.titleView.setText(this.title);
        titledTextVH.valueView.setText(this.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TitledTextItem) {
            TitledTextItem titledTextItem = (TitledTextItem) obj;
            // Only title and value count, matching hashCode, so items that differ only in visible
            // are equal. A null title or value throws here.
            if (!this.title.equals(titledTextItem.title) || !this.value.equals(titledTextItem.value)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        // Paired with createViewHolder below; the layout must contain the three ids that
        // TitledTextVH looks up.
        return 2131558615;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new TitledTextVH(view, adapterContext);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title, this.value);
    }
}
