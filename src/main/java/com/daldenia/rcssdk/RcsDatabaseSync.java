/*
 * Pushes messages and call records held elsewhere into the native database and returns native
 * results or the negative SYNC_ codes. Each method validates its arguments, logs and returns
 * SYNC_ERROR when they fail, then converts collections to arrays and Dates to epoch milliseconds
 * for a single native call. Text messages go through the SMS native call and file messages through
 * the MMS one. The overload without a group index forwards to the full file overload with index 0.
 */
package com.daldenia.rcssdk;

import java.util.Collection;
import java.util.Date;

/**
 * Synchronizes messages into the native database. The handle is read from the RcsDatabase on each
 * call, so a later shutdown of the RcsDatabase is seen here.
 */
public class RcsDatabaseSync {
    private static final String DTAG = "RcsDatabaseSync";

    /**
     * SYNC_ERROR is the value returned on failed preconditions; no Java code in this class returns
     * SYNC_MESSAGE_EXITS.
     */
    public static final long SYNC_ERROR = -2;
    public static final long SYNC_MESSAGE_EXITS = -1;

    private final RcsDatabase mDb;

    public RcsDatabaseSync(RcsDatabase db) {
        mDb = db;
    }

    public boolean addMissingCall(String remote, final String timestamp) {
        final long database = mDb.getHandler();
        if (database == 0) {
            return false;
        }
        // Returns false without a database; otherwise the timestamp string is passed to native
        // code as it is.
        return rcsAddMissedCall(database, remote, timestamp);
    }
    public long changeMessageState(long db_id, RcsMessage.MessageSendingState state) {
        final long database = mDb.getHandler();
        // A message id of 0 counts as invalid in the same way as a missing database handle.
        if ((database == 0) || (db_id == 0)) {
            RcsLog.e(DTAG, "changeMessageState precondition failure db: %d id: %s", database, db_id);
            return SYNC_ERROR;
        }

        // Any state other than SENT or DELIVERED is recorded as FAILED, so a caller passing any
        // third state gets a failed message.
        if (RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT != state &&
            RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED != state ) {
            state =  RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED;
        }
        // The enum ordinal is the value sent to native code, so reordering MessageSendingState
        // changes what is stored; the native int result widens to long.
        return rcsSyncChangeMessageState(database, db_id, state.ordinal());
    }

    public long getMessageDatabaseId(Collection<String> recipient_list, String msg_time) {
        final long database = mDb.getHandler();
        if (database != 0) {
            // This path has no null or empty check on recipients, so a null collection throws
            // NullPointerException. The time here is a string, not a Date.
            return rcsFindMessageById(database, recipient_list.toArray(new String[0]), msg_time);
        }
        return SYNC_ERROR;
    }

    public long synchronizeMessage(String node_id, boolean incoming, boolean read,
                                   Collection<String> recipient_list, String msglines,
                                   Date msg_time, int internal_id ) {

        final long database = mDb.getHandler();
        // A non-empty node id, recipient list and body are all required; one check covers them all
        // and logs the values it got.
        if (database == 0 || node_id == null || node_id.isEmpty() || recipient_list == null
                || recipient_list.isEmpty() || msglines == null || msglines.isEmpty() ) {
            RcsLog.e(DTAG, "synchronizeMessage precondition failure db: %d id: %s remote %s body: %s",
                    database, node_id, recipient_list, msglines);
            return SYNC_ERROR;
        }

        // A null Date is sent as 0 milliseconds instead of being rejected.
        long time = 0L;
        if (msg_time != null) {
            time = msg_time.getTime();
        }

        return rcsSyncMessageSms(database, node_id, time, incoming, read, recipient_list.toArray(new String[0]),
                msglines, internal_id);
    }

    public long synchronizeMessage(String node_id,
            boolean         incoming,
            boolean         read,
            String          sender,
            Collection<String>  recipient_list,
            String          string,
            String          tmp_path,
            String          mime_type,
            Date            msg_time,
            boolean         add_to_db,
            int internal_id
    ) {
        // Forwards with group_msg_index 0.
        return synchronizeMessage(node_id, incoming, read, sender, recipient_list,
            string, tmp_path, mime_type, msg_time, add_to_db, 0, internal_id);
    }

    public long synchronizeMessage(String node_id,
                                   boolean         incoming,
                                   boolean         read,
                                   String          sender,
                                   Collection<String>  recipient_list,
                                   String          string,
                                   String          tmp_path,
                                   String          mime_type,
                                   Date            msg_time,
                                   boolean         add_to_db,
                                   long            group_msg_index,
                                   int internal_id
                ) {


        final long database = mDb.getHandler();
        // File messages need a non-empty tmp_path. The mime type is required only when add_to_db
        // is false: add_to_db true with a null mime passes, while false with a null mime fails.
        if (database == 0 || node_id == null || node_id.isEmpty() || recipient_list == null
                || recipient_list.isEmpty() || tmp_path == null || tmp_path.isEmpty() || (!add_to_db && (mime_type == null ||
                mime_type.isEmpty()))) {
                RcsLog.e(DTAG, "synchronizeMessage precondition failure db: %d id: %s remotes: %s fileName: %s mime: %s",
                        database, node_id, recipient_list, tmp_path, mime_type);
                return SYNC_ERROR;
        }

        // Same null-Date-to-0 rule as the text overload.
        long time = 0L;
        if (msg_time != null) {
            time = msg_time.getTime();
        }

        // The argument order differs from the Java signature, because the text parameter string
        // moves after mime_type in the native call.
        return rcsSyncMessageMms(database, node_id, time, incoming, read, sender,
                recipient_list.toArray(new String[0]), tmp_path, mime_type, string, add_to_db, group_msg_index, internal_id);
    }

    private native boolean rcsAddMissedCall(long db, String remote, final String timestamp);
    private native long rcsFindMessageById(long handle, String[] recipient_list, String msg_time);
    /**
     * Returns int, which changeMessageState widens to long.
     */
    private native int rcsSyncChangeMessageState(long db, long db_id, int state);

    private native long rcsSyncMessageMms(long db, String node_id,
                                          long msg_time, boolean incoming, boolean read, String sender,
                                          String[] recipients, String tmppath, String mime_type, String msglines, boolean add_to_db,
                                          long group_msg_index,
                                          int internal_id);

    private native long  rcsSyncMessageSms(long db, String node_id,
                                           long msg_time, boolean incoming, boolean read,
                                           String[] recipients, String msglines, int internal_id);
}
