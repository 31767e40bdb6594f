/*
 * List entry for one suggestion, addressed by its index inside a shared RcsSuggestions set.
 * Binding shows that suggestion's text on the holder's text view and attaches a
 * SuggestionClickListener for the same index. Equality and hashing use the set and the index
 * together, so two items from one set differ by index.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsSuggestions;

import java.util.Objects;

import app.adapter.AdapterContext;
import app.items.BaseContactItem;

public final class SuggestionItem extends BaseContactItem {
    public final RcsSuggestions suggestions;
    public final int position;
    public final ChatAdapter callbacks;

    public SuggestionItem(RcsSuggestions suggestions, int position, ChatAdapter callbacks) {
        this.suggestions = suggestions;
        this.position = position;
        this.callbacks = callbacks;
    }

    @Override
    public void bindViewHolder(AdapterContext adapter, RecyclerView.ViewHolder holder, int position) {
        SuggestionsVH vh = (SuggestionsVH)holder;
        // A recycled holder may have been created for another suggestion set, so it takes this
        // item's suggestions on every bind.
        vh.suggestions = suggestions;
        // Reads by the item's own index field, not the adapter position parameter it shadows, so
        // the text stays with its suggestion wherever the row sits in the list.
        String title = suggestions.getItem(this.position).strValue(RcsSuggestions.Property.RCS_SUGGESTION_PROPERTY_TEXT.getValue());
        AppCompatTextView button = vh.textView;
        button.setText(title);
        // A new listener is attached on each bind, replacing the one from whatever item the holder
        // showed before.
        button.setOnClickListener(new SuggestionClickListener(vh, this.position, callbacks));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapter) {
        return new SuggestionsVH(view, adapter, suggestions);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.simple_contact_layout;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof SuggestionItem) {
            SuggestionItem that = (SuggestionItem)o;
            return suggestions.equals(that.suggestions) && position == that.position;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(suggestions.hashCode(), position);
    }
}
