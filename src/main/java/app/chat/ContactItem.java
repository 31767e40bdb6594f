/*
 * Shows one contact as a row with a badge, a display name and a blocked marker. bind fills a
 * ContactViewHolder, hides the detail line and sets a click listener that carries action code 9
 * and the contact. The blocked marker is shown only when a user agent exists and its blacklist
 * reports the contact's primary number, after PhoneNumberFormatter has formatted it, as blocked.
 */
package app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.inapp.ActionClickListener;
import app.adapter.AdapterContext;
import app.contacts.Contact;
import app.contacts.ContactNames;
import app.engine.UserAgentManager;
import app.phone.PhoneNumberFormatter;
import app.items.BaseContactItem;

import java.util.Objects;

public final class ContactItem extends BaseContactItem {
    public final Contact contact;

    /**
     * The conversation argument is not stored, so the item's identity rests on the contact alone.
     */
    public ContactItem(Contact contact, RcsConversation rcsConversation) {
        this.contact = contact;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ContactItem)) {
            return false;
        }
        // equals and hashCode both use only contact, so equal items always hash alike.
        return contact.equals(((ContactItem) object).contact);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(contact);
    }

    @Override
    public final void bind(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;
        ContactBadge contactBadge = contactViewHolder.badge;
        Contact contact = this.contact;
        contactBadge.setBadgeFromContact(contact);
        contactViewHolder.nameView.setText(ContactNames.displayName(contact));
        contactViewHolder.detailView.setVisibility(View.GONE);
        contactViewHolder.root.setOnClickListener(new ActionClickListener(9, contact));
        RcsUseragent useragent = UserAgentManager.getUseragent();
        View view = contactViewHolder.blockedIcon;
        // With no user agent the marker is hidden and the number is never looked up.
        if (useragent == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // The primary number is formatted before the blacklist lookup, so the blacklist is queried
        // with the formatted form of the number.
        if (UserAgentManager.getUseragent().mBlacklist.isBlocked(PhoneNumberFormatter.format(contact.getPrimaryNumber().number))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new ContactViewHolder(view, adapterContext);
    }

    @Override
    public final int getLayoutId() {
        return 2131558490;
    }
}
