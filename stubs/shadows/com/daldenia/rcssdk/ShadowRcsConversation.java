/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsConversation in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: one-to-one and group conversations of the stand-in's
 * store; messages sent through them are sent at once when the user agent is registered (file
 * transfers complete), handed to the app's native messaging when they go as SMS/MMS (without
 * it an SMS goes to the phone's SmsManager), and wait otherwise. Changes reach the
 * conversation's callbacks through onConversationUpdate.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations.
 */
@Implements(RcsConversation.class)
public class ShadowRcsConversation {
    @RealObject
    private RcsConversation realConversation;

    private static RcsStandIn.Conv c(long handle) {
        return RcsStandIn.conv(handle);
    }

    private static String participantAt(RcsStandIn.Conv c, int i) {
        synchronized (RcsStandIn.class) {
            return c == null || i < 0 || i >= c.participants.size() ? null : c.participants.get(i);
        }
    }

    @Implementation
    protected byte[] rcsGetSubject(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? null : RcsStandIn.bytes(c.subject);
        }
    }

    @Implementation
    protected void rcsSetSubject(long handle, String subject) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            c.subject = subject;
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_SUBJECT, subject);
    }

    @Implementation
    protected boolean rcsLeave(long handle) {
        RcsStandIn.Conv c = c(handle);
        if (c == null || !c.group) {
            return false;
        }
        synchronized (RcsStandIn.class) {
            c.chatState = 1;
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_STATE, null);
        return true;
    }

    @Implementation
    protected void rcsDelete(long handle) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            c.deleted = true;
            for (RcsStandIn.Msg m : c.messages) {
                RcsStandIn.sMsgs.remove(m.handle);
            }
            c.messages.clear();
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_DELETED, null);
    }

    @Implementation
    protected void rcsDeleteAllMessages(long handle) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Msg m : c.messages) {
                RcsStandIn.sMsgs.remove(m.handle);
            }
            c.messages.clear();
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_NEW_MESSAGES, null);
    }

    @Implementation
    protected byte[] rcsGetEditorText(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? null : RcsStandIn.bytes(c.editorText);
        }
    }

    @Implementation
    protected void rcsSetEditorText(long handle, String text) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                c.editorText = text;
            }
        }
    }

    @Implementation
    protected byte[] rcsGetParticipantMsisdn(long handle, int i) {
        return RcsStandIn.bytes(participantAt(c(handle), i));
    }

    @Implementation
    protected int rcsGetParticipantState(long handle, String msisdn) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c == null) {
                return 0;
            }
            for (String p : c.participants) {
                if (RcsStandIn.same(p, msisdn)) {
                    Integer s = c.participantStates.get(p);
                    return s == null ? 1 : s;
                }
            }
            return 2;
        }
    }

    @Implementation
    protected int rcsAddParticipants(long handle, String[] msisdns) {
        RcsStandIn.Conv c = c(handle);
        if (c == null || !c.group) {
            return -1;
        }
        int added = 0;
        synchronized (RcsStandIn.class) {
            for (String m : msisdns) {
                boolean present = false;
                for (String p : c.participants) {
                    present |= RcsStandIn.same(p, m);
                }
                if (!present) {
                    c.participants.add(m);
                    c.participantStates.put(m, 1);
                    RcsStandIn.Msg event = RcsStandIn.newMsg(c, RcsStandIn.TYPE_CHAT_EVENT, true);
                    event.chatEventType = 2;
                    event.body = m;
                    event.unread = false;
                    added++;
                }
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_PARTICIPANTS
                | RcsConversation.RCS_CONVERSATION_UPDATE_PARTICIPANT_JOIN, null);
        return added;
    }

    @Implementation
    protected boolean rcsIsComposing(long handle, int i) {
        RcsStandIn.Conv c = c(handle);
        String p = participantAt(c, i);
        synchronized (RcsStandIn.class) {
            return p != null && c.composing.contains(p);
        }
    }

    @Implementation
    protected int rcsChatState(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.chatState;
        }
    }

    @Implementation
    protected byte[][] rcsGetParticipants(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c == null) {
                return null;
            }
            byte[][] out = new byte[c.participants.size()][];
            for (int i = 0; i < out.length; i++) {
                out[i] = RcsStandIn.bytes(c.participants.get(i));
            }
            return out;
        }
    }

    @Implementation
    protected int rcsGetParticipantsCount(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.participants.size();
        }
    }

    @Implementation
    protected int rcsGetDatabaseId(long handle) {
        RcsStandIn.Conv c = c(handle);
        return c == null ? -1 : c.dbId;
    }

    @Implementation
    protected int rcsGetMaximumMessageSize(long handle) {
        return 8 * 1024;
    }

    @Implementation
    protected boolean rcsIsGroupChat(long handle) {
        RcsStandIn.Conv c = c(handle);
        return c != null && c.group;
    }

    @Implementation
    protected long rcsSendTextMessage(long handle, String body, int deliveryMethodType, int messageId) {
        RcsStandIn.Conv c = c(handle);
        if (c == null || body == null || c.chatState == 1 || c.chatState == 2 || c.chatState == 6) {
            return 0;
        }
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_TEXT, true);
            m.body = body;
            m.deliveryMethod = deliveryMethodType != 0 ? deliveryMethodType : c.defaultDeliveryMethod;
            m.tag = messageId;
        }
        RcsStandIn.send(c, m);
        return m.handle;
    }

    @Implementation
    protected long rcsSendLocation(long handle, String address, double latitude, double longitude, double altitude,
            boolean asIm, int deliveryMethodType, int messageId) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return 0;
        }
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_LOCATION, true);
            m.address = address;
            m.body = address;
            m.latitude = latitude;
            m.longitude = longitude;
            m.deliveryMethod = deliveryMethodType != 0 ? deliveryMethodType : c.defaultDeliveryMethod;
            m.tag = messageId;
            if (!asIm) {
                m.transferState = RcsStandIn.FT_IN_PROGRESS;
            }
        }
        RcsStandIn.send(c, m);
        return m.handle;
    }

    @Implementation
    protected long rcsLastMessage(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null || c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).handle;
        }
    }

    @Implementation
    protected boolean rcsReject(long handle) {
        RcsStandIn.Conv c = c(handle);
        if (c == null || (c.chatState != 3 && c.chatState != 4)) {
            return false;
        }
        synchronized (RcsStandIn.class) {
            c.chatState = 2;
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_STATE, null);
        return true;
    }

    @Implementation
    protected boolean rcsAccept(long handle) {
        RcsStandIn.Conv c = c(handle);
        if (c == null || (c.chatState != 3 && c.chatState != 4)) {
            return false;
        }
        synchronized (RcsStandIn.class) {
            c.chatState = 0;
            RcsStandIn.Msg event = RcsStandIn.newMsg(c, RcsStandIn.TYPE_CHAT_EVENT, true);
            event.chatEventType = 5;
            event.unread = false;
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_STATE, null);
        return true;
    }

    @Implementation
    protected long rcsSendFile(long handle, String path, String mimeType, String thumbnailUrl, String thumbnailMime,
            int deliveryMethodType, int messageId) {
        return RcsStandIn.sendFile(handle, path, mimeType, RcsStandIn.TYPE_FILE, 0, deliveryMethodType, messageId);
    }

    @Implementation
    protected long rcsSendPcmVoiceMessage(long handle, String path, int deliveryMethodType, int messageId) {
        return RcsStandIn.sendFile(handle, path, "audio/wav", RcsStandIn.TYPE_VOICE, 0, deliveryMethodType, messageId);
    }

    @Implementation
    protected long rcsSendAmrVoiceMessage(long handle, String path, int duration, int deliveryMethodType,
            int messageId) {
        return RcsStandIn.sendFile(handle, path, "audio/amr", RcsStandIn.TYPE_VOICE, duration, deliveryMethodType,
                messageId);
    }

    @Implementation
    protected long rcsSendFileConfirmed(long handle, String path, String mimeType, int messageId) {
        return RcsStandIn.sendFile(handle, path, mimeType, RcsStandIn.TYPE_FILE, 0, 0, messageId);
    }

    @Implementation
    protected void rcsSetCallback(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                c.callbacks.add(realConversation);
            }
        }
    }

    @Implementation
    protected void rcsRemoveCallback(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                c.callbacks.remove(realConversation);
            }
        }
    }

    @Implementation
    protected boolean rcsIsRevokeSupported(long handle) {
        return false;
    }

    @Implementation
    protected int rcsGetMissedCallsCount(long handle) {
        RcsStandIn.Conv c = c(handle);
        return c == null ? 0 : RcsStandIn.missedCount(c);
    }

    @Implementation
    protected int rcsGetUnreadMessageCount(long handle) {
        RcsStandIn.Conv c = c(handle);
        return c == null ? 0 : RcsStandIn.unreadCount(c);
    }

    @Implementation
    protected boolean rcsIsMuted(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c != null && (c.muted || c.mutedUntil * 1000 > RcsStandIn.now());
        }
    }

    @Implementation
    protected boolean rcsHasNativeMessages(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                for (RcsStandIn.Msg m : c.messages) {
                    if (m.nativeMessageId != null || m.deliveryMethod == RcsStandIn.DM_SMS
                            || m.deliveryMethod == RcsStandIn.DM_MMS) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Implementation
    protected void rcsSetMute(long handle, boolean isMuted) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            c.muted = isMuted;
            if (!isMuted) {
                c.mutedUntil = 0;
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_MUTED, null);
    }

    @Implementation
    protected void rcsMuteUntil(long handle, long until) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            c.mutedUntil = until;
            c.muted = false;
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_MUTED, null);
    }

    @Implementation
    protected long rcsGetMutedUntil(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.muted ? -1 : c.mutedUntil;
        }
    }

    private static long postback(long handle, String url, String data, int messageId) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return 0;
        }
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            m = RcsStandIn.newMsg(c, RcsStandIn.TYPE_POSTBACK, true);
            m.body = data != null ? data : url;
            m.contentUri = url;
            m.tag = messageId;
        }
        RcsStandIn.send(c, m);
        return m.handle;
    }

    @Implementation
    protected long rcsSubscribeToBot(long handle, String botLink, int messageId) {
        return postback(handle, botLink, null, messageId);
    }

    @Implementation
    protected long rcsSendPostbackMessageToBot(long handle, String postbackUrl, String postbackData, int messageId) {
        return postback(handle, postbackUrl, postbackData, messageId);
    }

    @Implementation
    protected void rcsSetBot(long handle, boolean isBot) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                c.bot = isBot;
            }
        }
    }

    @Implementation
    protected boolean rcsIsBot(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c != null && c.bot;
        }
    }

    @Implementation
    protected boolean rcsSetBlocked(long handle, boolean blocked) {
        RcsStandIn.Conv c = c(handle);
        if (c == null) {
            return false;
        }
        List<String> addresses = new ArrayList<>();
        synchronized (RcsStandIn.class) {
            if (c.group) {
                if (c.contributionId != null) {
                    addresses.add(c.contributionId);
                }
            } else {
                addresses.addAll(c.participants);
            }
        }
        for (String a : addresses) {
            if (blocked) {
                RcsStandIn.block(a, c.subject);
            } else {
                RcsStandIn.unblock(a);
            }
        }
        RcsStandIn.changed(c, RcsConversation.RCS_CONVERSATION_UPDATE_STATE, null);
        return true;
    }

    @Implementation
    protected boolean rcsIsBlocked(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c == null) {
                return false;
            }
            if (c.group) {
                return RcsStandIn.isBlocked(c.contributionId);
            }
            return !c.participants.isEmpty() && RcsStandIn.isBlocked(c.participants.get(0));
        }
    }

    @Implementation
    protected int rcsGetDefaultDeliveryMethod(long handle) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            return c == null ? 0 : c.defaultDeliveryMethod;
        }
    }

    @Implementation
    protected int rcsSetDefaultDeliveryMethod(long handle, int deliveryMethodType) {
        RcsStandIn.Conv c = c(handle);
        synchronized (RcsStandIn.class) {
            if (c == null) {
                return -1;
            }
            c.defaultDeliveryMethod = deliveryMethodType;
            return 0;
        }
    }
}
