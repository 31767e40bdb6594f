/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsBlacklist in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the blocked numbers, chatbots and group chats, in
 * the stand-in's store.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Blacklist.
 */
@Implements(RcsBlacklist.class)
public class ShadowRcsBlacklist {

    @Implementation
    protected boolean rcsBlacklistBlock(long handle, String address, String name) {
        return RcsStandIn.ua(handle) != null && RcsStandIn.block(address, name);
    }

    @Implementation
    protected int rcsBlacklistCount(long handle) {
        synchronized (RcsStandIn.class) {
            return RcsStandIn.sBlacklist.size();
        }
    }

    @Implementation
    protected byte[][] rcsBlacklistGetItem(long handle, int pos) {
        synchronized (RcsStandIn.class) {
            if (pos < 0 || pos >= RcsStandIn.sBlacklist.size()) {
                return null;
            }
            RcsStandIn.Blocked b = RcsStandIn.sBlacklist.get(pos);
            return new byte[][] {RcsStandIn.bytes(b.address), RcsStandIn.bytes(b.name)};
        }
    }

    @Implementation
    protected int rcsBlacklistGetItemType(long handle, int pos) {
        synchronized (RcsStandIn.class) {
            return pos < 0 || pos >= RcsStandIn.sBlacklist.size() ? 0 : RcsStandIn.sBlacklist.get(pos).type;
        }
    }

    @Implementation
    protected boolean rcsBlacklistIsBlocked(long handle, String address) {
        return RcsStandIn.isBlocked(address);
    }

    @Implementation
    protected void rcsBlacklistReset(long handle) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.sBlacklist.clear();
        }
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
    }

    @Implementation
    protected boolean rcsBlacklistUnblock(long handle, String address) {
        return RcsStandIn.unblock(address);
    }
}
