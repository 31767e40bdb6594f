/*
 * A list item that shows one suggestion of a rich card as text, tied to the card and the
 * suggestion's index. Binding formats the text with PhoneNumberFormatter and sets a
 * RichCardSuggestionClickListener on the text view, which does the work on tap. getLayoutId and
 * createViewHolder pair its layout with SuggestionTextVH. equals and hashCode use the same three
 * fields, so equal items hash alike.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsRichMessage;

import java.util.Objects;

import app.phone.PhoneNumberFormatter;
import app.items.BaseContactItem;
import app.adapter.AdapterContext;

public final class SuggestionTextItem extends BaseContactItem {
    public final ChatAdapter adapter;
    public final RcsRichMessage.Card card;
    public final int position;
    public final String text;

    public SuggestionTextItem(ChatAdapter chatAdapter, String text, RcsRichMessage.Card card, int position) {
        this.adapter = chatAdapter;
        this.text = text;
        this.card = card;
        this.position = position;
    }

    @Override
    public final void bindViewHolder(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int i) {
        SuggestionTextVH suggestionTextVH = (SuggestionTextVH) viewHolder;
        // Only the shown text is formatted; the listener receives the raw text.
        String formattedText = PhoneNumberFormatter.format(this.text);
        AppCompatTextView appCompatTextView = suggestionTextVH.textView;
        appCompatTextView.setText(formattedText);
        // A new listener replaces the previous one on every bind, so a recycled holder acts on
        // this item's card and index.
        appCompatTextView.setOnClickListener(new RichCardSuggestionClickListener(suggestionTextVH, this.card, this.position, this.text, this.adapter));
    }

    /**
     * Equality uses the text, card and position, the same fields as hashCode. A null text throws
     * here.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof SuggestionTextItem) {
            SuggestionTextItem other = (SuggestionTextItem) obj;
            return this.text.equals(other.text) && Objects.equals(this.card, other.card) && this.position == other.position;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        // The layout's root must be an AppCompatTextView, since SuggestionTextVH casts the root
        // view to that type.
        return 2131558679;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new SuggestionTextVH(view, adapterContext);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.text, this.card, Integer.valueOf(this.position)});
    }
}
