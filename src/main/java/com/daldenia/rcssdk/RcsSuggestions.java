/*
 * Wraps a native handle to a list of suggestions, read by index from 0 up to getCount, with each
 * item returned as RcsFields keyed by Property codes. A caller can confirm a suggestion by index
 * or send device details through shareDeviceInfo, and native code answers each with a boolean. The
 * static getType classifies an item already fetched, without using any handle.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

public class RcsSuggestions {

    private native int rcsSuggestionsGetCount(long handle);
    private native RcsFields rcsSuggestionsItem(long handle, int pos);
    private native boolean rcsSuggestionsConfirm(long handle, int pos);
    private native boolean rcsSuggestionsShareDeviceInfo(long handle, String manufacturer,
                                                         String model, String os, String sceVer,
                                                         String capaVc, RcsFields props);
    private final long mHandle;

    /**
     * Wraps a native suggestions handle.
     * @param sh Native suggestions handle.
     */
    public RcsSuggestions(long sh) {
        mHandle = sh;
    }

    /**
     * Get type.
     *
     * @return the suggestion type stored under RCS_SUGGESTION_PROPERTY_ID.
     **/
    public static Type getType(RcsFields suggestion) {
        int val = suggestion.intValue(Property.RCS_SUGGESTION_PROPERTY_ID.getValue(), 0);
        // The stored id is used as the Type ordinal: 0 gives RCS_SUGGESTION_TYPE_VOID and 2 gives
        // RCS_SUGGESTION_TYPE_URL, while a missing id falls back to 0 and so gives VOID; Type has
        // 14 constants, so only ids 0 to 13 map to a constant.
        return Type.values()[val];
    }
    /**
     * Get suggestions count.
     * @return int A number representing suggestions count.
     */
    public int getCount() {
        return rcsSuggestionsGetCount(mHandle);
    }

    /**
     * Get suggestion information.
     *
     * @param pos Index of given suggestions
     * @return RcsFields Key/value fields of the suggestion, keyed by Property values.
     */
    public RcsFields getItem(int pos) {
        return rcsSuggestionsItem(mHandle, pos);
    }

    public boolean confirm(int pos) {
        return rcsSuggestionsConfirm(mHandle, pos);
    }

    public boolean shareDeviceInfo(String manufacturer,
                                   String model, String os, String sceVer,
                                   String capaVc, RcsFields props) {
    // All six arguments go to native code unchanged, together with this list's handle.
    return rcsSuggestionsShareDeviceInfo(mHandle, manufacturer,
                                                                   model, os, sceVer,
                                                                   capaVc, props);
    }

    /**
     * Declaration order matters: getType maps ids to these constants by ordinal, so inserting or
     * reordering constants changes which id means which type.
     */
    public enum Type {
        RCS_SUGGESTION_TYPE_VOID,
        RCS_SUGGESTION_TYPE_REPLY,
        RCS_SUGGESTION_TYPE_URL,
        RCS_SUGGESTION_TYPE_DIALER,
        RCS_SUGGESTION_TYPE_DIALER_ENRICH,
        RCS_SUGGESTION_TYPE_DIALER_VIDEO,
        RCS_SUGGESTION_TYPE_MAP,
        RCS_SUGGESTION_TYPE_LOC_PUSH,
        RCS_SUGGESTION_TYPE_CALENDAR,
        RCS_SUGGESTION_TYPE_COMPOSE_TEXT,
        RCS_SUGGESTION_TYPE_REC_MESSAGE,
        RCS_SUGGESTION_TYPE_DEVICE_SPEC,
        RCS_SUGGESTION_TYPE_SETTINGS_ANONYM,
        RCS_SUGGESTION_TYPE_SETTINGS_NOTIFY
    }

    /**
     * Codes 1500 to 1512 are keys into a suggestion's RcsFields, read through getValue, as getType
     * does with RCS_SUGGESTION_PROPERTY_ID.
     */
    public enum Property {
        RCS_SUGGESTION_PROPERTY_ID(1500),
        RCS_SUGGESTION_PROPERTY_TEXT(1501),
        RCS_SUGGESTION_PROPERTY_URL(1502),
        RCS_SUGGESTION_PROPERTY_PHONE_NUMBER(1503),
        RCS_SUGGESTION_PROPERTY_SUBJECT(1504),
        RCS_SUGGESTION_PROPERTY_LOC_LATITUDE(1505),
        RCS_SUGGESTION_PROPERTY_LOC_LONGITUDE(1506),
        RCS_SUGGESTION_PROPERTY_LOC_LABEL(1507),
        RCS_SUGGESTION_PROPERTY_CAL_START_TIME(1508),
        RCS_SUGGESTION_PROPERTY_CAL_END_TIME(1509),
        RCS_SUGGESTION_PROPERTY_CAL_TITLE(1510),
        RCS_SUGGESTION_PROPERTY_CAL_DESCRIPTION(1511),
        RCS_SUGGESTION_PROPERTY_MSG_TYPE(1512);

        private final int mVal;

        private Property(int val){
            mVal = val;
        }
        public int getValue() {
            return mVal;
        }
    }
}
