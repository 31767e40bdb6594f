/*
 * Wraps the native database handle that a user agent provides and hands out Java wrappers for its
 * conversations, log datasets and messages. Each lookup first checks the handle and returns null
 * (or 0 for counts) when it is 0. Otherwise it asks native code for a conversation handle and
 * passes that handle to getConversationWithHandler, which keeps one RcsConversation per handle so
 * repeated lookups return the same object. shutdown signals the registered listeners, destroys
 * every cached conversation and then zeroes the handle, so later calls take the null path.
 */
package com.daldenia.rcssdk;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RcsDatabase {

    /**
     * Cache keyed by native conversation handle; only getConversationWithHandler adds entries to
     * it.
     */
    private final Map<Long, RcsConversation> conversations = new HashMap<>();

    /*
     * Client objects that need signaling when the database is being closed.
     * Each one is removed from this set before it is signaled.
     */
    private final Set<RcsDatabaseShutdownListener> objects = new HashSet<>();

    /**
     * Native handle where 0 means no database: every getter checks for 0, and shutdown sets it.
     */
    private long mDatabase;

    public RcsDatabase(RcsUseragent use) {
        // The result is not checked here, so a 0 handle just makes every later getter return null
        // or 0.
        mDatabase = rcsUseragentDatabase(use.getHandler());

    }

    public RcsConversation findOneToOneConversation(String participant) {
        if (mDatabase == 0)
            return null;

        long handler = rcsFindOneToOneConversation(mDatabase, participant);
        // A 0 handle from native code turns into null in getConversationWithHandler.
        return getConversationWithHandler(handler);
    }

    public RcsConversation getAnonymousLog() {
        if (mDatabase == 0)
            return null;
        final long handler = rcsGetAnonymousLog(mDatabase);
        return getConversationWithHandler(handler);
    }

    public RcsLogDataset getCallLogDataset() {
       // The log dataset getters differ only in the mask they pass to getLogDataset, which hands
       // it unchanged to the native dataset.
       return getLogDataset(0x0C020192);
    }

    public RcsConversation getConversationByContributionId(String cid) {
        if (mDatabase == 0)
            return null;

        long rcs_handler = rcsFindConversationByContributionId(mDatabase, cid);
        return getConversationWithHandler(rcs_handler);
    }

    public RcsConversation getConversationByRecipientList(Collection<String> recipient_list) {
        if (mDatabase == 0)
            return null;

        // Recipients are copied into an array for the native call, and a null collection throws
        // NullPointerException here.
        long rcs_handler = rcsGetConversation(mDatabase, recipient_list.toArray(new String[0]));
        return getConversationWithHandler(rcs_handler);
    }

    public RcsConversation getConversationWithDatabaseId(int db_id) {

        // A database id of -1 is rejected in the same way as a missing handle.
        if (mDatabase == 0 || db_id == -1) {
            return null;
        }

        long rcs_handler = rcsConversationByDbId(mDatabase, db_id);
        return getConversationWithHandler(rcs_handler);
    }

    public RcsConversation getConversationWithHandler(long conversation_handler) {

        if (mDatabase == 0 || conversation_handler == 0) {
            return null;
        }

        RcsConversation outCov;

        // Reusing the cached wrapper keeps one object per handle: if two getOneToOneConversation
        // calls both get handle 42, both return the object created on the first call.
        outCov = conversations.get(conversation_handler);
        if (outCov == null) {
            outCov = new RcsConversation(this, conversation_handler);
            conversations.put(conversation_handler, outCov);
        }

        return outCov;
    }

    public RcsDatabaseSync getDatabaseSynchronizer() {
        if (mDatabase == 0)
            return null;

        // A new synchronizer is made on each call, and it reads this object's handle whenever it
        // is used.
        return new RcsDatabaseSync(this);
    }

    public RcsLogDataset getFileMessageLogDataset() {
       return getLogDataset(0x00000402);
    }

    public long getHandler() {
        return mDatabase;
    }

    public RcsLogDataset getLogDataset() {
        return getLogDataset(0x0A000000);
    }

    public RcsLogDataset getMessageAndCallLogDataset() {
        return getLogDataset(0x00000700);
    }

    public RcsLogDataset getMessageLogDataset() {
       return getLogDataset(0x0A001E80);
    }

    public RcsMessage getMessageWithDbId(long db_id) {
        if (mDatabase == 0)
            return null;

        // Message lookup goes to RcsMessage with the raw handle and does not touch the
        // conversation cache.
        return RcsMessage.messageInDatabase(mDatabase, db_id);
    }

    public int getMissedCallsCount() {
        if (mDatabase == 0)
            return 0;
        return rcsDatabaseGetMissedCallsCount(mDatabase);
    }

    public RcsConversation getOneToOneConversation(String participant) {
        if (mDatabase == 0)
            return null;

        long handler = rcsGetOneToOneConversation(mDatabase, participant);
        return getConversationWithHandler(handler);
    }

    public int getUnreadMessagesCount() {
        if (mDatabase == 0)
            return 0;
        return rcsDatabaseGetUnreadMessageCount(mDatabase);
    }

    public RcsConversation newGroupConversation(Collection<String> recipient_list, String subject) {
        // Delegates to the array overload, which makes the handle check; a null collection throws
        // NullPointerException before that check.
        return newGroupConversation(recipient_list.toArray(new String[0]), subject);
    }

    public void  registerObject(RcsDatabaseShutdownListener obj) {
        // Set semantics apply: registering the same listener twice keeps one entry, so it is
        // signaled once.
        objects.add(obj);
    }

    public void reset() {
        // Forwards the current handle to native reset without checking it for 0.
        reset(mDatabase);
    }

    public void shutdown() {
        // Each pass takes one listener and removes it before calling it, so a listener that
        // unregisters itself during onDatabaseShutdown cannot disturb iteration. Listeners added
        // during a callback are signaled as well, because the loop runs until the set is empty.
        while (objects.size() > 0) {
            Object[] phones = objects.toArray();
            if (phones != null) {
                RcsDatabaseShutdownListener db = (RcsDatabaseShutdownListener)phones[0];
                objects.remove(db);
                db.onDatabaseShutdown();
            }
        }

        // Conversations are destroyed only after every listener has run, so listeners can still
        // use them in onDatabaseShutdown.
        for (RcsConversation cov : conversations.values()) {
            cov.destroy();
        }
        // Zeroing the handle last sends every later getter down its null or 0 path.
        mDatabase = 0;
    }

    public void  unregisterObject(RcsDatabaseShutdownListener obj) {
        objects.remove(obj);
    }

    /**
     * Public entry for any mask; the named getters above call it with fixed masks.
     */
    public RcsLogDataset getLogDataset(int mask) {
        if (mDatabase == 0)
            return null;
        return new RcsLogDataset(this, mask);
    }

    public RcsConversation newGroupConversation(String[] recipients, String subject) {
        if (mDatabase == 0) return null;
        long handle = rcsNewGroupConversation(mDatabase, recipients, subject);
        return getConversationWithHandler(handle);
    }

    /**
     * Native bridges, each taking the database handle as its first argument.
     */
    private native long rcsConversationByDbId(long handle, int db_id);

    private native int rcsDatabaseGetMissedCallsCount(long handle);
    private native int rcsDatabaseGetUnreadMessageCount(long handle);


    private native long rcsFindConversationByContributionId(long handle, String cid);
    private native long rcsFindOneToOneConversation(long handle, String participant);

    private native long rcsGetAnonymousLog(long handle);
    private native long rcsGetConversation(long handle, String[] recipients);
    private native long rcsGetOneToOneConversation(long handle, String participant);

    private native long rcsNewGroupConversation(long handle, String[] recipients, String subject);

    private native long rcsUseragentDatabase(long useragent);

    private native void reset(long handle);
}
