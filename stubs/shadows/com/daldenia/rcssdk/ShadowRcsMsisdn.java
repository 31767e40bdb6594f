/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsMsisdn in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: one phone number of an address book contact.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * A contact's phone number and its capabilities.
 */
@Implements(RcsMsisdn.class)
public class ShadowRcsMsisdn {
    @RealObject
    private RcsMsisdn realMsisdn;

    private RcsStandIn.PhoneNumber n() {
        return RcsStandIn.number(realMsisdn.getId());
    }

    @Implementation
    protected byte[] getDisplayNameNative() {
        RcsStandIn.PhoneNumber n = n();
        return n == null ? null : RcsStandIn.bytes(n.displayName);
    }

    @Implementation
    protected int getFeatures(boolean active) {
        RcsStandIn.PhoneNumber n = n();
        return n == null ? 0 : RcsStandIn.capabilities(RcsStandIn.currentUa(), n.msisdn);
    }

    @Implementation
    protected byte[] getMsisdnNative() {
        RcsStandIn.PhoneNumber n = n();
        return n == null ? null : RcsStandIn.bytes(n.msisdn);
    }

    @Implementation
    protected byte[] getOriginalMsisdnNative(int contactId) {
        RcsStandIn.PhoneNumber n = n();
        return n == null ? null : RcsStandIn.bytes(n.uri != null ? n.uri : n.msisdn);
    }

    @Implementation
    protected int getState() {
        return getFeatures(true) == 0 ? 0 : RcsStandIn.registered(RcsStandIn.currentUa()) ? 2 : 1;
    }
}
