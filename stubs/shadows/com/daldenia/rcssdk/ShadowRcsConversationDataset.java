/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsConversationDataset in the native RCS
 * engine (librcs_jni), as a Robolectric shadow: the messages of one conversation, filtered by
 * the type bits and search text the app gives.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Message list of one conversation.
 */
@Implements(RcsConversationDataset.class)
public class ShadowRcsConversationDataset extends ShadowRcsAbstractView {
    @RealObject
    private RcsConversationDataset realDataset;

    @Implementation
    protected long create(long conversationHandle, int objectFlag, String search) {
        RcsStandIn.Conv c = RcsStandIn.conv(conversationHandle);
        if (c == null) {
            return 0;
        }
        return RcsStandIn.createView(realDataset, RcsStandIn.View.CONVERSATION, c.db, c.handle, objectFlag, search);
    }

    @Implementation
    protected int rcsUnreadIndex(long handle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.View v = RcsStandIn.view(handle);
            if (v == null) {
                return -1;
            }
            for (int i = 0; i < v.rows.size(); i++) {
                if (v.rows.get(i)[3] != 0) {
                    return i;
                }
            }
            return -1;
        }
    }
}
