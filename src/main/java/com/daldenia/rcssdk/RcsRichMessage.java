/*
 * Wraps a native rich message handle and exposes its properties and cards to Java, with each
 * accessor passing the stored handle and a Property code to a matching native method. Cards are
 * fetched by index from the message, bounded by getCardCount, and wrapped as inner Card objects
 * whose methods read card properties and suggestions through the message's native methods using
 * the card's own handle. String properties come back from native code as bytes and are decoded by
 * RcsEngine.fromBytes. The message handle is released only when the object is finalized.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

public class RcsRichMessage {

    private native byte[] rcsRichMessageGetStringProperty(long handle, int prop);
    private native int rcsRichMessageGetIntProperty(long handle, int prop, int def);
    private native RcsFields rcsRichMessageProperties(long handle);
    private native boolean rcsRichMessageHasProperty(long handle, int prop);
    private native void rcsRichMessageDestroy(long handle);
    private native void rcsRichMessageDump(long handle);
    private native int rcsRichMessageCardCount(long handle);
    private native long rcsRichMessageCardAt(long msghandle, int pos);
    private native int rcsRichCardSuggestionsCount(long cardhandle);
    private native RcsFields rcsRichCardSuggestionsAt(long cardhandle, int pos);
    private native boolean rcsRichCardSuggestionsConfirm(long cardhandle, int pos);
    private native byte[] rcsRichCardGetStringProperty(long handle, int prop);
    private native int rcsRichCardGetIntProperty(long handle, int prop, int def);
    private native RcsFields rcsRichCardProperties(long handle);
    private native boolean rcsRichCardHasProperty(long handle, int prop);
    private native void rcsRichCardDumpProperties(long handle);

    /**
     * Native message handle, fixed at construction and passed unchanged to every native call on
     * the message; finalize destroys it.
     */
    private final long mHandle;

    public RcsRichMessage(long handle) {
        mHandle = handle;
    }

    public native static long rcsRichMessageOpen(long handle);

    public String getStringProperty(Property prop) {
        // A null byte array from native code yields null; any other result is decoded through
        // RcsEngine.fromBytes.
        byte [] tmp = rcsRichMessageGetStringProperty(mHandle, prop.mVal);
        if (tmp != null)
            return RcsEngine.fromBytes(tmp);
        return null;
    }

    public int getIntProperty(Property prop, int def) {
        // The fallback def is handed to the native call as is, not applied in Java.
        return rcsRichMessageGetIntProperty(mHandle, prop.mVal, def);
    }

    public RcsFields getProperties() {
        return rcsRichMessageProperties(mHandle);
    }

    public boolean hasProperty(Property prop) {
        return rcsRichMessageHasProperty(mHandle, prop.mVal);
    }

    public int getCardCount() {
        return rcsRichMessageCardCount(mHandle);
    }

    public RcsRichMessage.Card getCardAt(int pos) {
        // A zero handle from native code means there is no card at pos, and the method returns
        // null instead of a Card.
        long tmp = rcsRichMessageCardAt(mHandle, pos);
        if (tmp != 0)
            return new RcsRichMessage.Card(tmp);
        return null;
    }

    /**
     * Non-static inner class, so each Card keeps an implicit reference to the RcsRichMessage that
     * created it; that message stays reachable, and is not finalized, while the Card is, and the
     * Card's methods call the outer class's native methods with the card handle.
     */
    public class Card {

        private final long mHandle;

        public Card(long handle) {
            mHandle = handle;
        }

        public int getSuggestionsCount() {
            return rcsRichCardSuggestionsCount(mHandle);
        }

        public RcsFields getSuggestionsAt(int pos) {
            return rcsRichCardSuggestionsAt(mHandle, pos);
        }

        public boolean confirmSuggestion(int pos) {
            // pos indexes the same suggestion list that getSuggestionsCount counts and
            // getSuggestionsAt reads.
            return rcsRichCardSuggestionsConfirm(mHandle, pos);
        }

        public String getStringProperty(Property prop) {
            byte [] tmp = rcsRichCardGetStringProperty(mHandle, prop.mVal);
            if (tmp != null)
                return RcsEngine.fromBytes(tmp);
            return null;
        }

        public int getIntProperty(Property prop, int def) {
            return rcsRichCardGetIntProperty(mHandle, prop.mVal, def);
        }

        public RcsFields getProperties() {
            return rcsRichCardProperties(mHandle);
        }

        public boolean hasProperty(Property prop) {
            return rcsRichCardHasProperty(mHandle, prop.mVal);
        }

        // Intentionally does nothing.
        public void dumpProperties() {
        }
    }

    /**
     * Called by the garbage collector on its finalizer thread; super.finalize runs first, then
     * RcsEngine.registerThread is called on that thread before the native message handle is
     * destroyed.
     */
    @Override
    public void finalize() throws java.lang.Throwable {
        super.finalize();
        RcsEngine.registerThread();
        rcsRichMessageDestroy(mHandle);
    }

    // Intentionally does nothing.
    public void dump() {
    }

    /**
     * Property codes for card content, thumbnail and layout, numbered 1520 to 1531; the private
     * mVal is what goes to native code, and it is readable from the outer class because nested
     * classes share private access.
     */
    public enum Property {
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_URI(1520),
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_TYPE(1521),
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_FILE_SIZE(1522),
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_HEIGHT(1523),
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_TITLE(1524),
        RCS_CARD_MESSAGE_PROPERTY_CONTENT_DESCRIPTION(1525),
        RCS_CARD_MESSAGE_PROPERTY_THUMBNAIL_URI(1526),
        RCS_CARD_MESSAGE_PROPERTY_THUMBNAIL_CONTENT_TYPE(1527),
        RCS_CARD_MESSAGE_PROPERTY_THUMBNAIL_FILE_SIZE(1528),
        RCS_CARD_MESSAGE_PROPERTY_LAYOUT_ORIENTATION(1529),
        RCS_CARD_MESSAGE_PROPERTY_LAYOUT_CONTENT_ALIGNMENT(1530),
        RCS_CARD_MESSAGE_PROPERTY_CAROUSEL_CARD_WIDTH(1531);

        private final int mVal;

        private Property(int val){
            mVal = val;
        }
    }

}
