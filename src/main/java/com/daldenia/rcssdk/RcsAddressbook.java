/*
 * Wraps a native addressbook obtained through a useragent handle and turns its integer contact ids
 * into RcsContact objects. Native creation and lookups return an id in which 0 means no contact.
 * fromId maps 0 to null with a warning, so createContact and every finder can return null.
 * Deletion works the other way round and reports success as a native result of 0. The useragent
 * handle is kept only to build contact views in createView.
 */
package com.daldenia.rcssdk;

import java.util.ArrayList;
import java.util.Collection;

public class RcsAddressbook {
    private static final int RCS_AB_MAX_NAME_LENGTH = 128;
    private static final int RCS_AB_MAX_DISPLAY_NAME_LENGTH = 64;
    private static final int RCS_MAX_MSISDN_LENGTH = 18;
    private static final String DLOG_TAG = "RcsAddressbook";

    public enum RcsAbState {
        RCS_STATE_NON_RCS,
        RCS_STATE_OFFLINE,
        RCS_STATE_ONLINE
    }

    public enum RcsTagIndex {
        Tag_First,
        Tag_Second,
        Tag_Third,
        Tag_Fourth
    }

    /**
     * NO_SECTIONS is bit 31, so as an int the constant is negative (Integer.MIN_VALUE).
     */
    public static final int RCS_AB_VIEW_FLAGS_NO_SECTIONS = 0x80000000;
    public static final int RCS_AB_VIEW_FLAGS_SEARCH_ANY = (1 << 30);
    /**
     * Sorting uses bits 24 and 25. SORTING_FAV_ALPH is 0, so it is what a flag word with neither
     * sorting bit selects.
     */
    public static final int RCS_AB_VIEW_FLAGS_SORTING_ALPH = (1 << 24);
    public static final int RCS_AB_VIEW_FLAGS_SORTING_FAV_ALPH = (0 << 24);
    public static final int RCS_AB_VIEW_FLAGS_SORTING_NONE = (1 << 25);
    /**
     * Filter bits 0 to 7 can be ORed together. SHOW_ALL is 0, meaning no filter bit is set.
     */
    public static final int RCS_AB_VIEW_FLAGS_FILTER_EMPTY = (1 << 0);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_FAVORITE = (1 << 3);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_PART_BLOCKED = (1 << 6);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_BLOCKED = (1 << 5);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_NON_BLOCKED = (1 << 7);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_OFFLINE = (1 << 2);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_NON_RCS = (1 << 1);
    public static final int RCS_AB_VIEW_FLAGS_FILTER_NON_FAVORITE = (1 << 4);
    public static final int RCS_AB_VIEW_FLAGS_SHOW_ALL = (0);

    private final long mUseragentHandle;
    private final long mAddressbook;

    public RcsAddressbook(final RcsUseragent useragent) {
        mUseragentHandle = useragent.getHandler();
        mAddressbook =  getAddressbook(useragent.getHandler());
    }

    private native long getAddressbook(long useragent);

    public RcsContact createContact(final String contactId,
                                    final String firstname,
                                    final String familyname,
                                    final String displayname,
                                    final String avatar) {
        // A failed create comes back as id 0. fromId then logs a warning and returns null, and
        // this method adds an error log with the id.
        int iContact = createContactNative(mAddressbook, contactId, firstname, familyname, displayname, avatar);
        RcsContact newContact = fromId(iContact);
        if (newContact == null) {
            RcsLog.e(DLOG_TAG, "createContact error, id: %d", iContact);
        }
        return newContact;
    }

    private native int createContactNative(final long addressbook,
                                           final String contactId,
                                           final String firstname,
                                           final String familyname,
                                           final String displayname,
                                           final String avatar);
    public RcsContactsView createView(final RcsDatabase database, final int flags) {
        return new RcsContactsView(this, mUseragentHandle, database, flags);
    }

    /*
     * Delete all contacts.
     */
    public int deleteAllContacts() { return deleteAllContactsNative(mAddressbook); }

    private native int deleteAllContactsNative(final long addressbook);
    public boolean deleteContact(RcsContact contact) {
        // Success is a native result of 0, unlike lookups, where 0 means not found. The contact
        // must be non-null because its id is read first.
        return deleteContact(mAddressbook, contact.getId()) == 0;
    }

    private native int deleteContact(final long addressbook, int contact);

    /**
     * Find a contact in addressbook by its phone number
     *
     * @param phone_number to search for
     * @return RcsContact if found, null if not
     */
    public RcsContact findContact(final String phone_number) {
        return fromId(findContactMsisdn(mAddressbook, phone_number));
    }

    private native int findContactMsisdn(final long addressbook, String phone_number);

    public RcsContact fromId(int id) {
        if(id != 0) {
            return new RcsContact(mAddressbook, id);
        } else {
            RcsLog.w(DLOG_TAG, "fromId received 0 ID");
        }
        return null;
    }

    public int getActiveFeatures(String addr) {
        // A null address returns 0 without a native call, the same value as a native answer of no
        // active features.
        if(addr != null) {
            return getActiveFeaturesNative(mAddressbook, addr);
        } else {
            RcsLog.e(DLOG_TAG, "getActiveFeatures null MSISDN");
        }
        return 0;
    }

    private native int getActiveFeaturesNative(final long addressbook, String contact);
    public Collection<RcsContact> getAllContacts() {
        Collection<RcsContact> contacts = new ArrayList<>();
        int[] contactIds = getAllContactsNative(mAddressbook);
        // A null native array gives an empty list, so the result is never null. Each id is wrapped
        // without the zero check that fromId applies.
        if(contactIds != null) {
            for (int contactId : contactIds) {
                contacts.add(new RcsContact(mAddressbook, contactId));
            }
        }
        return contacts;
    }

    private native int[] getAllContactsNative(final long addressbook);

    public String getDisplayName(final String contactId) {
        final byte[] displayName = getContactDisplayName(mAddressbook, contactId);
        // The native side returns raw bytes, and RcsEngine.fromBytes converts them to the returned
        // String.
        return RcsEngine.fromBytes(displayName);
    }

    private native byte[] getContactDisplayName(final long addressbook, final String contactId);

    /**
     * Remove all entries from database.
     */
    public void reset() {
        reset(mAddressbook);
    }

    private native void reset(final long addressbook);

    public RcsContact findContact(RcsTagIndex index, long tagID) {
        // Native receives the enum ordinal, 0 for Tag_First through 3 for Tag_Fourth, so
        // reordering RcsTagIndex changes which tag is searched.
        return fromId(findContactTag(mAddressbook, index.ordinal(), tagID));
    }

    private native int findContactTag(final long addressbook, int index, long tagID);
}
