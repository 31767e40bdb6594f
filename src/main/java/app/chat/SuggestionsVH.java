/*
 * Holds the suggestion row's text view and the suggestions it shows. The suggestions field is not
 * final, and SuggestionClickListener reads it at click time, so reassigning it changes what later
 * taps act on.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsSuggestions;

import app.holders.BaseViewHolder;
import app.adapter.AdapterContext;

public final class SuggestionsVH extends BaseViewHolder {
    public RcsSuggestions suggestions;
    public final AppCompatTextView textView;

    public SuggestionsVH(View view, AdapterContext adapterContext, RcsSuggestions rcsSuggestions) {
        super(view, adapterContext, true);
        this.suggestions = rcsSuggestions;
        this.textView = (AppCompatTextView) view.findViewById(2131362082);
    }
}
