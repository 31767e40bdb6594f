package com.daldenia.rcssdk;

/**
 * Holds a native handle and an id, both fixed at construction.
 */
public abstract class RcsAddressbookItem {
    public RcsAddressbookItem(long handle, int id) {
        mItemHandle = handle;
        mItemId = id;
    }
    
    /**
     * Getter for item handle
     * @return Handle of the address book item.
     */
    public long getHandle() {
        return mItemHandle;
    }
    
    /**
     * Getter for item id
     * @return ID of the address book item.
     */
    public int getId() {
        return mItemId;
    }
    
    @Override
    public String toString() {
        // Prints only the handle and id, for example "RcsAddressbookItem{mItemHandle=5,
        // mItemId=2}".
        StringBuilder builder = new StringBuilder();
        builder.append("RcsAddressbookItem{");
        builder.append("mItemHandle=").append(mItemHandle);
        builder.append(", mItemId=").append(mItemId);
        builder.append("}");
        return builder.toString();
    }
    
    /** Address book item handle. */
    private final long mItemHandle;
    
    /** Address book item identifier. */
    private final int mItemId;
}
