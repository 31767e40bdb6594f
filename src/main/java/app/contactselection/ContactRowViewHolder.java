/*
 * Holds the views of one contact row, found by id once when the holder is built: the primary and
 * secondary text, the badge and the divider.
 */
package app.contactselection;

import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ContactRowViewHolder extends BaseViewHolder {
    public final ContactBadge contactBadge;
    public final AppCompatTextView nameView;
    public final AppCompatTextView typeView;
    public final View divider;

    public ContactRowViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.nameView = (AppCompatTextView) view.findViewById(R.id.listPrimary);
        this.typeView = (AppCompatTextView) view.findViewById(R.id.listSecondary);
        // The badge is looked up under contentView, inherited from BaseViewHolder, rather than
        // under the passed row view.
        this.contactBadge = (ContactBadge) contentView.findViewById(R.id.contactBadge);
        this.divider = view.findViewById(R.id.divider);
    }
}
