/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsMessage in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: messages of the stand-in's store, with their file
 * transfer controls (accept, cancel, confirm, reload), which complete at once.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Messages and file transfers.
 */
@Implements(RcsMessage.class)
public class ShadowRcsMessage {
    @RealObject
    private RcsMessage realMessage;

    private static RcsStandIn.Msg m(long handle) {
        return RcsStandIn.msg(handle);
    }

    /** Restarts a transfer and lets it complete. */
    private static int transfer(long handle, int fromState1, int fromState2) {
        RcsStandIn.Msg m = m(handle);
        if (m == null) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            if (m.transferState != fromState1 && m.transferState != fromState2) {
                return -1;
            }
            m.transferState = RcsStandIn.FT_IN_PROGRESS;
        }
        RcsStandIn.Ua u = RcsStandIn.uaOfDb(m.conv.db);
        if (m.own) {
            RcsStandIn.send(m.conv, m);
        } else if (m.deliveryMethod == RcsStandIn.DM_MMS && u != null && u.nativeMessaging && u.obj != null) {
            // An accepted MMS is fetched by the app's native messaging.
            u.obj.onUseNativeStackForMessageSending(m.handle, m.conv.handle);
        } else {
            RcsStandIn.deliver(m);
            RcsStandIn.changed(m.conv, 0, null);
        }
        return 0;
    }

    private static int setTransfer(long handle, int state) {
        RcsStandIn.Msg m = m(handle);
        if (m == null) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            m.transferState = state;
            if (m.own) {
                m.sendingState = RcsStandIn.SEND_FAILED;
            }
        }
        RcsStandIn.changed(m.conv, 0, null);
        return 0;
    }

    @Implementation
    protected int rcsDelete(long ma) {
        RcsStandIn.Msg m = m(ma);
        if (m == null) {
            return -1;
        }
        RcsStandIn.deleteMsg(m);
        return 0;
    }

    @Implementation
    protected long rcsFileSize(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.size;
    }

    @Implementation
    protected static long rcsFindMsgInConversation(long conversation, long dbId) {
        RcsStandIn.Conv c = RcsStandIn.conv(conversation);
        synchronized (RcsStandIn.class) {
            if (c != null) {
                for (RcsStandIn.Msg m : c.messages) {
                    if (m.dbId == dbId) {
                        return m.handle;
                    }
                }
            }
            return 0;
        }
    }

    @Implementation
    protected static long rcsFindMsgInConversationByMessageId(long conversation, String messageId) {
        RcsStandIn.Conv c = RcsStandIn.conv(conversation);
        synchronized (RcsStandIn.class) {
            if (c != null && messageId != null) {
                for (RcsStandIn.Msg m : c.messages) {
                    if (messageId.equals(m.messageId) || messageId.equals(m.nativeMessageId)) {
                        return m.handle;
                    }
                }
            }
            return 0;
        }
    }

    @Implementation
    protected static long rcsFindMsgInDb(long database, long dbId) {
        synchronized (RcsStandIn.class) {
            for (RcsStandIn.Conv c : RcsStandIn.convsOf(database)) {
                for (RcsStandIn.Msg m : c.messages) {
                    if (m.dbId == dbId) {
                        return m.handle;
                    }
                }
            }
            return 0;
        }
    }

    @Implementation
    protected long rcsForward(long ma, long ca) {
        RcsStandIn.Msg src = m(ma);
        RcsStandIn.Conv to = RcsStandIn.conv(ca);
        if (src == null || to == null) {
            return 0;
        }
        RcsStandIn.Msg m;
        synchronized (RcsStandIn.class) {
            m = RcsStandIn.newMsg(to, src.type, true);
            m.body = src.body;
            m.fileName = src.fileName;
            m.contentUri = src.contentUri;
            m.size = src.size;
            m.fileType = src.fileType;
            m.duration = src.duration;
            m.latitude = src.latitude;
            m.longitude = src.longitude;
            m.address = src.address;
            m.deliveryMethod = to.defaultDeliveryMethod;
            if (src.fileName != null) {
                m.transferState = RcsStandIn.FT_IN_PROGRESS;
            }
        }
        RcsStandIn.send(to, m);
        return m.handle;
    }

    @Implementation
    protected int rcsFtAccept(long ma) {
        return transfer(ma, RcsStandIn.FT_NEED_ACCEPTANCE, RcsStandIn.FT_NEED_SIZE_CONFIRMATION);
    }

    @Implementation
    protected int rcsFtCancel(long ma) {
        return setTransfer(ma, RcsStandIn.FT_CANCELLED);
    }

    @Implementation
    protected void rcsFtConfirm(long ma, boolean confirm) {
        if (confirm) {
            transfer(ma, RcsStandIn.FT_NEED_SIZE_CONFIRMATION, RcsStandIn.FT_NEED_ACCEPTANCE);
        } else {
            setTransfer(ma, RcsStandIn.FT_CANCELLED);
        }
    }

    @Implementation
    protected int rcsFtReject(long ma) {
        return setTransfer(ma, RcsStandIn.FT_REJECTED);
    }

    @Implementation
    protected int rcsFtReload(long ma) {
        RcsStandIn.Msg m = m(ma);
        if (m == null) {
            return -1;
        }
        return transfer(ma, m.transferState == RcsStandIn.FT_COMPLETED ? -1 : m.transferState, -1);
    }

    @Implementation
    protected byte[] rcsGetBody(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.body);
    }

    @Implementation
    protected int rcsGetChatEventType(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? -1 : m.chatEventType;
    }

    @Implementation
    protected byte[] rcsGetContentUri(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.contentUri);
    }

    @Implementation
    protected long rcsGetDbId(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.dbId;
    }

    @Implementation
    protected long[] rcsGetDeliveryInformation(long ma, short i) {
        RcsStandIn.Msg m = m(ma);
        if (m == null) {
            return new long[0];
        }
        synchronized (RcsStandIn.class) {
            return new long[] {m.delivered, m.displayed};
        }
    }

    @Implementation
    protected int rcsGetDeliveryMethod(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.deliveryMethod;
    }

    @Implementation
    protected int rcsGetDuration(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.duration;
    }

    @Implementation
    protected int rcsGetFileType(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.fileType;
    }

    @Implementation
    protected byte[] rcsGetFilename(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.fileName);
    }

    @Implementation
    protected byte[] rcsGetLocationAddress(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.address);
    }

    @Implementation
    protected double rcsGetLocationLatitude(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.latitude;
    }

    @Implementation
    protected double rcsGetLocationLongitude(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.longitude;
    }

    @Implementation
    protected int rcsGetLogState(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.logState;
    }

    @Implementation
    protected byte[] rcsGetMessageId(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.nativeMessageId != null ? m.nativeMessageId : m.messageId);
    }

    @Implementation
    protected byte[] rcsGetSender(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? null : RcsStandIn.bytes(m.sender);
    }

    @Implementation
    protected int rcsGetSendingState(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.sendingState;
    }

    @Implementation
    protected int rcsGetTag(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? -1 : m.tag;
    }

    @Implementation
    protected long rcsGetTime(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.time;
    }

    @Implementation
    protected int rcsGetTransferState(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.transferState;
    }

    @Implementation
    protected long rcsGetTransmissionTime(long ma) {
        RcsStandIn.Msg m = m(ma);
        return m == null ? 0 : m.transmissionTime;
    }

    /**
     * Read by the RcsMessage constructor; the engine knows whether the message is the user's
     * own, so the Java side's cached flag is set with it here (getSender relies on it).
     */
    @Implementation
    protected int rcsGetType(long rcsMsg) {
        RcsStandIn.Msg m = m(rcsMsg);
        if (m == null) {
            return 0;
        }
        ReflectionHelpers.setField(realMessage, "isOwn", Boolean.valueOf(m.own));
        return m.type;
    }

    @Implementation
    protected boolean rcsIsOwn(long rcsMsg) {
        RcsStandIn.Msg m = m(rcsMsg);
        return m != null && m.own;
    }

    @Implementation
    protected boolean rcsIsUnread(long rcsMsg) {
        RcsStandIn.Msg m = m(rcsMsg);
        return m != null && m.unread;
    }

    @Implementation
    protected int rcsResend(long rcsMsg) {
        RcsStandIn.Msg m = m(rcsMsg);
        if (m == null || !m.own) {
            return -1;
        }
        synchronized (RcsStandIn.class) {
            if (m.fileName != null && m.transferState != RcsStandIn.FT_COMPLETED) {
                m.transferState = RcsStandIn.FT_IN_PROGRESS;
            }
        }
        RcsStandIn.send(m.conv, m);
        return 0;
    }

    @Implementation
    protected int rcsRevoke(long rcsMsg) {
        return -1;
    }

    @Implementation
    protected void rcsSetDisplayed(long rcsMsg) {
        RcsStandIn.Msg m = m(rcsMsg);
        if (m == null) {
            return;
        }
        synchronized (RcsStandIn.class) {
            if (!m.unread) {
                return;
            }
            m.unread = false;
            m.displayed = RcsStandIn.now();
        }
        RcsStandIn.changed(m.conv, 0, null);
    }

    @Implementation
    protected void rcsSetTag(long rcsMsg, int i) {
        RcsStandIn.Msg m = m(rcsMsg);
        synchronized (RcsStandIn.class) {
            if (m != null) {
                m.tag = i;
            }
        }
    }

    @Implementation
    protected int rcsUpdateFileName(long rcsMsg, String newFileName, String oldFileName) {
        RcsStandIn.Msg m = m(rcsMsg);
        synchronized (RcsStandIn.class) {
            if (m == null) {
                return -1;
            }
            m.fileName = newFileName;
            m.contentUri = newFileName;
            return 0;
        }
    }

    @Implementation
    protected int rcsUpdateNativeMessageId(long rcsMsg, String nativeMessageId) {
        RcsStandIn.Msg m = m(rcsMsg);
        synchronized (RcsStandIn.class) {
            if (m == null) {
                return -1;
            }
            m.nativeMessageId = nativeMessageId;
            return 0;
        }
    }
}
