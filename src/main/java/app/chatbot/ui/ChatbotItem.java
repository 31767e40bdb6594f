/*
 * A list row for one directory chatbot under an optional section header; ChatbotListAdapter passes
 * null for the header. Binding shows the bot's badge and name, and unbinding clears them so a
 * recycled holder shows nothing stale. It also takes part in text filtering by name.
 */
package app.chatbot.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsChatbotDirectoryView;

import java.io.Serializable;
import java.util.Objects;

import app.adapter.AdapterContext;
import items.AdapterSectionItem;
import listitems.FilterableItem;

public final class ChatbotItem extends AdapterSectionItem implements FilterableItem {
    public final RcsChatbotDirectoryView.Chatbot chatbot;

    public ChatbotItem(RcsChatbotDirectoryView.Chatbot chatbot, SectionHeaderItem sectionHeader) {
        super(sectionHeader);

        this.chatbot = chatbot;
    }

    @Override
    public boolean matchesFilter(Serializable filter) {
        // Expects the filter to be a String that is already trimmed and lowercased, as
        // ChatbotListAdapter.setFilter prepares it; any other type throws ClassCastException. It
        // matches any substring of the trimmed, lowercased name, so "bo" matches "My Bot".
        return chatbot.getName().toLowerCase().trim().contains((String) filter);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatbotItem) {
            ChatbotItem other = (ChatbotItem) obj;
            // Rows are equal when their bots are equal; the header is not compared.
            return chatbot.equals(other.chatbot);
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return 2131558472;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, AdapterContext adapter) {
        return new ChatbotViewHolder(itemView, adapter);
    }

    @Override
    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        ChatbotViewHolder viewHolder = (ChatbotViewHolder) holder;

        viewHolder.badge.setBadgeFromChatBot(chatbot);
        viewHolder.nameText.setText(chatbot.getName());
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        ChatbotViewHolder viewHolder = (ChatbotViewHolder) holder;

        viewHolder.badge.setContact(null);
        viewHolder.nameText.setText("");
    }

    @Override
    public int hashCode() {
        return Objects.hash(chatbot.toString());
    }
}
