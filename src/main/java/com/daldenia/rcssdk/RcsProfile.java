package com.daldenia.rcssdk;

public class RcsProfile {
    private static final String DLOG_TAG = "RcsProfile";
/**
 * This is the way to get values for different settings inside the SDK. SDK stores
 * settings and other parameters in objects called profiles.
 * Inside a profile resides a list of parameters handled as key, value -pairs.
 * Some parameters are also read in form of lists or arrays.
 */

	private final long 		 mUseragent;
	private final String	 mProfileName;

    public RcsProfile(RcsUseragent useragent, String profileName) {
        // Only the native handle is kept; a handle of 0 makes every method below a no-op or return
        // its fallback value.
        mUseragent   = useragent.getHandler();
        mProfileName = profileName;
    }

    public String[] allParams() {
        if (mUseragent == 0) {
            return null;
        }

        byte[][] paramsBytes = rcsAllParams(mUseragent, mProfileName);
        // A null or empty result is given back as null, never as an empty array.
        if (paramsBytes == null || paramsBytes.length == 0) {
            return null;
        }

        String[] arr = new String[paramsBytes.length];
        for (int i = 0; i < paramsBytes.length; i++) {
            byte[] data = paramsBytes[i];
            String param = RcsEngine.fromBytes(data);
            // One undecodable entry makes the whole result null instead of a partial array.
            if (param != null) {
                arr[i] = param;
            } else {
                RcsLog.e(DLOG_TAG, "allParams NULL param at %d", i);
                return null;
            }
        }

        return arr;
    }

	/** This gets the count of all the parameters in this specific profile
	 */
	public int count() {
        if (mUseragent != 0) {
            return rcsProfileCount(mUseragent, mProfileName);
        } else {
            // -1 separates a missing user agent from an empty profile, which has a count of 0.
            return -1;
        }
    }

	/** This creates a new profile with this name.
	 *
	 */
    public void create() {
        if (mUseragent != 0) {
            rcsProfileCreate(mUseragent, mProfileName);
        }
    }

	/** This deletes the profile-object matching name
	 *
	 */
    public void delete() {
        if (mUseragent != 0) {
            rcsProfileDelete(mUseragent, mProfileName);
        }
    }

	/** Checks if this profile exists
	 */
	public boolean exists() {
        if (mUseragent != 0) {
            return rcsProfileExists(mUseragent, mProfileName);
        } else {
            return false;
        }
	}

	/** Gets an array corresponding to  key
	 */
    public String[] getArray(String key) {
        if (mUseragent == 0) {
            return null;
        }

        byte[][] arrBytes = rcsGetArrayValue(mUseragent, mProfileName, key);
        // As in allParams, null stands for a missing or empty array.
        if (arrBytes == null || arrBytes.length == 0) {
            return null;
        }

        String[] arr = new String[arrBytes.length];
        for (int i = 0; i < arrBytes.length; i++) {
            byte[] data = arrBytes[i];
            String item = RcsEngine.fromBytes(data);
            // One null entry discards the whole array.
            if (item != null) {
                arr[i] = item;
            } else {
                RcsLog.e(DLOG_TAG, "getArray %s NULL item at %d", key, i);
                return null;
            }
        }

        return arr;
    }

	/** This Gets the Boolean to a specific key
	 */
	public boolean getBool(String key,  boolean def) {
		if (mUseragent != 0) {
			return rcsGetBoolValue(mUseragent, mProfileName, key, def);
		} else {
			// Without a user agent the caller's default is returned unchanged; getInt behaves the
			// same way.
			return def;
		}
	}

	/** This Gets the integer
	 */
	public long getInt(String key, long def_value) {
		if (mUseragent != 0) {
			return rcsGetIntValue(mUseragent, mProfileName, key, def_value);
		} else {
			return def_value;
		}
	}

	/** This Gets the ParamType with the key
	 *
	 * @param key
	 */
	public RcsProfileItemType getItemType(String key) {
		if (mUseragent != 0) {
			// The native code is used as an ordinal, so the order must match: 0 unknown, 1 int, 2
			// bool, 3 string, 4 list.
			return RcsProfileItemType.values()[rcsProfileGetItemType(mUseragent, mProfileName, key)];
		} else {
			return RcsProfileItemType.RCS_PROFILE_TYPE_UNKNOWN;
		}
	}

