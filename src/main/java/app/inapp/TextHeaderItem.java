/*
 * Adapter item for a text header row: it supplies the header layout, creates a HeaderViewHolder
 * for it and writes its text into the label on bind.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.vm.application.R;

import android.view.View;

import app.adapter.AdapterContext;
import app.adapteritem.AdapterItem;

import java.util.Objects;

public final class TextHeaderItem extends AdapterItem {
    public final String text;

    public TextHeaderItem(String text) {
        this.text = text;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.listitem_header;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new HeaderViewHolder(view, adapterContext);
    }

    @Override
    public final void bindViewHolder(AdapterContext adapterContext,
            RecyclerView.ViewHolder viewHolder,
            int position) {
        // The cast relies on the holder having come from createViewHolder above.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        headerViewHolder.label.setText(text);
    }

    /**
     * Two header items are equal when their texts are equal, and hashCode hashes that same text,
     * so equal items share a hash code in hashed collections.
     */
    @Override
    public final boolean equals(Object object) {
        if (object instanceof TextHeaderItem) {
            TextHeaderItem item = (TextHeaderItem) object;
            return text.equals(item.text);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(text);
    }
}
