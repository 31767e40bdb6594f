/*
 * Holds the header row's root view, which SectionHeaderItem hides for empty titles, and its title
 * text view, found by id once at construction.
 */
package app.chatbot.ui;

import android.view.View;
import android.widget.TextView;

import com.daldenia.vm.application.R;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class SectionHeaderViewHolder extends BaseViewHolder {
    public final View container;
    public final TextView titleText;

    public SectionHeaderViewHolder(View itemView, AdapterContext adapter) {
        super(itemView, adapter, true);

        container = itemView;
        titleText = (TextView) itemView.findViewById(R.id.adapter_contact_name_text);
    }
}
