/*
 * Looks up the title, value and divider views once, at construction, and TitledTextItem then sets
 * the texts and the divider's visibility. An id missing from the layout leaves its field null, and
 * binding then throws.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.holders.BaseViewHolder;
import app.adapter.AdapterContext;

public final class TitledTextVH extends BaseViewHolder {
    public final View dividerView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView valueView;

    public TitledTextVH(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.titleView = (AppCompatTextView) view.findViewById(2131362486);
        this.valueView = (AppCompatTextView) view.findViewById(2131362487);
        this.dividerView = view.findViewById(2131362936);
    }
}
