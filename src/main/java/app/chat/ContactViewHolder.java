/*
 * Looks up the badge, name, detail text and blocked-icon views of a contact row once, when the
 * holder is built, so ContactItem.bind can use them directly. root keeps the whole row view so
 * bind can attach the click listener to it.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.adapter.AdapterContext;
import app.holders.BaseViewHolder;

public final class ContactViewHolder extends BaseViewHolder {
    public final ContactBadge badge;
    public final AppCompatTextView nameView;
    public final AppCompatTextView detailView;
    public final View root;
    public final View blockedIcon;

    public ContactViewHolder(View view, AdapterContext adapterContext) {
        super(view, adapterContext, true);
        this.root = view;
        this.badge = (ContactBadge) view.findViewById(2131362133);
        this.nameView = (AppCompatTextView) view.findViewById(2131362135);
        this.detailView = (AppCompatTextView) view.findViewById(2131362794);
        this.blockedIcon = view.findViewById(2131361957);
    }
}
