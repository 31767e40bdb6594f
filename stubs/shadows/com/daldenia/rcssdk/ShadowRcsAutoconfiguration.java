/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsAutoconfiguration in the native RCS
 * engine (librcs_jni), as a Robolectric shadow: a provisioning session that asks for the
 * MSISDN and the one-time password it lacks, then completes with a configuration built from
 * them. Events reach the app through onConfigurationEvent on the user agent's engine thread,
 * then the UI handler.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Autoconfiguration sessions.
 */
@Implements(RcsAutoconfiguration.class)
public class ShadowRcsAutoconfiguration {
    @RealObject
    private RcsAutoconfiguration realAutoconfiguration;

    private static RcsStandIn.Session session(long handle) {
        synchronized (RcsStandIn.class) {
            return RcsStandIn.sSessions.get(handle);
        }
    }

    @Implementation
    protected long rcsStartConfigurationSession(long useragent, RcsAutoconfiguration.ConfigurationParams params,
            RcsAutoconfiguration.RcsProfile profile) {
        if (RcsStandIn.ua(useragent) == null) {
            return 0;
        }
        RcsStandIn.Session s = new RcsStandIn.Session();
        s.handle = RcsStandIn.newHandle();
        s.ua = useragent;
        s.obj = realAutoconfiguration;
        s.params = params;
        synchronized (RcsStandIn.class) {
            RcsStandIn.sSessions.put(s.handle, s);
        }
        RcsStandIn.sessionStep(s);
        return s.handle;
    }

    @Implementation
    protected int rcsContinueSession(long autoconfig) {
        RcsStandIn.Session s = session(autoconfig);
        if (s == null) {
            return -1;
        }
        RcsStandIn.sessionStep(s);
        return 0;
    }

    @Implementation
    protected int rcsConfigureNumber(String localMsisdn, long autoconfig) {
        RcsStandIn.Session s = session(autoconfig);
        synchronized (RcsStandIn.class) {
            if (s == null || localMsisdn == null || localMsisdn.trim().isEmpty()) {
                return -1;
            }
            s.msisdn = localMsisdn.trim();
            return 0;
        }
    }

    @Implementation
    protected int rcsConfigurePincode(String pin, long autoconfig) {
        RcsStandIn.Session s = session(autoconfig);
        synchronized (RcsStandIn.class) {
            if (s == null || pin == null || pin.trim().isEmpty()) {
                return -1;
            }
            s.pin = pin.trim();
            return 0;
        }
    }

    @Implementation
    protected void rcsCancelSession(long autoconfig) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Session s = RcsStandIn.sSessions.remove(autoconfig);
            if (s != null) {
                s.cancelled = true;
            }
        }
    }
}
