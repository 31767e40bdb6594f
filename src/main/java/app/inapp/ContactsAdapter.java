package app.inapp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.adapter.AdapterContext;
import app.adapteritem.AdapterItem;
import app.contacts.Contact;
import app.items.BaseContactItem;
import listitems.AbstractListItem;

/**
 * The contact list of the contacts tab: the device's contacts in name order, grouped by their
 * initial, with the initial shown as a header row above each group.
 */
public final class ContactsAdapter extends AdapterContext {

    /** The rows shown, headers included (the adapter's item list). */
    public ArrayList currentItems;
    /** Whether the header rows have been put into the list. */
    public boolean headersAdded;
    /** Whether header rows are shown at all. */
    public boolean headersEnabled;
    /** The group types whose header row is in the list. */
    private final Set<AdapterItem> insertedHeaders = new HashSet<>();

    public ContactsAdapter(List items, Object owner, boolean stableIds) {
        super(items, owner, stableIds);
        // currentItems refers to the same list as items, not a copy. updateDataSet points it at
        // the replacement list again.
        this.currentItems = this.items;
    }

    /**
     * The contact rows, one per contact, each in the group of its name's initial ("#" for names
     * not starting with a letter).
     */
    public static List createItems() {
        ArrayList rows = new ArrayList();
        ArrayList contacts = ContactRepository.getInstance().getContacts(false);
        String lastInitial = null;
        TextHeaderItem group = null;
        for (Object o : contacts) {
            Contact contact = (Contact) o;
            String initial = initialOf(contact.getDisplayName());
            // A new group starts whenever the initial differs from the previous contact's, so
            // groups run unbroken only if contacts come in name order. For example, "Ann", "Bob",
            // "alice" gives groups A, B, A.
            if (group == null || !initial.equals(lastInitial)) {
                group = new TextHeaderItem(initial);
                lastInitial = initial;
            }
            rows.add(new ContactListItem(contact, group));
        }
        return rows;
    }

    private static String initialOf(String name) {
        // Null or empty names, and names starting with a digit or symbol, go under "#". Names
        // starting with any letter, not only A–Z, get their own initial.
        if (TextUtils.isEmpty(name) || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** The group type of a row, or null when it belongs to none. */
    public static AdapterItem typeOf(BaseContactItem item) {
        return item instanceof AbstractListItem ? ((AbstractListItem) item).adapterItem : null;
    }

    /**
     * Puts the header of the row's group in front of it when the group shows its header and it is
     * not in the list yet. Returns whether a header was inserted (the row moved down by one).
     */
    public final boolean insertHeader(int position, BaseContactItem item, boolean notify) {
        AdapterItem type = typeOf(item);
        // A group type gets at most one header row; insertedHeaders records those already placed.
        if (type == null || !type.headerShown || insertedHeaders.contains(type)) {
            return false;
        }
        insertedHeaders.add(type);
        // The header takes the row's own position, and the row moves to position + 1.
        items.add(position, type);
        if (notify) {
            notifyItemInserted(position);
        }
        return true;
    }

    /** Shows or hides the header rows. */
    public final void setDisplayHeaders(boolean display) {
        headersEnabled = display;
        if (display) {
            if (!headersAdded) {
                addHeaders();
            }
        } else {
            // removeAll drops every occurrence of each header type.
            items.removeAll(insertedHeaders);
            insertedHeaders.clear();
            headersAdded = false;
        }
        notifyDataSetChanged();
    }

    /** Replaces the rows (contacts changed), headers put back in when shown. */
    public final void updateItems(List newItems) {
        // The new list holds no headers, so the record is cleared first. Otherwise insertHeader
        // would skip groups whose header is no longer in the list.
        insertedHeaders.clear();
        headersAdded = false;
        updateDataSet(newItems);
        if (headersEnabled) {
            addHeaders();
            notifyDataSetChanged();
        }
    }

    private void addHeaders() {
        AdapterItem previous = null;
        for (int i = 0; i < items.size(); i++) {
            BaseContactItem row = getItem(i);
            AdapterItem type = typeOf(row);
            // headerShown is set at the first row of each run of one type.
            if (type != null && !type.equals(previous)) {
                type.headerShown = true;
                previous = type;
            }
            // After an insertion the row sits at i + 1, and i is advanced past it. For example,
            // rows [a1, a2, b1] become [A, a1, a2, B, b1].
            if (insertHeader(i, row, false)) {
                i++;
            }
        }
        headersAdded = true;
    }

    @Override
    public void updateDataSet(List newItems) {
        super.updateDataSet(newItems);
        this.currentItems = this.items;
    }
}
