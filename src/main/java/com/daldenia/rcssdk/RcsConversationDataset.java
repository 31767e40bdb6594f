/*
 * Gives a dataset view over one conversation's native items, created from a conversation handle,
 * type flags and search text, with helpers that decide where section headers go and where the
 * unread position is.
 */
package com.daldenia.rcssdk;

public class RcsConversationDataset extends RcsAbstractView {
    private static final String DTAG = "RcsConversationDataset";

    private native long create(long conversation_handle, int objectFlag, String search);
    private native int rcsUnreadIndex(long handle);

    /**
     * super(database) runs first, then the native dataset is created and its handle stored with
     * setHandle, which getUnreadIndex reads back through getHandle().
     */
    public RcsConversationDataset(RcsDatabase database, long conversation_handle, int objectFlag, String search) {
        super(database);
        long handle = create(conversation_handle, objectFlag, search);
        setHandle(handle);
    }

    /**
     * Out-of-range indexes log and give false, index 0 always gets a header, and others compare
     * section time with the previous item: times 5, 5, 7 give true, false, true.
     */
    public boolean needHeader(int index) {
        int count = getCount();
        if (index >= count || index < 0) {
            RcsLog.e(DTAG, "needHeader invalid index: %d count %d", index, count);
            return false;
        }
        if (index == 0) {
            return true;
        }
        RcsViewItem item = getItem(index);
        RcsViewItem itemPrev = getItem(index - 1);
        return (item.getSectionTime() != itemPrev.getSectionTime());
    }

    public int getUnreadIndex() {
        return rcsUnreadIndex(getHandle());
    }
}
