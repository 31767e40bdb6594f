/*
 * Row holder for contact entries (view type 3). It shows the display name and primary number, with
 * the contact's badge or, while selected, a fixed drawable.
 */
package app.sendto;

import com.daldenia.vm.application.R;

import android.view.View;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.contacts.Contact;
import app.contacts.ContactNames;

public final class ContactViewHolder extends BaseViewHolder {
    public final ContactBadge badge;

    @Override
    public final void bind(Object object, boolean isSelected) {
        Contact contact = (Contact) object;
        this.selected = isSelected;
        int type = getItemViewType();
        // Any other view type is only logged, and the row keeps whatever a previous bind left in
        // its views.
        if (type == 3) {
            setTextById(R.id.contactName, ContactNames.getDisplayName(contact));
            setTextById(R.id.phonenumber, contact.getPrimaryNumber().number);
            if (this.selected) {
                this.badge.setBadgeImage(R.drawable.ic_vm_searchbox_o_24dp);
            } else {
                this.badge.setBadgeFromContact(contact);
            }
        } else {
            RcsLog.e("ContactViewHolder", "onBind wrong type: %d", Integer.valueOf(type));
        }
    }

    public ContactViewHolder(View view) {
        super(view);
        // The badge view is looked up once at construction, because the holder is reused across
        // rows.
        this.badge = (ContactBadge) view.findViewById(R.id.contactBadge);
    }
}
