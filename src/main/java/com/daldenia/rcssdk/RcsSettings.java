/*
 * Reads and changes a user agent's settings through native calls keyed by the agent's handle,
 * which is read once from the RcsUseragent at construction. Settings can be applied in bulk with
 * update, fetched whole with getCurrent, read or written one key at a time, or reset.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

/**
 * Rcs settings definition.
 */
public class RcsSettings {

    private native int rcsUpdate(long useragentHandle, RcsFields props);
    private native RcsFields rcsGetCurrent(long useragentHandle);
    private native byte[] rcsGetStringValue(long useragentHandle, int key);
    private native int rcsGetIntValue(long useragentHandle, int key);
    private native int rcsSetStringValue(long useragentHandle, int key, String value);
    private native int rcsSetIntValue(long useragentHandle, int key, int value);
    private native void rcsReset(long useragentHandle);

    /**
     * A copy of the handle taken at construction; later changes to the user agent's handle are not
     * seen here.
     */
    private final long mUseragentHandle;

    public RcsSettings(RcsUseragent useragent) {
        mUseragentHandle = useragent.getHandler();
    }

    public int update(RcsFields settings) {
        return rcsUpdate(mUseragentHandle, settings);
    }

    public RcsFields getCurrent(){
        return rcsGetCurrent(mUseragentHandle);
    }

    public String getString(int key) {
        return RcsEngine.fromBytes(rcsGetStringValue(this.mUseragentHandle, key));
    }

    public int getInt(int key) {
        return rcsGetIntValue(this.mUseragentHandle, key);
    }

    public int setValue(int key, String value) {
        // Only the two setValue overloads check for a zero handle, returning -1 without calling
        // native code; the other methods pass the handle through unchecked.
        if (this.mUseragentHandle != 0)
            return rcsSetStringValue(this.mUseragentHandle, key, value);
        else {
            return -1;
        }
    }

    public int setValue(int key, int value) {
        if (this.mUseragentHandle != 0)
            return rcsSetIntValue(this.mUseragentHandle, key, value);
        else {
            return -1;
        }
    }

    public void reset(){
        rcsReset(mUseragentHandle);
    }
}
