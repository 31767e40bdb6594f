package app.contact;

import android.content.ContentValues;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.contacts.Contact;

/**
 * {@link app.contacts.ContactLookup} as the sharing, blocking, chat and contact-card code uses it (under the
 * names contacts.ContactLookup and app.contact.ContactLookup): its look-ups are reachable through this class,
 * which adds the contact list filtered by capabilities and favourites.
 */
public abstract class ContactLookup extends app.contacts.ContactLookup {

    /** Same as {@link app.contacts.ContactLookup#filterContacts}. */
    public static ArrayList<Contact> queryContacts(List<String> selection, int numberFeatureFilter, int contactFeatureFilter) {
        // filterContacts is the inherited method.
        return filterContacts(selection, numberFeatureFilter, contactFeatureFilter);
    }

    /** Marks the contact with the lookup key as a favourite (starred) or not. */
    public static void setFavoriteContact(String lookupKey, boolean favorite) {
        // A null or empty key returns before the provider is called.
        if (TextUtils.isEmpty(lookupKey)) {
            return;
        }
        ContentValues values = new ContentValues();
        // STARRED is stored as 1 or 0.
        values.put(Contacts.STARRED, favorite ? 1 : 0);
        // Needs the contacts write permission. The row count is ignored, so a key that matches
        // nothing changes nothing silently.
        getContentResolver2().update(Contacts.CONTENT_URI, values, Contacts.LOOKUP_KEY + "=?",
                new String[]{lookupKey});
    }
}
