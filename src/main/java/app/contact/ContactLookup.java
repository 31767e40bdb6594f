package app.contact;

import android.content.ContentValues;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contacts.Contact;

/**
 * Look-ups in the device's contacts as the screens use them: a contact by number (or lookup key),
 * favourites; the contact list is syncContacts. Builds on the cache and queries of
 * {@link app.contacts.ContactLookup}, whose static members are reachable through this class too.
 */
public abstract class ContactLookup extends app.contacts.ContactLookup {

    /** The contacts a number matched; empty when it belongs to no saved contact. */
    public static final class Result {
        public final List<Contact> matches;

        public Result(List<Contact> matches) {
            this.matches = matches;
        }
    }

    /**
     * The saved contact with the number, or with the lookup key when no number matches; null when
     * there is none (a number of nobody gives null, not a placeholder).
     */
    public static Contact find(String numberOrKey) {
        if (TextUtils.isEmpty(numberOrKey)) {
            return null;
        }
        Contact contact = getCachedContact(numberOrKey);
        if (contact != null && !TextUtils.isEmpty(contact.lookupKey)) {
            return contact;
        }
        for (Contact c : getAllContacts()) {
            if (numberOrKey.equals(c.lookupKey)) {
                return c;
            }
        }
        return null;
    }

    /** The contact of the number; a placeholder holding just the number when nobody has it. */
    public static Contact findByNumber(String number) {
        return queryContactByNumber(number);
    }

    /** The contact of the number (cached or queried); a placeholder holding just the number when nobody has it. */
    public static Contact resolve(String number) {
        return getCachedContact(number);
    }

    /** The saved contacts the number belongs to. */
    public static Result lookup(String number) {
        Contact contact = find(number);
        List<Contact> matches = contact == null ? Collections.<Contact>emptyList()
                : Collections.singletonList(contact);
        return new Result(matches);
    }

    /** Same as {@link app.contacts.ContactLookup#filterContacts}. */
    public static ArrayList<Contact> queryContacts(List<String> selection, int numberFeatureFilter, int contactFeatureFilter) {
        return filterContacts(selection, numberFeatureFilter, contactFeatureFilter);
    }

    /** Marks the contact with the lookup key as a favourite (starred) or not. */
    public static void setFavoriteContact(String lookupKey, boolean favorite) {
        if (TextUtils.isEmpty(lookupKey)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Contacts.STARRED, favorite ? 1 : 0);
        getContentResolver2().update(Contacts.CONTENT_URI, values, Contacts.LOOKUP_KEY + "=?",
                new String[]{lookupKey});
    }
}
