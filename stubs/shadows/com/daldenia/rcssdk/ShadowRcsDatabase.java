/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsDatabase in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the user agent's conversation database, in the
 * engine stand-in's store.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversation lookup and creation, counters, reset.
 */
@Implements(RcsDatabase.class)
public class ShadowRcsDatabase {

    @Implementation
    protected long rcsConversationByDbId(long handle, int dbId) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                if (c.dbId == dbId) {
                    return c.handle;
                }
            }
            return 0;
        }
    }

    @Implementation
    protected int rcsDatabaseGetMissedCallsCount(long handle) {
        synchronized (RcsStandIn.class) {
            int n = 0;
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                n += RcsStandIn.missedCount(c);
            }
            return n;
        }
    }

    @Implementation
    protected int rcsDatabaseGetUnreadMessageCount(long handle) {
        synchronized (RcsStandIn.class) {
            int n = 0;
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                n += RcsStandIn.unreadCount(c);
            }
            return n;
        }
    }

    @Implementation
    protected long rcsFindConversationByContributionId(long handle, String cid) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                if (cid != null && cid.equals(c.contributionId)) {
                    return c.handle;
                }
            }
            return 0;
        }
    }

    @Implementation
    protected long rcsFindOneToOneConversation(long handle, String participant) {
        RcsStandIn.Conv c = RcsStandIn.findOneToOne(handle, participant);
        return c == null ? 0 : c.handle;
    }

    @Implementation
    protected long rcsGetAnonymousLog(long handle) {
        return 0;
    }

    @Implementation
    protected long rcsGetConversation(long handle, String[] recipients) {
        if (recipients == null || recipients.length == 0) {
            return 0;
        }
        if (recipients.length == 1) {
            return rcsGetOneToOneConversation(handle, recipients[0]);
        }
        synchronized (RcsStandIn.class) {
            // A recipient list (MMS group) conversation: found by its participants, else new.
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(handle)) {
                if (c.group && c.contributionId == null && c.participants.size() == recipients.length
                        && c.participants.containsAll(Arrays.asList(recipients))) {
                    return c.handle;
                }
            }
            RcsStandIn.Conv c = RcsStandIn.newConv(handle, true, Arrays.asList(recipients), null);
            c.contributionId = null;
            c.chatState = 5;
            c.defaultDeliveryMethod = RcsStandIn.DM_MMS;
            return c.handle;
        }
    }

    @Implementation
    protected long rcsGetOneToOneConversation(long handle, String participant) {
        if (participant == null || participant.isEmpty() || RcsStandIn.uaOfDb(handle) == null) {
            return 0;
        }
        return RcsStandIn.oneToOne(handle, participant).handle;
    }

    @Implementation
    protected long rcsNewGroupConversation(long handle, String[] recipients, String subject) {
        if (recipients == null || recipients.length == 0 || RcsStandIn.uaOfDb(handle) == null) {
            return 0;
        }
        List<String> list = new ArrayList<>(Arrays.asList(recipients));
        RcsStandIn.Conv c = RcsStandIn.newConv(handle, true, list, subject);
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_PARTICIPANTS, null);
        return c.handle;
    }

    @Implementation
    protected long rcsUseragentDatabase(long useragent) {
        RcsStandIn.Ua u = RcsStandIn.ua(useragent);
        return u == null ? 0 : u.database;
    }

    @Implementation
    protected void reset(long handle) {
        List<RcsStandIn.Conv> convs;
        synchronized (RcsStandIn.class) {
            convs = RcsStandIn.convsOf(handle);
            for (RcsStandIn.Conv c : convs) {
                c.deleted = true;
                for (RcsStandIn.Msg m : c.messages) {
                    RcsStandIn.sMsgs.remove(m.handle);
                }
                c.messages.clear();
            }
        }
        for (RcsStandIn.Conv c : convs) {
            RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_DELETED, null);
        }
    }
}
