/*
 * Holds a suggestion text row whose root view is itself the text view. The constructor casts the
 * root, so any other root type throws ClassCastException.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.holders.BaseViewHolder;
import app.adapter.AdapterContext;

public final class SuggestionTextVH extends BaseViewHolder {
    public final AppCompatTextView textView;

    public SuggestionTextVH(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.textView = (AppCompatTextView) view;
    }
}
