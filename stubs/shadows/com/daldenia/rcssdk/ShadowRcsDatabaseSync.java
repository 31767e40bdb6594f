/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsDatabaseSync in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: native SMS/MMS and missed calls written into the
 * stand-in's message database.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Arrays;

/**
 * Synchronisation of the native messaging store and call log into the database.
 */
@Implements(RcsDatabaseSync.class)
public class ShadowRcsDatabaseSync {

    private static RcsStandIn.Conv conversationFor(long db, String[] recipients) {
        if (recipients.length == 1) {
            return RcsStandIn.oneToOne(db, recipients[0]);
        }
        for (RcsStandIn.Conv c : RcsStandIn.convsOf(db)) {
            if (c.group && c.participants.size() == recipients.length && c.participants.containsAll(Arrays.asList(recipients))) {
                return c;
            }
        }
        RcsStandIn.Conv c = RcsStandIn.newConv(db, true, Arrays.asList(recipients), null);
        c.contributionId = null;
        c.chatState = 5;
        return c;
    }

    private static RcsStandIn.Msg byNodeId(long db, String nodeId) {
        for (RcsStandIn.Conv c : RcsStandIn.convsOf(db)) {
            for (RcsStandIn.Msg m : c.messages) {
                if (nodeId.equals(m.nativeMessageId)) {
                    return m;
                }
            }
        }
        return null;
    }

    @Implementation
    protected boolean rcsAddMissedCall(long db, String remote, String timestamp) {
        RcsStandIn.Conv c;
        synchronized (RcsStandIn.class) {
            if (RcsStandIn.uaOfDb(db) == null || remote == null || remote.isEmpty()) {
                return false;
            }
            c = RcsStandIn.oneToOne(db, remote);
            RcsStandIn.Msg m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_CALL, false);
            m.logState = RcsStandIn.LOG_MISSED;
            m.unread = true;
            m.fileType = 3;
            m.sendingState = RcsStandIn.SEND_DELIVERED;
            try {
                long t = Long.parseLong(timestamp.trim());
                m.time = t < 100000000000L ? t * 1000 : t;
            } catch (RuntimeException e) {
                m.time = RcsStandIn.now();
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        return true;
    }

    @Implementation
    protected long rcsFindMessageById(long handle, String[] recipientList, String msgTime) {
        synchronized (RcsStandIn.class) {
            // The app passes the native message id (sms://thread/id) it linked the message with, or a time.
            RcsStandIn.Msg linked = msgTime == null ? null : byNodeId(handle, msgTime);
            if (linked != null) {
                return linked.dbId;
            }
            long time;
            try {
                time = Long.parseLong(msgTime.trim());
            } catch (RuntimeException e) {
                return RcsDatabaseSync.SYNC_ERROR;
            }
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                if (!c.participants.containsAll(Arrays.asList(recipientList))) {
                    continue;
                }
                for (RcsStandIn.Msg m : c.messages) {
                    if (m.time == time || m.time / 1000 == time) {
                        return m.dbId;
                    }
                }
            }
            return RcsDatabaseSync.SYNC_ERROR;
        }
    }

    @Implementation
    protected int rcsSyncChangeMessageState(long db, long dbId, int state) {
        RcsStandIn.Msg found = null;
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(db)) {
                for (RcsStandIn.Msg m : c.messages) {
                    if (m.dbId == dbId) {
                        found = m;
                    }
                }
            }
            if (found == null) {
                return -2;
            }
            found.sendingState = state;
            if (state == RcsStandIn.SEND_DELIVERED) {
                found.delivered = RcsStandIn.now();
            }
        }
        RcsStandIn.changed(found.conv, 0, null);
        return 0;
    }

    @Implementation
    protected long rcsSyncMessageMms(long db, String nodeId, long msgTime, boolean incoming, boolean read,
            String sender, String[] recipients, String tmppath, String mimeType, String msglines, boolean addToDb,
            long groupMsgIndex, int internalId) {
        RcsStandIn.Conv c;
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            if (RcsStandIn.uaOfDb(db) == null) {
                return RcsDatabaseSync.SYNC_ERROR;
            }
            RcsStandIn.Msg old = byNodeId(db, nodeId);
            if (old != null) {
                return RcsDatabaseSync.SYNC_MESSAGE_EXITS;
            }
            c = conversationFor(db, recipients);
            m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_FILE, !incoming);
            m.nativeMessageId = nodeId;
            m.deliveryMethod = RcsStandIn.DM_MMS;
            m.body = msglines;
            m.fileName = tmppath;
            m.contentUri = tmppath;
            m.size = new File(tmppath).length();
            m.fileType = RcsStandIn.fileTypeOf(mimeType, tmppath);
            m.transferState = RcsStandIn.FT_COMPLETED;
            m.sendingState = incoming ? RcsStandIn.SEND_DELIVERED : RcsStandIn.SEND_SENT;
            m.unread = incoming && !read;
            if (sender != null && incoming) {
                m.sender = sender;
            }
            if (msgTime > 0) {
                m.time = msgTime;
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        return m.dbId;
    }

    @Implementation
    protected long rcsSyncMessageSms(long db, String nodeId, long msgTime, boolean incoming, boolean read,
            String[] recipients, String msglines, int internalId) {
        RcsStandIn.Conv c;
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            if (RcsStandIn.uaOfDb(db) == null) {
                return RcsDatabaseSync.SYNC_ERROR;
            }
            if (byNodeId(db, nodeId) != null) {
                return RcsDatabaseSync.SYNC_MESSAGE_EXITS;
            }
            c = conversationFor(db, recipients);
            m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_TEXT, !incoming);
            m.nativeMessageId = nodeId;
            m.deliveryMethod = RcsStandIn.DM_SMS;
            m.body = msglines;
            m.sendingState = incoming ? RcsStandIn.SEND_DELIVERED : RcsStandIn.SEND_SENT;
            m.unread = incoming && !read;
            if (msgTime > 0) {
                m.time = msgTime;
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
        return m.dbId;
    }
}
