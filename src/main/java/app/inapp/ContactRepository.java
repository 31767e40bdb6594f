/*
 * Loads two contact lists on first request and caches them: one that includes contacts without a
 * phone number, and one that follows a profile setting. It also looks up single contacts and
 * checks whether a number is the user's own. Both caches are read and filled under the same lock,
 * and callers get copies of the cached lists.
 */
package app.inapp;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ContactRepository {

    public volatile Object contacts;
    public volatile Object allContacts;
    /**
     * Created by the first getInstance call through the no-argument constructor, which leaves both
     * caches null.
     */
    public static ContactRepository instance;
    public final Object lock;

    public ContactRepository(api.ApiClient apiClient) {
        lock = sync.LockObject.INSTANCE;
        this.contacts = apiClient;
        tracing.Tracer.trace("GetCurrentLocation");
        this.allContacts = new callbacks.ClientCallback(apiClient);
    }

    public static ContactRepository getInstance() {
        if (null == instance) {
            instance = new ContactRepository();
        }

        return instance;
    }

    /**
     * Only the remote number goes through the formatter, so another spelling of the own number can
     * still match. TextUtils.equals also returns true when both sides are null.
     */
    public static boolean isOwnNumber(String remote) {
        return TextUtils.equals(
                app.phone.PhoneNumberFormatter.format(remote, true),
                app.rcs.FeatureUtils.getOwnNumber());
    }

    /**
     * The flag picks the cache. True uses allContacts, loaded with loadContacts(true). False uses
     * contacts, loaded with the negated profile setting, so when the setting is missing (default
     * false) loadContacts also receives true.
     */
    public ArrayList getContacts(boolean includeContactsWithoutPhonenumber) {
        if (includeContactsWithoutPhonenumber) {
            synchronized (this.lock) {
                // The API client and provider constructors leave other objects here; the list is loaded over them.
                if (!(this.allContacts instanceof ArrayList)) {
                    this.allContacts = contactdata.ContactLookup.loadContacts(true);
                }

                // A copy is returned, so a caller that changes its list leaves the cached list as
                // it was.
                return new ArrayList<>((ArrayList) this.allContacts);
            }
        } else {
            synchronized (this.lock) {
                if (!(this.contacts instanceof ArrayList)) {
                    this.contacts = contactdata.ContactLookup.loadContacts(!app.rcs.ProfileUtils.getBoolean("inapp_show_contacts_without_phonenumber", false));
                }
                return new ArrayList<>((ArrayList) this.contacts);
            }
        }
    }

    public ContactRepository(providers.Provider source) {
        storage.DefaultStore store = new storage.DefaultStore();
        config.ConfigValue value = new config.ConfigValue(26);
        this.allContacts = store;
        lock = new ArrayList<>();
        this.contacts = value;
        source.register(new handlers.RepositoryHandler(this));
    }

    /**
     * Leaves both caches null, so the first getContacts call for each flag loads its list.
     */
    public ContactRepository() {
        lock = new Object();
    }

    /**
     * The saved contact with the lookup key, or else the one with the number; null when neither
     * names a saved contact.
     */
    public app.contacts.Contact getContact(String msisdn, String lookupKey) {
        app.contacts.Contact contact = null;
        if (!TextUtils.isEmpty(lookupKey)) {
            contact = app.contact.ContactLookup.find(lookupKey);
        }
        if (contact == null && !TextUtils.isEmpty(msisdn)) {
            contact = app.contact.ContactLookup.find(msisdn);
        }
        return contact;
    }

}
