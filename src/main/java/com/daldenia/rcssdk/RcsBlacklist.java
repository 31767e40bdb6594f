package com.daldenia.rcssdk;

/**
 * Java wrapper around the useragent's native blacklist; every call goes through the useragent
 * handle.
 */
public class RcsBlacklist {

    public static class Item {
        public final String mAddress;
        public final String mName;
        // Number class reported by native code: 0 MSISDN, 1 chatbot, 2 group chat
        private int mType;

        public Item(String mAddress, String mName) {
            this.mAddress = mAddress;
            this.mName = mName;
        }

        public boolean isChatbot() {
            return 1 == mType;
        }

        public boolean isGroupChat() {
            return 2 == mType;
        }

        public boolean isMsisdnType() {
            return 0 == mType;
        }
    }

    private final long mHandle;

    /**
     * @param useragent useragent whose blacklist is used
     */
    public RcsBlacklist(RcsUseragent useragent) {
        this.mHandle = useragent.getHandler();
    }

    /**
     * Block.
     *
     * @param address address to block
     * @param name name for the address
     * @return result of the native block call
     */
    public boolean block(final String address, final String name) {
        return rcsBlacklistBlock(mHandle, address, name);
    }

    /**
     * Return amount of items in blacklist.
     *
     * @return number of items
     */
    public int getCount() {
        return rcsBlacklistCount(mHandle);
    }

    /**
     * Return blacklist item at pos.
     *
     * @param pos item position
     * @return item or null if not available
     */
    public Item getItem(final int pos) {
        // Native data is [address bytes, name bytes]; a missing address gives null.
        final byte[][] data = rcsBlacklistGetItem(mHandle, pos);
        Item rv = null;
        if (data != null && data.length == 2 && data[0] != null) {
            rv = new Item(RcsEngine.fromBytes(data[0]), RcsEngine.fromBytes(data[1]));
            // The type is fetched by a second native call at the same position.
            rv.mType = rcsBlacklistGetItemType(mHandle, pos);
        }
        return rv;
    }

    /**
     * Check if item is in blacklist.
     *
     * @param address address to check
     * @return true if blocked
     */
    public boolean isBlocked(final String address) {
        return rcsBlacklistIsBlocked(mHandle, address);
    }

    /**
     * Reset blacklist to initial state
     */
    public void reset() {
        rcsBlacklistReset(mHandle);
    }

    /**
     * Unblock.
     *
     * @param address address to unblock
     * @return result of the native unblock call
     */
    public boolean unblock(final String address) {
        return rcsBlacklistUnblock(mHandle, address);
    }


    private native boolean rcsBlacklistBlock(final long handle, final String address, final String name);

    private native int rcsBlacklistCount(final long handle);

    private native byte[][] rcsBlacklistGetItem(final long handle, final int pos);

    private native int rcsBlacklistGetItemType(final long handle, final int pos);

    private native boolean rcsBlacklistIsBlocked(final long handle, final String address);

    private native void rcsBlacklistReset(final long handle);

    private native boolean rcsBlacklistUnblock(final long handle, final String address);
}
