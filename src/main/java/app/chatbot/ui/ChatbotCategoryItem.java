/*
 * A list row for one directory category, placed under a shared section header that is passed to
 * the superclass. ChatbotCategoryAdapter reads that header to insert it ahead of the row. Binding
 * shows the category's badge and description, and unbinding clears both so a recycled holder
 * carries nothing over.
 */
package app.chatbot.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsChatbotDirectoryView;

import java.util.Objects;

import app.adapter.AdapterContext;
import items.AdapterSectionItem;

public final class ChatbotCategoryItem extends AdapterSectionItem {
    public final RcsChatbotDirectoryView.Category category;
    /**
     * Directory section of this category, as given by the adapter from onSectionInserted.
     */
    public final int sectionIndex;

    public ChatbotCategoryItem(RcsChatbotDirectoryView.Category category, int sectionIndex, SectionHeaderItem sectionHeader) {
        super(sectionHeader);
        this.category = category;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatbotCategoryItem) {
            ChatbotCategoryItem other = (ChatbotCategoryItem) obj;
            // Two rows are equal when their categories are equal; sectionIndex and the header play
            // no part.
            return category.equals(other.category);
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558468;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, AdapterContext adapter) {
        return new ChatbotCategoryHeaderViewHolder(itemView, adapter);
    }

    @Override
    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        ChatbotCategoryHeaderViewHolder viewHolder = (ChatbotCategoryHeaderViewHolder) holder;

        viewHolder.badge.setBadgeFromChatBotCategory(category);
        viewHolder.nameText.setText(category.getDescription());
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        ChatbotCategoryHeaderViewHolder viewHolder = (ChatbotCategoryHeaderViewHolder) holder;

        viewHolder.badge.setContact(null);
        viewHolder.nameText.setText("");
    }

    @Override
    public int hashCode() {
        return Objects.hash(category.toString(), sectionIndex);
    }
}
