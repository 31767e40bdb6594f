/*
 * A list row that shows a section title. Equality and hashing use only the title, so two headers
 * with the same text count as one. ChatbotCategoryAdapter relies on this when it checks with
 * contains whether a header is already listed.
 */
package app.chatbot.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.adapter.AdapterContext;
import app.adapteritem.AdapterItem;

public final class SectionHeaderItem extends AdapterItem {
    public final String title;

    public SectionHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SectionHeaderItem) {
            SectionHeaderItem item = (SectionHeaderItem) other;
            // A null title on this side throws NullPointerException, while bindViewHolder accepts
            // null.
            return title.equals(item.title);
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558469;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, AdapterContext adapter) {
        return new SectionHeaderViewHolder(itemView, adapter);
    }

    @Override
    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        final SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;

        // An empty title hides the whole header
        if (TextUtils.isEmpty(title)) {
            viewHolder.container.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because holders are recycled; without resetting
            // it to VISIBLE, a holder that once showed an empty header would stay hidden.
            viewHolder.container.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(title);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(title);
    }
}
