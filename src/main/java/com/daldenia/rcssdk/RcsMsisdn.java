package com.daldenia.rcssdk;

public class RcsMsisdn extends RcsAddressbookItem {

	public RcsMsisdn(long handler, int contactId) {
		super(handler, contactId);
	}

	/** This gets the active OR'd features as an integer
	 */
	public int getActiveFeatures() {
		// true asks for the active feature bits only, false for all of them.
		return getFeatures(true);
	}

	/** This gets the display name
	 */
	public String getDisplayName() {
		return RcsEngine.fromBytes(getDisplayNameNative());
	}

	/** This gets the OR'd features of this MSISDN
	 */
	public int getFeatures() {
		return getFeatures(false);
	}

	/** This gets the MSISDN string
	 */
	public String getMsisdn() {
		return RcsEngine.fromBytes(getMsisdnNative());
	}

	/** This gets the state of this MSISDN
	 */
	public RcsAddressbook.RcsAbState getMsisdnState() {
		// The native state code is used as an ordinal of RcsAbState, so an out-of-range code
		// throws.
		return RcsAddressbook.RcsAbState.values()[getState()];
	}

	/** This gets the original MSISDN for the given contact
	 */
	public String getOriginalMsisdn(RcsContact _id) {
		// Only the contact's id is passed to native code; a null contact throws
		// NullPointerException.
		return RcsEngine.fromBytes(getOriginalMsisdnNative(_id.getId()));
	}

	/** Route to native methods
	 */
	private native byte[] 	getDisplayNameNative();
	private native int 		getFeatures(boolean active);
	private native byte[] 	getMsisdnNative();
	private native byte[]	getOriginalMsisdnNative(int _id);
	private native int 		getState();
}
