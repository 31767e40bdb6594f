package com.daldenia.rcssdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents single contact within addressbook.
 */
public class RcsContact extends RcsAddressbookItem {

	private final static String DLOG_TAG = "RcsContact";

	/**
	 * Constructor
	 * @param abHandle pointer to addressbook handle
	 * @param id contact id
	 */
	public RcsContact(long abHandle, int id) {
		super(abHandle, id);
	}

	/**
	 * Adds given MSISDN to item without display name
	 * 
	 * @param msisdn MSISDN to add
	 * @return true if MSISDN was added to the item successfully, otherwise false
	 */
	public boolean addMsisdn(String msisdn) {
		return addMsisdn(msisdn, null);
	}

	/**
	 * @return Blocking state for this contact
	 */
	public RcsAbContactBlockingState getBlockingState() {
		// Native state is used as an ordinal; a value outside the enum range throws
		// ArrayIndexOutOfBoundsException, so the enum order must match the native codes.
		return RcsAbContactBlockingState.values()[getBlockState()];
	}

	/**
	 * @return addressbook state of this contact
	 */
	public RcsAddressbook.RcsAbState getContactState() {
		// Same ordinal mapping; RcsAbState order must follow the native state values.
		return RcsAddressbook.RcsAbState.values()[getState()];
	}

	/**
	 * Returns this item's features as bit mask
	 * @return features
	 */
	public int getFeatures() {
		return getFeaturesNative();
	}
	/**
	 * Returns first name of item or null if not set
	 * @return first name of item
	 */
	public String getFirstname() {
		// Name parts are passed by ordinal, so the RcsAbContactNameAttribute order must not be
		// changed.
		return RcsEngine.fromBytes(getContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_FIRST.ordinal()));
	}

	/**
	 * Returns last (or family) name of item or null if not set
	 * @return last name
	 */
	public String getLastname() {
		return RcsEngine.fromBytes(getContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_LAST.ordinal()));
	}

	/**
	 * Returns middle name of item or null if not set
	 * @return middle name
	 */
	public String getMiddlename() {
		return RcsEngine.fromBytes(getContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_MIDDLE.ordinal()));
	}

	/**
	 * Returns collection of msisdn's. Modifications in this collection do not affect the contact itself.
	 * @return list of MSISDN objects
	 */
	public Collection<RcsMsisdn> getMsisdns() {
		// Builds a new list each call, so changes to it never reach the contact.
		Collection<RcsMsisdn> result = new ArrayList<>();
		int[] ids = getContactMsisdns();
		// Null or empty id arrays both give an empty collection.
		if (ids != null && ids.length != 0) {
			for (int id : ids) {
				// Wraps each id with this contact's handle; no MSISDN data is read at this point.
				result.add(new RcsMsisdn(getHandle(), id));
			}
		}
		return result;
	}

	/**
	 * Returns prefix of item or null if not set
	 * @return prefix
	 */
	public String getPrefix() {
		return RcsEngine.fromBytes(getContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_PREFIX.ordinal()));
	}

	/**
	 * Returns suffix of item or null if not set
	 * @return suffix
	 */
	public String getSuffix() {
		return RcsEngine.fromBytes(getContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_SUFFIX.ordinal()));
	}

	/**
	 * @param index index of tag, eg. PREFERRED
	 * @return tag value if found, otherwise 0
	 */
	public long getTag(RcsAddressbook.RcsTagIndex index) {
		return getTag(index.ordinal());
	}

	/**
	 * Removes given MSISDN from contact item
	 * @param msisdn MSISDN to remove
	 * @return true if MSISDN was removed from the item successfully, otherwise false
	 */
	public boolean removeMsisdn(String msisdn) {
		// A null msisdn is logged and refused before reaching native code; an empty string is
		// still passed through.
		if (msisdn != null) {
			return removeContactMsisdn(msisdn);
		}
		RcsLog.e(DLOG_TAG, "removeMsisdn MSISDN was null");
		return false;
	}

	/**
	 * Sets first name of item
	 * @param firstName first name
	 * @return true on success, otherwise false
	 */
	public boolean setFirstname(String firstName) {
		return setContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_FIRST.ordinal(), firstName);
	}

	/**
	 * Sets last name of item
	 * @param lastName last name
	 * @return true on success, otherwise false
	 */
	public boolean setLastname(String lastName) {
		return setContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_LAST.ordinal(), lastName);
	}

	/**
	 * Sets middle name of item
	 * @param middleName middle name
	 * @return true on success, otherwise false
	 */
	public boolean setMiddlename(String middleName) {
		return setContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_MIDDLE.ordinal(), middleName);
	}

	/**
	 * Sets name part (prefix) of item
	 * @param prefix prefix
	 * @return true on success, otherwise false
	 */
	public boolean setPrefix(String prefix) {
		return setContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_PREFIX.ordinal(), prefix);
	}

	/**
	 * Sets name part (suffix) of item
	 * @param suffix suffix
	 * @return true on success, otherwise false
	 */
	public boolean setSuffix(String suffix) {
		return setContactNamePart(RcsAbContactNameAttribute.RCS_AB_NAME_SUFFIX.ordinal(), suffix);
	}
	/**
	 * @param tag tag index, eg. FAVORITES
	 * @param value tag value
	 * @return true on success, otherwise false
	 */
	public boolean setTag(RcsAddressbook.RcsTagIndex tag, long value) {
		// Native returns zero on success.
		return setTag(tag.ordinal(), value) == 0;
	}

	/**
	 * Adds given MSISDN to item
	 * @param msisdn MSISDN to add
	 * @param displayName optional PAI header displayname, can be NULL
	 * @return true on success, otherwise false
	 */
	public boolean addMsisdn(String msisdn, String displayName) {
		// Rejects both null and empty, unlike removeMsisdn, which only rejects null.
		if (!TextUtils.isEmpty(msisdn)) {
			// Native returns non-zero on success here, the opposite convention from setTag.
			return (addContactMsisdn(msisdn, displayName, null) != 0);
		}
		RcsLog.e(DLOG_TAG, "addMsisdn MSISDN was NULL/empty");
		return false;
	}

	/**
	 * Order is the native index contract; RCS_AB_NAME_NONE is last and is never sent by the
	 * setters.
	 */
	public enum RcsAbContactNameAttribute {
		RCS_AB_NAME_FIRST, 	// Firstname of contact
		RCS_AB_NAME_LAST, 	// Lastname of contact
		RCS_AB_NAME_PREFIX, // Name prefix of contact
		RCS_AB_NAME_MIDDLE, // Middlename of contact
		RCS_AB_NAME_SUFFIX, // Name suffix of contact

		RCS_AB_NAME_NONE
	}

	/**
	 * Order must follow the values returned by getBlockState.
	 */
	public enum RcsAbContactBlockingState {
		RCS_CONTACT_NOT_BLOCKED,        // Contact is not blocked
		RCS_CONTACT_BLOCKED,            // Contact is blocked
		RCS_CONTACT_BLOCKED_PARTLY		// Some handles of the contact are blocked
	}

	private native int addContactMsisdn(String id, String name, String uri);
	private native int[] getContactMsisdns();
	private native byte[] getContactNamePart(int partIndex);
	private native int getFeaturesNative();
	private native boolean removeContactMsisdn(String misidn);
	private native boolean setContactNamePart(int partIndex, String value);

	private native int setTag(int index, long value);
	private native int getState();
	private native long getTag(int index);
	public native int getBlockState();

}
