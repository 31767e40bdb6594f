/*
 * Wraps a native database view handle, exposes its items and sections, and fans native change
 * notifications out to registered listeners. setHandle stores the handle and registers the view
 * with RcsDatabase. detach, onDatabaseShutdown and finalize all end in destroy, which frees the
 * native view, unregisters it and zeroes the handle so later destroy calls do nothing. Native code
 * reports dataset changes through onDatasetUpdate, which maps a change code to a listener
 * callback, and announces updates through onStartUpdate, which posts the work to the main thread.
 * Item accessors decode a five-long native array into an RcsViewItem.
 */
package com.daldenia.rcssdk;

import app.dispatch.IndexedRunnable;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class RcsAbstractView implements RcsDatabaseShutdownListener {
    public static final String DLOG_TAG = "RcsAbstractView";
    /**
     * Aggregation lives in bits 0 to 3 (MASK_AGGREGATION is 0x0F). LAST is the value 0, so it is
     * what a flag word with neither FIRST nor NONE selects.
     */
    public static final int RCS_DB_VIEW_FLAGS_AGGREGATION_FIRST = (0x01 << 0);
    public static final int RCS_DB_VIEW_FLAGS_AGGREGATION_LAST = (0x00 << 0);
    public static final int RCS_DB_VIEW_FLAGS_AGGREGATION_NONE = (0x01 << 1);
    /**
     * KEEP_EMPTY (bit 6) and INCLUDE_ANONYMOUS (bit 4) lie above the 0x0F aggregation mask, so
     * masking with MASK_AGGREGATION drops them.
     */
    public static final int RCS_DB_VIEW_FLAGS_AGGREGATION_KEEP_EMPTY = (0x01 << 6);
    public static final int RCS_DB_VIEW_FLAGS_INCLUDE_ANONYMOUS = (0x01 << 4);

    /**
     * Order is a 4-bit field at bit 20: (flags & MASK_ORDER) >> 20 gives 0 default, 1 ascending by
     * day, 2 descending by day, 3 none. These are values, not independent bits, so only one may be
     * ORed in.
     */
    public static final int RCS_DB_VIEW_FLAGS_ORDER_BY_DAY_ASC = (1 << 20);
    public static final int RCS_DB_VIEW_FLAGS_ORDER_BY_DAY_DES = (2 << 20);
    public static final int RCS_DB_VIEW_FLAGS_ORDER_NONE = (3 << 20);
    public static final int RCS_DB_VIEW_FLAGS_ORDER_DEFAULT = (0x00 << 20);

    /**
     * Grouping is a field at bit 16, read the same way: 0 by day, 1 by conversation, 2 none.
     * GROUP_BY_DAY is 0 and so is what an unset field selects.
     */
    public static final int RCS_DB_VIEW_FLAGS_GROUP_BY_DAY = (0x00 << 16);
    public static final int RCS_DB_VIEW_FLAGS_GROUP_BY_CONVERSATION = (1 << 16);
    public static final int RCS_DB_VIEW_FLAGS_GROUP_NONE = (2 << 16);

    // Search flags ( | logic )
    public static final int RCS_DB_VIEW_FLAG_SEARCH_IN_SENDER = (1 << 26);
    /**
     * Search bits 24 to 27 combine freely. MASK_SEARCH covers bits 24 to 29, and SEARCH_ANY at bit
     * 30 falls outside it.
     */
    public static final int RCS_DB_VIEW_FLAG_SEARCH_IN_PARTICIPANTS = (1 << 25);
    public static final int RCS_DB_VIEW_FLAG_SEARCH_IN_BODY = (1 << 24);
    public static final int RCS_DB_VIEW_FLAG_SEARCH_IN_NAMES = (1 << 27);
    public static final int RCS_DB_VIEW_FLAG_SEARCH_ANY = (1 << 30);

    public static final int RCS_DB_VIEW_FLAGS_MASK_AGGREGATION = (1 << 4) - 1;
    public static final int RCS_DB_VIEW_FLAGS_MASK_FILTER = ((1 << 8) - 1) << 8;

    public static final int RCS_DB_VIEW_FLAGS_MASK_GROUP = ((1 << 4) - 1) << 16;
    public static final int RCS_DB_VIEW_FLAGS_MASK_ORDER = ((1 << 4) - 1) << 20; // <<< List order
    public static final int RCS_DB_VIEW_FLAGS_MASK_SEARCH = ((1 << 6) - 1) << 24;

    public static final int RCS_DB_VIEW_FLAGS_MASK_AGGREGATION_OFFSET = 0;
    public static final int RCS_DB_VIEW_FLAGS_MASK_FILTER_OFFSET = 8;
    public static final int RCS_DB_VIEW_FLAGS_MASK_GROUP_OFFSET = 16;
    public static final int RCS_DB_VIEW_FLAGS_MASK_ORDER_OFFSET = 20;
    public static final int RCS_DB_VIEW_FLAGS_MASK_SEARCH_OFFSET = 24;

    /**
     * Content bits 8 to 12 choose the record kinds. FILTER is bit 7, just below the bits 8 to 15
     * covered by MASK_FILTER.
     */
    public static final int RCS_DB_VIEW_FLAGS_FILTER = (1 << 7);
    public static final int RCS_DB_VIEW_FLAGS_MESSAGES = (1 << 9);
    public static final int RCS_DB_VIEW_FLAGS_CALLS = (1 << 8);
    public static final int RCS_DB_VIEW_FLAGS_FILES = (1 << 10);

    public static final int RCS_DB_VIEW_FLAGS_SHARES = (1 << 11);
    public static final int RCS_DB_VIEW_FLAGS_EVENTS = (1 << 12);

    public static final int RCS_DB_VIEW_FLAGS_MESSAGE_AND_CALL_LOG = (RCS_DB_VIEW_FLAGS_MESSAGES | RCS_DB_VIEW_FLAGS_CALLS |
            RCS_DB_VIEW_FLAGS_FILES);
    public static final int RCS_DB_VIEW_FLAGS_FILE_MESSAGE_LOG = (RCS_DB_VIEW_FLAGS_FILES | RCS_DB_VIEW_FLAGS_AGGREGATION_NONE);

    public static final int RCS_DB_VIEW_FLAGS_RCS_LOG = (RCS_DB_VIEW_FLAG_SEARCH_IN_NAMES |
            RCS_DB_VIEW_FLAG_SEARCH_IN_PARTICIPANTS);

    public static final int RCS_DB_VIEW_FLAGS_MESSAGE_LOG = (RCS_DB_VIEW_FLAGS_RCS_LOG |
            (RCS_DB_VIEW_FLAGS_MESSAGES | RCS_DB_VIEW_FLAGS_FILES) |
            RCS_DB_VIEW_FLAGS_EVENTS | RCS_DB_VIEW_FLAGS_SHARES | RCS_DB_VIEW_FLAGS_FILTER);

    /**
     * Worked value: CALL_LOG sets bits 27, 26, 17 (GROUP_NONE is 2 << 16), 8, 7, 4 and 1. That
     * selects calls only, no grouping, anonymous entries included and no aggregation.
     */
    public static final int RCS_DB_VIEW_FLAGS_CALL_LOG = (RCS_DB_VIEW_FLAG_SEARCH_IN_NAMES | RCS_DB_VIEW_FLAG_SEARCH_IN_SENDER |
            RCS_DB_VIEW_FLAGS_GROUP_NONE | RCS_DB_VIEW_FLAGS_CALLS | RCS_DB_VIEW_FLAGS_FILTER |
            RCS_DB_VIEW_FLAGS_INCLUDE_ANONYMOUS | RCS_DB_VIEW_FLAGS_AGGREGATION_NONE);

    /**
     * Bound to the main looper, so runnables posted by onStartUpdate run on the UI thread even
     * when native code calls from another thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final RcsDatabase mDatabase;
    /**
     * Zero means no native view. setHandle registers only a non-zero value, and destroy acts only
     * on non-zero and then resets to zero.
     */
    public long mViewHandle;
    /**
     * Unsynchronised set, so adding the same listener twice keeps one entry. detach and
     * onDatasetUpdate iterate a copy of it.
     */
    private final Set<IRcsAbstractView> mListeners = new HashSet<>();

    /**
     * The only update codes onStartUpdate accepts; any other value is logged and dropped.
     */
    private static final int UPDATE_CHANGE = 0;
    private static final int UPDATE_DETACH = 1;

    /**
     * Codes arriving as onDatasetUpdate's type argument, each mapped to one IRcsAbstractView
     * callback.
     */
    private static final int CHANGE_UPDATE = 0;
    private static final int CHANGE_ADD = 1;
    private static final int CHANGE_REMOVE = 2;
    private static final int SECTION_INSERT = 3;
    private static final int SECTION_REMOVE = 4;

    public RcsAbstractView(RcsDatabase db) {
        this.mDatabase = db;
    }

    /**
     * Every callback except onViewDetached has an empty default, so a listener must implement only
     * detach handling.
     */
    public interface IRcsAbstractView {
        default void onItemUpdated(final int section, final int idx, int count) {
        }

        default void onItemAdded(final int section, final int idx, int count) {
        }

        default void onItemRemoved(final int section, final int idx, int count) {
        }

        // View has been detached from user.
        void onViewDetached();

        default void onSectionInserted(final int section, final int idx, int count) {
        }

        default void onSectionRemoved(final int section, final int idx, int count) {
        }
    }

    /**
     * Detach and destroy.
     */
    public final void detach() {
        // Iterating a copy lets a listener call removeListener from onViewDetached without a
        // ConcurrentModificationException. Each exception is logged, so the remaining listeners
        // are still told before destroy runs.
        for (IRcsAbstractView listener : new HashSet<>(this.mListeners)) {
            try {
                listener.onViewDetached();
            } catch (Exception e) {
                RcsLog.e(DLOG_TAG, "onViewDetached", e);
            }
        }
        destroy();
    }

    /**
     * Add listener for view updates.
     *
     * @param listener listener to add
     */
    public void addListener(IRcsAbstractView listener) {
        this.mListeners.add(listener);
    }

    /**
     * Destroy view.
     */
    public void destroy() {
        // This guard makes destroy idempotent: a second call, or a call before setHandle, does
        // nothing.
        if (mViewHandle != 0) {
            rcsDestroyView(mViewHandle);
            // Pairs with registerObject in setHandle.
            mDatabase.unregisterObject(this);
            // Zeroed last so the guard above skips any later destroy, including the one in
            // finalize.
            mViewHandle = 0;
        }
    }

    private native void rcsDestroyView(long handle);

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // A non-zero handle here means the owner never called destroy or detach, so the native
        // view is freed now. finalize runs on the finalizer thread, so RcsEngine.registerThread is
        // called before the native call.
        if (mViewHandle != 0) {
            RcsLog.e(DLOG_TAG, "finalize destroy() has not been called!");
            RcsEngine.registerThread();
            destroy();
        }
    }

    /**
     * Return view count.
     *
     * @return number of items in the view
     */
    public int getCount() {
        return rcsGetCount(mViewHandle);
    }

    private native int rcsGetCount(long viewHandle);

    /**
     * Return view count of chosen section.
     *
     * @param section section index
     * @return number of items in the section
     */
    public int getCountInSection(int section) {
        return rcsGetSectionCount(mViewHandle, section);
    }

    private native int rcsGetSectionCount(long viewHandle, int section);

    public long getHandle() {
        return this.mViewHandle;
    }

    /**
     * Return list view item at chosen position.
     *
     * @param idx item position
     * @return item or null if native data is invalid
     */
    public RcsViewItem getItem(int idx) {
        RcsViewItem rv = null;
        // The native array is read as five longs: conversation handle, message handle, date in
        // seconds, unread count and section time in seconds. A null or other-length result gives
        // null rather than a partial item.
        final long[] data = rcsGetItemDataByIndex(mViewHandle, idx);
        if (data != null && data.length == 5) {
            rv = new RcsViewItem(mDatabase, data);
        } else {
            RcsLog.e(DLOG_TAG, "getItem invalid data at index: %d data: %b", idx, data != null);
        }
        return rv;
    }

    public RcsViewItem getItemInSection(int section, int idx) {
        RcsViewItem rv = null;
        // Same five-long layout and null result as getItem, addressed by section and by position
        // within that section.
        final long[] data = rcsGetItemDataBySection(mViewHandle, section, idx);
        if (data != null && data.length == 5) {
            rv = new RcsViewItem(mDatabase, data);
        } else {
            RcsLog.e(DLOG_TAG, "getItemInSection invalid data at section: %d index: %d data: %b", section, idx, data != null);
        }
        return rv;
    }

    private native long[] rcsGetItemDataBySection(final long handle, final int section, final int idx);

    private native long[] rcsGetItemDataByIndex(final long handle, final int idx);

    public RcsMessage getMessageById(long message_id) {
        // Looks the message up through the database handle, not this view's handle, so the result
        // does not depend on what the view contains.
        return RcsMessage.messageInDatabase(mDatabase.getHandler(), message_id);
    }

    /**
     * Return number of sections.
     *
     * @return number of sections
     */
    public int getSections() {
        return rcsGetSections(this.mViewHandle);
    }

    private native int rcsGetSections(long viewHandle);

    /**
     * Implementation of RcsDatabaseShutdownListener
     */
    @Override
    public void onDatabaseShutdown() {
        // Frees the native view when the database shuts down. destroy's zero check makes this
        // harmless if the owner already destroyed the view.
        destroy();
    }

    public void onDatasetUpdate(final int type, final int section, final int index, final int count) {
        // Same copy-and-catch loop as detach. The type is checked inside the loop, so an unknown
        // type is logged once per listener and not at all when no listener is registered.
        for (IRcsAbstractView listener : new HashSet<>(this.mListeners)) {
            try {
                if (type == CHANGE_UPDATE) {
                    listener.onItemUpdated(section, index, count);
                } else if (type == CHANGE_ADD) {
                    listener.onItemAdded(section, index, count);
                } else if (type == CHANGE_REMOVE) {
                    listener.onItemRemoved(section, index, count);
                } else if (type == SECTION_INSERT) {
                    listener.onSectionInserted(section, index, count);
                } else if (type == SECTION_REMOVE) {
                    listener.onSectionRemoved(section, index, count);
                } else {
                    RcsLog.e(DLOG_TAG, "onViewUpdate unknown type: %d", type);
                }
            } catch (Exception e) {
                RcsLog.e(DLOG_TAG, "onViewUpdate", e);
            }
        }
    }

    public void onStartUpdate(int update) {
        // Only the two known codes are posted, passed unchanged to IndexedRunnable along with this
        // view. Because it goes through mHandler, that runnable runs on the main thread after
        // onStartUpdate has returned.
        if (update == UPDATE_DETACH || update == UPDATE_CHANGE) {
            // Handle the update on the main thread
            mHandler.post(new IndexedRunnable(update, 5, this));
        } else {
            RcsLog.e(DLOG_TAG, "onStartUpdate unknown update: %d", update);
        }
    }

    public final native void rcsProcessChanges(long handle);


    /**
     * Remove listener.
     *
     * @param listener listener to remove
     */
    public void removeListener(IRcsAbstractView listener) {
        mListeners.remove(listener);
    }

    /**
     * Set view handle and register into database
     *
     * @param handle native view handle
     */
    public void setHandle(long handle) {
        // Registration happens only for non-zero handles, matching destroy, which unregisters only
        // when the handle is non-zero.
        mViewHandle = handle;
        if (handle != 0) {
            mDatabase.registerObject(this);
        }
    }

    /**
     * View item.
     */
    public static final class RcsViewItem {
        private final Date mDate;
        private final RcsConversation mConversation;
        private final RcsMessage mMessage;
        private final int mUnreadCount;
        private final long mSectionTime;

        public RcsViewItem(RcsDatabase database, final long[] data) {
            // Zero handles in slots 0 and 1 become null, so an item may carry a conversation, a
            // message, both or neither.
            mConversation = (data[0] != 0) ? new RcsConversation(database, data[0]) : null;
            mMessage = (data[1] != 0) ? new RcsMessage(data[1]) : null;
            // Slots 2 and 4 hold seconds and are scaled to milliseconds, so 90 becomes 90000. Slot
            // 3 is narrowed to int.
            mDate = new Date(data[2] * 1000);
            mUnreadCount = (int) data[3];
            mSectionTime = data[4] * 1000;
        }

        /**
         * @return Conversation instance.
         */
        public RcsConversation getConversation() {
            return mConversation;
        }

        /**
         * @return date
         */
        public Date getDate() {
            return mDate;
        }

        /**
         * @return Message instance.
         */
        public RcsMessage getMessage() {
            return mMessage;
        }

        public long getSectionTime() {
            return mSectionTime;
        }

        public int getUnreadCount() {
            return mUnreadCount;
        }
    }
}
