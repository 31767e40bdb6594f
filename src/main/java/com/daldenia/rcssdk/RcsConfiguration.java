package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

/** Configuration class */
public class RcsConfiguration {

	private final long mUseragentHandle;

	public RcsConfiguration(RcsUseragent useragent) {
		this.mUseragentHandle = useragent.getHandler();
	}

	/**
	 * Returns the state of blocked call logging
	 * @return true if blocked call logging is active, otherwise false
	 */
	public boolean getBlockedCallLogging() {
		return rcsGetBlockedCallLogging(mUseragentHandle);
	}

	public boolean getCallBlocking() {
		return rcsGetCallBlocking(mUseragentHandle);
	}

	/**
	 * Gets the current configuration
	 * Configuration password must be set before calling this method. Otherwise,
	 * configuration document cannot be opened
	 */
	public RcsFields getCurrent() {
		// Needs the configuration password set first, or the document cannot be opened.
		return rcsGetCurrent(mUseragentHandle);
	}

	/**
	 * Returns the File Transfer Max Size
	 * @return transfer size in kilobytes
	 */
	public long getFileTransferMaxSize() {
		// Sizes here and in the warning and MMS getters are in kilobytes.
		return rcsGetFtMaxSize(mUseragentHandle);
	}

	/**
	 * Returns the File Transfer warning size
	 * @return warning size in kilobytes
	 */
	public long getFileTransferWarningSize() {
		return rcsGetFtWarnSize(mUseragentHandle);
	}

	/**
	 * Get value of configuration parameter
	 * 
	 * @param key id of the parameter
	 * @param defValue default value; returned if parameter is not found
	 * @return current value if found, otherwise default value
	 */
	public int getInt(int key, int defValue) {
		// A zero useragent handle skips the native call and yields the default.
		if (mUseragentHandle != 0) {
			return rcsGetInt(mUseragentHandle, key, defValue);
		}
		return defValue;
	}

	/**
	 * Get value of configuration parameter
	 * 
	 * @param key id of the parameter
	 * @param defValue default value; returned if parameter is not found
	 * @return current value if found, otherwise default value
	 */
	public long getLong(int key, long defValue) {
		if (mUseragentHandle != 0) {
			return rcsGetLong(mUseragentHandle, key, defValue);
		}
		return defValue;
	}

	/**
	 * Returns the MMS message size
	 * @return size in kilobytes
	 */
	public long getMmsMaxSize() {
		return rcsGetMmsMaxSize(mUseragentHandle);
	}

	/**
	 * Get own user phone number
	 * 
	 * @return Own user phone number if found, otherwise null
	 */
	public String getOwnNumber() {
		// Returns null with no useragent, unlike getOwnUri, which calls native even on a zero
		// handle.
		if (mUseragentHandle != 0) {
			return RcsEngine.fromBytes(rcsGetOwnNumber(mUseragentHandle));
		}
		return null;
	}

	/**
	 * Get URI of own user
	 * 
	 * @return URI or EMPTY
	 */
	public String getOwnUri() {
		// No zero-handle check here, unlike getInt, getLong, getOwnNumber and getString.
		return RcsEngine.fromBytes(rcsGetOwnUri(mUseragentHandle));
	}

	/**
	 * Returns Public User ID
	 * @return public user id
	 */
	public String getPublicUserId() {
		return RcsEngine.fromBytes(rcsGetPublicUserId(mUseragentHandle));
	}

	/**
	 * Get value of configuration parameter (string)
	 * 
	 * @return String if found, otherwise empty; null if there is no useragent
	 * @param key id of the parameter
	 */
	public String getString(int key) {
		// Null signals a missing useragent; an empty string means the key is unset.
		if (mUseragentHandle != 0) { // If useragent is not exist (released) no need to get params
			return RcsEngine.fromBytes(rcsGetString(mUseragentHandle, key));
		}
		return null;
	}

	/**
	 * Returns true if certificate revocation is enabled
	 * @return true if certificate revocation is enabled, otherwise false
	 */
	public boolean isRevocationEnabled() {
		return rcsIsRevocationEnabled(mUseragentHandle);
	}

	// Native

	// gets the state of blocked call logging
	private native boolean rcsGetBlockedCallLogging(long useragentHandler);

	private native boolean rcsGetCallBlocking(long useragentHandler);
	// get current configuration
	private native RcsFields rcsGetCurrent(long useragentHandler);
	// get File Transfer Max Size
	private native long rcsGetFtMaxSize(long useragentHandler);
	// get File Transfer warning size
	private native long rcsGetFtWarnSize(long useragentHandler);
	// get value of parameter (int)
	private native int rcsGetInt(long useragentHandler, int key, int defaultValue);
	// get value of parameter (long)
	private native long rcsGetLong(long useragentHandler, int key, long defaultValue);
	// get Mms max size
	private native long rcsGetMmsMaxSize(long useragentHandler);
	// get own number
	private native byte[] rcsGetOwnNumber(long useragentHandler);
	// get own URI
	private native byte[] rcsGetOwnUri(long useragentHandler);
	// get Public User ID
	private native byte[] rcsGetPublicUserId(long useragentHandler);
	// get value of parameter (string)
	private native byte[] rcsGetString(long useragentHandler, int key);
	// true, if certificate revocation is enabled
	private native boolean rcsIsRevocationEnabled(long useragentHandler);

}
