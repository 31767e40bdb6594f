package com.daldenia.rcssdk;

/**
 * List of Rcs contact items.
 */
public class RcsContactsView extends RcsAbstractView {
	private final RcsAddressbook mAddressbook;
	/**
	 * Constructor
	 * @param addressbook Pointer to Java side Addressbook object
	 * @param addressbookHandler pointer to JNI layer
	 * @param database database object
	 * @param sort indicate wants view items to be sorted or not
	 */
	public RcsContactsView(RcsAddressbook addressbook, long addressbookHandler,	RcsDatabase database, int sort) {
		super(database);
		// Native view is created before the addressbook field is assigned; nothing between them
		// reads it.
		setHandle(create(addressbookHandler, sort));
		mAddressbook = addressbook;
	}

	/**
	 * Returns item at given index
	 * 
	 * @param index index
	 * @return contact item
	 */
	public RcsContact getContactItem(int index) {
		// Always reads section zero, so only the first section's contacts are reachable by index.
		return mAddressbook.fromId(getContactId(getHandle(), 0, index));
	}

	/**
	 * Create contact view
	 * @param addressbookHandler addressbook handler
	 * @param sort set sorting on/off
	 * @return pointer to instance
	 */
	private native long create(long addressbookHandler, int sort);
	private native int getContactId(long handle, int section, int index);

} // class
