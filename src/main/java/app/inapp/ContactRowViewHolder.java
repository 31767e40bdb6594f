/*
 * Holds the name, number and badge views of one contact row, plus a position and badge flag fixed
 * at creation and a contact that callers assign later.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.vm.application.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.contacts.Contact;

import com.daldenia.vm.application.contacthandling.ContactBadge;

public final class ContactRowViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView nameView, detailView;
    public final ContactBadge contactBadge;
    public final int position;
    public final boolean showBadge;
    /**
     * Not set in the constructor, so it stays null until assigned.
     */
    public Contact contact;

    public ContactRowViewHolder(View view, int position, boolean showBadge) {
        super(view);
        this.nameView = view.findViewById(R.id.list_contact_name);
        this.detailView = view.findViewById(R.id.list_contact_number);
        this.contactBadge = view.findViewById(R.id.list_contact_badge);
        this.position = position;
        this.showBadge = showBadge;
    }
}
