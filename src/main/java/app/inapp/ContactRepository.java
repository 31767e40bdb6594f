package app.inapp;

import android.text.TextUtils;

import java.util.ArrayList;

public final class ContactRepository {

    public volatile Object contacts;
    public volatile Object allContacts;
    public static ContactRepository instance;
    public final Object lock;

    public ContactRepository(client.ApiClient apiClient) {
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

    public static boolean isOwnNumber(String remote) {
        return TextUtils.equals(
                phone.PhoneNumberFormatter.format(remote, true),
                app.rcs.FeatureUtils.getOwnNumber());
    }

    public ArrayList getContacts(boolean includeContactsWithoutPhonenumber) {
        if (includeContactsWithoutPhonenumber) {
            synchronized (this.lock) {
                if (this.allContacts == null) {
                    this.allContacts = contactdata.ContactLookup.loadContacts(true);
                }

                return new ArrayList<>((ArrayList) this.allContacts);
            }
        } else {
            synchronized (this.lock) {
                if (this.contacts == null) {
                    this.contacts = contactdata.ContactLookup.loadContacts(!app.rcs.ProfileUtils.getBoolean("inapp_show_contacts_without_phonenumber", false));
                }
                return new ArrayList<>((ArrayList) this.contacts);
            }
        }
    }

    public ContactRepository(provider.Provider source) {
        storage.DefaultStore store = new storage.DefaultStore();
        config.ConfigValue value = new config.ConfigValue(26);
        this.allContacts = store;
        lock = new ArrayList<>();
        this.contacts = value;
        source.register(new handlers.RepositoryHandler(this));
    }

    public ContactRepository() {
        lock = new Object();
    }
}
