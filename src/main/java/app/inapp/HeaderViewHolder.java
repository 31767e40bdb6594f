/*
 * View holder that finds the header_text label in a header row and passes its adapter context and
 * a true flag to BaseViewHolder.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.view.View;
import android.widget.TextView;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

/**
 * View holder for a simple header view.
 */
public final class HeaderViewHolder extends BaseViewHolder {
    public final TextView label;

    public HeaderViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        label = view.findViewById(R.id.header_text);
    }
}
