/*
 * Keeps ContactSelectModel rows in a SortedList ordered by display name, ignoring case, and passes
 * every change the list reports on to ContactSelectAdapter as the matching RecyclerView notify
 * call. While items are added or replaced, SortedList calls compare, areItemsTheSame and
 * areContentsTheSame. During or at the end of a batched update it calls the on* methods, which
 * forward the same index and count.
 */
package app.contactselection;

import androidx.recyclerview.widget.SortedList;

import app.contacts.Contact;

public final class ContactDiffCallback extends SortedList.Callback {
    public final ContactSelectAdapter adapter;

    public ContactDiffCallback(ContactSelectAdapter contactSelectAdapter) {
        this.adapter = contactSelectAdapter;
    }

    @Override
    public final boolean areContentsTheSame(Object obj, Object obj2) {
        ContactSelectModel contactSelectModel = (ContactSelectModel) obj;
        ContactSelectModel otherModel = (ContactSelectModel) obj2;
        Contact contact = contactSelectModel.contact;
        return (contact != null && otherModel.contact != null ? contact.getDisplayName().compareToIgnoreCase(otherModel.contact.getDisplayName()) : -1) == 0;
    }

    @Override
    public final boolean areItemsTheSame(Object obj, Object obj2) {
        // Items are the same when the models are equal, so equal models from a new list
        // are treated as the same items.
        return ((ContactSelectModel) obj).equals(obj2);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        ContactSelectModel contactSelectModel = (ContactSelectModel) obj;
        ContactSelectModel otherModel = (ContactSelectModel) obj2;
        Contact contact = contactSelectModel.contact;
        if (contact == null || otherModel.contact == null) {
            return -1;
        }
        return contact.getDisplayName().compareToIgnoreCase(otherModel.contact.getDisplayName());
    }

    @Override
    public final void onChanged(int i, int i2) {
        // A null payload asks RecyclerView to rebind the whole of each changed row.
        this.adapter.notifyItemRangeChanged(i, i2, null);
    }

    @Override
    public final void onInserted(int i, int i2) {
        this.adapter.notifyItemRangeInserted(i, i2);
    }

    @Override
    public final void onRemoved(int i, int i2) {
        this.adapter.notifyItemRangeRemoved(i, i2);
    }

    @Override
    public final void onMoved(int i, int i2) {
        this.adapter.notifyItemMoved(i, i2);
    }
}
