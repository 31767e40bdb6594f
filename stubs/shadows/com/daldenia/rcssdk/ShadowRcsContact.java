/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsContact in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: one contact of the stand-in's address book.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Names, numbers, tags and states of an address book contact.
 */
@Implements(RcsContact.class)
public class ShadowRcsContact {
    @RealObject
    private RcsContact realContact;

    private RcsStandIn.Contact c() {
        return RcsStandIn.contact(realContact.getId());
    }

    @Implementation
    protected int addContactMsisdn(String id, String name, String uri) {
        int n = RcsStandIn.addNumber(realContact.getId(), id, name, uri);
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
        return n;
    }

    @Implementation
    protected int[] getContactMsisdns() {
        RcsStandIn.Contact c = c();
        synchronized (RcsStandIn.class) {
            if (c == null) {
                return null;
            }
            int[] ids = new int[c.msisdns.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = c.msisdns.get(i);
            }
            return ids;
        }
    }

    @Implementation
    protected byte[] getContactNamePart(int partIndex) {
        RcsStandIn.Contact c = c();
        synchronized (RcsStandIn.class) {
            return c == null || partIndex < 0 || partIndex >= c.names.length ? null : RcsStandIn.bytes(c.names[partIndex]);
        }
    }

    @Implementation
    protected int getFeaturesNative() {
        RcsStandIn.Contact c = c();
        int features = 0;
        if (c != null) {
            for (int id : c.msisdns) {
                RcsStandIn.PhoneNumber n = RcsStandIn.number(id);
                if (n != null) {
                    features |= RcsStandIn.capabilities(RcsStandIn.currentUa(), n.msisdn);
                }
            }
        }
        return features;
    }

    @Implementation
    protected boolean removeContactMsisdn(String msisdn) {
        RcsStandIn.Contact c = c();
        boolean removed = false;
        synchronized (RcsStandIn.class) {
            if (c != null) {
                for (int i = c.msisdns.size() - 1; i >= 0; i--) {
                    RcsStandIn.PhoneNumber n = RcsStandIn.sNumbers.get(c.msisdns.get(i));
                    if (n != null && RcsStandIn.same(n.msisdn, msisdn)) {
                        RcsStandIn.sNumbers.remove(n.id);
                        c.msisdns.remove(i);
                        removed = true;
                    }
                }
            }
        }
        RcsStandIn.notifyViews(RcsStandIn.View.CONTACTS);
        return removed;
    }

    @Implementation
    protected boolean setContactNamePart(int partIndex, String value) {
        RcsStandIn.Contact c = c();
        synchronized (RcsStandIn.class) {
            if (c == null || partIndex < 0 || partIndex >= c.names.length) {
                return false;
            }
            c.names[partIndex] = value;
            return true;
        }
    }

    @Implementation
    protected int setTag(int index, long value) {
        RcsStandIn.Contact c = c();
        synchronized (RcsStandIn.class) {
            if (c == null || index < 0 || index >= 4) {
                return -1;
            }
            c.tags[index] = value;
            return 0;
        }
    }

    @Implementation
    protected int getState() {
        return getFeaturesNative() == 0 ? 0 : RcsStandIn.registered(RcsStandIn.currentUa()) ? 2 : 1;
    }

    @Implementation
    protected long getTag(int index) {
        RcsStandIn.Contact c = c();
        synchronized (RcsStandIn.class) {
            return c == null || index < 0 || index >= 4 ? 0 : c.tags[index];
        }
    }

    @Implementation
    protected int getBlockState() {
        RcsStandIn.Contact c = c();
        return c == null ? 0 : RcsStandIn.blockState(c);
    }
}
