/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsAddressbook in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the address book the app mirrors its contacts into,
 * in the stand-in's store.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Contacts of the engine's address book.
 */
@Implements(RcsAddressbook.class)
public class ShadowRcsAddressbook {

    @Implementation
    protected long getAddressbook(long useragent) {
        RcsStandIn.Ua u = RcsStandIn.ua(useragent);
        return u == null ? 0 : u.addressbook;
    }

    @Implementation
    protected int createContactNative(long addressbook, String contactId, String firstname, String familyname,
            String displayname, String avatar) {
        if (addressbook == 0) {
            return 0;
        }
        int id = RcsStandIn.createContact(addressbook, contactId, firstname, familyname, displayname, avatar);
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
        return id;
    }

    @Implementation
    protected int deleteAllContactsNative(long addressbook) {
        RcsStandIn.resetAddressbook();
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
        return 0;
    }

    @Implementation
    protected int deleteContact(long addressbook, int contact) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Contact c = RcsStandIn.sContacts.remove(contact);
            if (c == null) {
                return -1;
            }
            for (int n : c.msisdns) {
                RcsStandIn.sNumbers.remove(n);
            }
        }
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
        return 0;
    }

    @Implementation
    protected int findContactMsisdn(long addressbook, String phoneNumber) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.PhoneNumber n : RcsStandIn.sNumbers.values()) {
                if (RcsStandIn.same(n.msisdn, phoneNumber)) {
                    return n.contact;
                }
            }
            return 0;
        }
    }

    @Implementation
    protected int getActiveFeaturesNative(long addressbook, String contact) {
        return RcsStandIn.capabilities(RcsStandIn.currentUa(), contact);
    }

    @Implementation
    protected int[] getAllContactsNative(long addressbook) {
        synchronized (RcsStandIn.class) {
            int[] ids = new int[RcsStandIn.sContacts.size()];
            int i = 0;
            for (int id : RcsStandIn.sContacts.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    @Implementation
    protected byte[] getContactDisplayName(long addressbook, String contactId) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Contact c : RcsStandIn.sContacts.values()) {
                if (contactId != null && contactId.equals(c.contactId)) {
                    return RcsStandIn.bytes(c.displayName);
                }
            }
            return RcsStandIn.bytes(RcsStandIn.contactName(null, contactId));
        }
    }

    @Implementation
    protected void reset(long addressbook) {
        RcsStandIn.resetAddressbook();
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
    }

    @Implementation
    protected int findContactTag(long addressbook, int index, long tagID) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Contact c : RcsStandIn.sContacts.values()) {
                if (index >= 0 && index < 4 && c.tags[index] == tagID) {
                    return c.id;
                }
            }
            return 0;
        }
    }
}