	public String getName() { return mProfileName; }

	/** This gets the string corresponding to a specific key
	 */
	public String getString(String key) {
		if (mUseragent != 0) {
			return RcsEngine.fromBytes(rcsGetStringValue(mUseragent, mProfileName, key));
		} else {
            return null;
        }
	}

	/** Checks if the profile contains value with given key
	 *
	 */
    public boolean hasValue(String key) {
        if (mUseragent != 0) {
            return rcsProfileHasValue(mUseragent, mProfileName, key);
        } else {
            return false;
        }
    }

	/** Removes the parameter associated to a specific key
	 *
	 */
    public int remove(String key) {
        if (mUseragent != 0) {
            return rcsProfileDeleteParam(mUseragent, mProfileName, key);
        } else {
            // -1 reports a missing user agent; otherwise the native status is returned as it is.
            return -1;
        }
    }

	/** This sets the array corresponding to  key
	 *
	 */
    public void setArray(String key, String[] array) {
        if (mUseragent != 0) {
            // The setters ignore the native status, so a failed write cannot be detected here.
            rcsSetArrayValue(mUseragent, mProfileName, key, array);
        }
    }

	/** This inserts the boolean to a specific key
	 *
	 */
    public void setBool(String key, boolean b) {
        if (mUseragent != 0) {
            rcsSetBooleanValue(mUseragent, mProfileName, key, b);
        }
    }

	/** This inserts the integer
	 *
	 */
    public void setInt(String key, long b) {
        if (mUseragent != 0) {
            rcsSetIntValue(mUseragent, mProfileName, key, b);
        }
    }

	/** This inserts the string corresponding to a specific key
	 *
	 */
    public void setString(String key, String value) {
        if (mUseragent != 0) {
            rcsSetStringValue(mUseragent, mProfileName, key, value);
        }
    }

	/** The native methods
	 *
	 */
	private native byte[][] rcsAllParams(long _ua, String profileName);
	private native byte[][] rcsGetArrayValue(long _ua, String profileName, String key);
	private native boolean rcsGetBoolValue(long _ua, String profileName, String key, boolean def_value);
	private native long rcsGetIntValue(long _ua, String profileName, String key, long def_value);
	private native byte[] rcsGetStringValue(long _ua, String profileName, String key);
	private native int rcsProfileCount(long _ua, String profileName);
	private native int rcsProfileCreate(long _ua, String profileName);
	private native int rcsProfileDelete(long _ua, String profileName);
	private native int rcsProfileDeleteParam(long _ua, String profileName, String key);
	private native boolean rcsProfileExists(long _ua, String profileName);
	private native int rcsProfileGetItemType(long _ua, String profileName, String key);
	private native boolean rcsProfileHasValue(long _ua, String profileName, String key);
	private native int rcsSetArrayValue(long _ua, String profileName, String key, String[] array);
	private native int rcsSetBooleanValue(long _ua, String profileName, String key, boolean b);
	private native int rcsSetIntValue(long _ua, String profileName, String key, long value);
	private native int rcsSetStringValue(long _ua, String profileName, String key, String value);

	/** The ENUM type values
	 *
	 */
	public enum RcsProfileItemType {
		RCS_PROFILE_TYPE_UNKNOWN("Unknown"),          /**< The parameter does not exist */
		RCS_PROFILE_TYPE_INT("Integer"),              /**< The parameter value type is integer */
		RCS_PROFILE_TYPE_BOOL("Boolean"),             /**< The parameter value type is boolean */
		RCS_PROFILE_TYPE_STR("String"),               /**< The parameter value type is string */
		RCS_PROFILE_TYPE_STRLIST("Array");            /**< The parameter value type is string list */

		/**
		 * A readable label for each type, such as "Array" for RCS_PROFILE_TYPE_STRLIST.
		 */
		public final String mTypeString;
		RcsProfileItemType(String type) { mTypeString = type; }
	}
}
