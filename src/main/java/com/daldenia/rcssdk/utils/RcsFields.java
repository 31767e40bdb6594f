package com.daldenia.rcssdk.utils;

import com.daldenia.rcssdk.RcsEngine;

/**
 * Collection of key-value pairs to be used for the public APIs of the engine.
 */
public class RcsFields {

    /**
     * Native pointer owned by this instance; freed in finalize, so it must not be used after
     * collection.
     */
    private final long handler;

    /**
     * @param fieldId the field id
     * @return Field name string
     */
    public static String getFieldName(int fieldId) {
        // The name comes from native code as bytes and is converted through RcsEngine.fromBytes.
        return RcsEngine.fromBytes(rcsDumpFieldName(fieldId));
    }

    /**
     * The constructor.
     */
    public RcsFields() {
        //handler is used in a pointer in JNI environment
        handler = rcsCreateFields();
    }

    /**
     * The copy constructor.
     * 
     * @param other
     *            the RcsFields class instance to copy
     */
    public RcsFields(RcsFields other) {
        // Creates a separate native object, so later changes to either instance do not affect the
        // other.
        handler = rcsCreateFieldsCopy(other.handler);
    }

    /**
     * Destructor that ensures that any resources allocated for this class is
     * properly freed.
     * 
     * This is called by the Garbage Collector when it is notified that this
     * instance is not reachable anymore.
     * 
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Finalizers run on the garbage collector's thread, which must be registered with the
        // engine before the native destroy call.
        RcsEngine.registerThread();
        rcsDestroyFields(handler);

    }

    public int length() {
        return rcsFieldsCount(handler);
    }

    /**
     * List the field id of all the keys that contain any data.
     * 
     * @return int[] containing the list of all the fields
     */
    public int[] list() {
        return rcsListFields(handler);
    }

    /**
     * When overwrite is false, fields that already have a value here are expected to keep it.
     * Returns the native status code.
     */
    public int copyFrom(RcsFields other, boolean overwrite) {
        return rcsCopyFields(handler, other.handler, overwrite);
    }

    public int remove(int fieldId) {
        return rcsRemoveValue(handler, fieldId);
    }

    public void reset() {
        rcsResetFields(handler);
    }

    public boolean hasValue(int fieldId) {
        return rcsHasValue(handler, fieldId);
    }

    public String strValue(int fieldId) {
        return RcsEngine.fromBytes(rcsGetStrValue(handler, fieldId));
    }

    public int setValue(int fieldId, String value) {
        return rcsSetStrValue(handler, fieldId, value);
    }

    /**
     * Native call returns {status, value}; the value is used only when the array has two entries
     * and the status is 0, e.g. {0, 42} gives 42 while {1, 0} gives defaultValue.
     */
    public int intValue(int fieldId, int defaultValue) {
        int[] result = rcsGetIntValue(handler, fieldId);
        if (result.length == 2 && result[0] == 0)
            return result[1];
        return defaultValue;
    }

    public int setValue(int fieldId, int value) {
        return rcsSetIntValue(handler, fieldId, value);
    }

    public void dump() {
    }

    /**
     * The private constructor for JNI.
     * 
     * @param handle
     *            the handler to bind to this instance
     */
    private RcsFields(long handle) {
        this.handler = handle;
    }

    private native int rcsCopyFields(long handle, long handle2, boolean overwrite);
    private native long rcsCreateFields();
    private native long rcsCreateFieldsCopy(long other);

    private native void rcsDestroyFields(long handle);
    private native int rcsFieldsCount(long handle);
    private native void rcsFieldsDump(long handle);
    private native int[] rcsGetIntValue(long handle, int propId);
    private native byte[] rcsGetStrValue(long handle, int propId);
    private static native byte[] rcsDumpFieldName(int fieldId);
    private native boolean rcsHasValue(long handle, int fieldId);
    private native int[] rcsListFields(long handle);
    private native int rcsRemoveValue(long handle, int fieldId);
    private native void rcsResetFields(long handle);
    private native int rcsSetIntValue(long handle, int propId, int value);
    private native int rcsSetStrValue(long handle, int propId, String value);
}
