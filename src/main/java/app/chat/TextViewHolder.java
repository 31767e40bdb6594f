/*
 * Holds one text view found in a row layout; HeaderItem writes its title into it.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class TextViewHolder extends BaseViewHolder {
    public final AppCompatTextView textView;

    public TextViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        // Looked up once here so that bind never searches the view tree.
        this.textView = (AppCompatTextView) view.findViewById(2131362216);
    }
}
