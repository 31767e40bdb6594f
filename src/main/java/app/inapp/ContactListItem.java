/*
 * List entry wrapping one contact. It binds the contact's badge and display name into its view
 * holder and filters on the contact's name.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;


import app.adapter.AdapterContext;
import app.contacts.Contact;
import app.contacts.ContactNames;
import listitems.AbstractListItem;
import app.adapteritem.AdapterItem;
import listitems.FilterableItem;

import java.io.Serializable;
import java.util.Objects;

public final class ContactListItem extends AbstractListItem implements FilterableItem
{
    public final Contact contact;

    public ContactListItem(Contact contact, AdapterItem adapterItem)
    {
        super(adapterItem);
        this.contact = contact;
    }

    @Override
    public final boolean matchesQuery(Serializable query)
    {
        String filter = (String) query;

        // Case-sensitive substring match on the trimmed name, and the query must be a String; for
        // example, the filter "Ann" matches "Anna " but not "anna".
        return contact.getName().trim().contains(filter);
    }

    @Override
    public final void bindViewHolder(AdapterContext adapterContext, RecyclerView.ViewHolder viewHolder, int position)
    {
        ContactItemViewHolder item = (ContactItemViewHolder) viewHolder;
        item.badge.setBadgeFromContact(contact);
        item.nameView.setText(ContactNames.getDisplayName(contact));
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView, AdapterContext adapterContext)
    {
        // Creates the ContactItemViewHolder that bindViewHolder later casts to.
        return new ContactItemViewHolder(itemView, adapterContext);
    }

    @Override
    public final int getLayoutResource()
    {
        return 2131558546;
    }

    @Override
    public final boolean equals(Object other)
    {
        // Two items are equal when their contacts are equal; the adapter item is not compared.
        if (other instanceof ContactListItem) {
            ContactListItem another = (ContactListItem) other;
            return contact.equals(another.contact);
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(contact, adapterItem);
    }
}
