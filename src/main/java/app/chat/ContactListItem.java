/*
 * Wraps one contact as a list row that shows the contact's badge and display name, hides the
 * detail line, and shows a blocked icon when the default number is on the user agent's blacklist.
 * Rows bind through ContactViewHolder2, and two rows are equal when they wrap equal contacts.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.view.View;

import java.util.Objects;

import app.adapter.AdapterContext;
import app.contacts.Contact;
import app.contacts.ContactNames;
import app.engine.UserAgentManager;
import app.items.BaseContactItem;

public final class ContactListItem extends BaseContactItem {
    public final Contact contact;

    @Override
    public final int getLayoutId() {
        return R.layout.row_with_badge_and_two_texts_and_icon;
    }

    public ContactListItem(Contact contact) {
        this.contact = contact;
    }

    @Override
    public final void bindViewHolder(AdapterContext adapterContext, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder2 contactViewHolder2 = (ContactViewHolder2) viewHolder;
        Contact contact = this.contact;
        contactViewHolder2.badge.setBadgeFromContact(contact);
        contactViewHolder2.nameView.setText(ContactNames.getDisplayName(contact));
        contactViewHolder2.detailView.setVisibility(View.GONE);
        boolean blocked = false;
        // A missing user agent leaves the row unblocked. Otherwise only the default number is
        // checked, so the contact's other numbers never change the icon.
        if (!(UserAgentManager.getUseragent() == null || !UserAgentManager.getUseragent().mBlacklist.isBlocked(contact.getDefaultNumber().number))) {
            blocked = true;
        }
        // Both visibilities are set explicitly because RecyclerView reuses holders, and a reused
        // holder may still show the icon from an earlier row.
        View view = contactViewHolder2.blockedIcon;
        if (blocked) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapterContext) {
        return new ContactViewHolder2(view, adapterContext);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ContactListItem)) {
            return false;
        }
        return this.contact.equals(((ContactListItem) obj).contact);
    }

    @Override
    public final int hashCode() {
        // Hashes the contact alone, matching equals, which compares only the contact.
        return Objects.hash(this.contact);
    }
}
