package com.daldenia.rcssdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

/** Class to present RCS codec (codec) object */
public class RcsCodec {

	/** Dumps configuration to log file, for debugging */
	public static void dump() {
		dumpNative();
	}

	/**
	 * Gets codec at the given index. Index is the same as priority.
	 * @param index index of the codec
	 * @return codec object if found, otherwise null
	 */
	public static RcsCodec getCodec(int index) {
		return getFromIndex(index);
	}

	/**
	 * Get codec from call settings
	 * @param call call to get codec from
	 * @return dynamic payload object
	 */
	public static RcsCodec getCodecFromCall(RcsCall call) {
		return getFromCall(call.getHandler());
	}

	/**
	 * Returns count of provisioned codecs
	 * @return count of codecs
	 */
	public static int getCount() {
		return getCountNative();
	}

	private static native void dumpNative();
	private static native RcsCodec getFromIndex(int index);
	private static native RcsCodec getFromCall(long calleHandler);
	private static native int getCountNative();

	private final int mId;
	/**
	 * Filled by addParam, typically from the native layer while the codec object is being built.
	 */
	private final Collection<String> mParameters = new ArrayList<>();
	private String mName = "";
	private String mDescription = "";
	private int mClock;
	private int mChannels;
	private int mBits;
	private int mAverageBitrate;
	private int mMaxBitrate;

	/**
	 * Private; instances come only from the native getFromIndex and getFromCall.
	 */
	private RcsCodec(int id) {
		mId = id;
	}

	/**
	 *  Adds codec parameter into FMTP attribute by value
	 * @param param stringValue of parameter
	 */
	public void addParam(byte[] param) {
		mParameters.add(RcsEngine.fromBytes(param));
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Exact class match, so a subclass instance never equals an RcsCodec.
		if (obj == null || getClass() != obj.getClass())
			return false;
		RcsCodec that = (RcsCodec) obj;
		// Compares every field, parameters in insertion order, keeping equals consistent with
		// hashCode below.
		return mId == that.mId &&
				mClock == that.mClock &&
				mChannels == that.mChannels &&
				mBits == that.mBits &&
				mAverageBitrate == that.mAverageBitrate &&
				mMaxBitrate == that.mMaxBitrate &&
				mParameters.equals(that.mParameters) &&
				mName.equals(that.mName) &&
				mDescription.equals(that.mDescription);
	}

	/**
	 * Returns average bitrate of codec
	 * @return bitrate
	 */
	public int getAverageBitrate() {
		return mAverageBitrate;
	}

	/**
	 * Returns bits per sample of codec
	 * @return bits
	 */
	public int getBits() {
		return mBits;
	}

	/**
	 * Returns number of channels of codec
	 * @return channels
	 */
	public int getChannels() {
		return mChannels;
	}

	/**
	 * Returns codec sample clock rate (hz)
	 * @return value
	 */
	public int getClock() {
		return mClock;
	}

	/**
	 * Returns codec description
	 * @return description
	 */
	public String getDescription() {
		return mDescription;
	}

	public int getId() {
		return mId;
	}

	/**
	 * Returns max bitrate of codec
	 * @return bitrate
	 */
	public int getMaxBitrate() {
		return mMaxBitrate;
	}

	/**
	 * Get codec name
	 * @return name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Gets default value of codec parameter (FMTP attribute)
	 * @param name parameter name
	 * @return default value if found, otherwise null
	 */
	public String getParamValue(String name) {
		// Decodes whatever bytes the native lookup returns for this codec id.
		return RcsEngine.fromBytes(getParamValue(mId, name));
	}

	/**
	 * Returns all params
	 * @return collection of params
	 */
	public Collection<String> getParameters() {
		// Returns the internal list itself, so changes by the caller alter this codec and its
		// equality and hash.
		return mParameters;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals; mutating the codec afterwards changes the hash, so avoid
		// it as a key in hash collections.
		return Objects.hash(mId, mParameters, mName, mDescription, mClock, mChannels, mBits,
				mAverageBitrate, mMaxBitrate);
	}

	/**
	 * Initializes codec with all info
	 * @param name codec short name (G.711)
	 * @param description codec detailed name (ITU-T G.711 u-law)
	 * @param values sample clock rate (hz), channels, bits per sample, average bitrate, maximum bitrate; [0]采样速率，以赫兹为单位 [1]频道的数量 [2]每个采样位数 [3]平均比特率 [4]最大比特率
	 */
	public void initialize(byte[] name, byte[] description, int[] values) {
		mName = RcsEngine.fromBytes(name);
		// A null description keeps the previous value, empty by default, so getDescription never
		// returns null from here.
		if (description != null) {
			mDescription = RcsEngine.fromBytes(description);
		}

		// values must hold at least five entries in the order clock, channels, bits, average
		// bitrate, max bitrate, or this throws.
		mClock = values[0];
		mChannels = values[1];
		mBits = values[2];
		mAverageBitrate = values[3];
		mMaxBitrate = values[4];
	}

	/**
	 * Returns if codec is enabled
	 * @return true/false
	 */
	public boolean isEnabled() {
		return isEnabled(mId);
	}

	/**
	 * Sets codec enabled/disabled
	 * @param enabled new state of codec, enabled/disabled
	 */
	public boolean setEnabled(boolean enabled) {
		return setEnabled(mId, enabled);
	}

	/**
	 * Sets codec parameter (FMTP attribute) default value
	 * @param name parameter name
	 * @param value parameter default value
	 * @return true if success, otherwise false
	 */
	public boolean setParamValue(String name, String value) {
		return setParamValue(mId, name, value);
	}

	/**
	 * Sets codec priority
	 * @param priority new priority; must be greater than zero
	 * @return true if success, otherwise false
	 */
	public boolean setPriority(int priority) {
		// Native call reports success as zero; any other code becomes false.
		return setPriority(mId, priority) == 0;
	}

	@Override
	public String toString() {
		return "RcsCodec{" +
				"mId=" + mId +
				", mName='" + mName + '\'' +
				", mDescription='" + mDescription + '\'' +
				", mClock=" + mClock +
				", mChannels=" + mChannels +
				", mBits=" + mBits +
				", mAverageBitrate=" + mAverageBitrate +
				", mMaxBitrate=" + mMaxBitrate +
				", mParameters=" + mParameters +
				'}';
	}

	private native boolean isEnabled(int id);
	private native boolean setEnabled(int id, boolean enabled);
	private native boolean setParamValue(int id, String name, String value);
	private native byte[] getParamValue(int id, String name);
	private native int setPriority(int id, int priority);

} // class
