/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsConfiguration in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: reads the configuration the user agent was given
 * (RcsUseragent.updateConfiguration, after autoconfiguration).
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Operator configuration of a user agent.
 */
@Implements(RcsConfiguration.class)
public class ShadowRcsConfiguration {

    private static Object get(long ua, int key) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        synchronized (RcsStandIn.class) {
            return u == null ? null : u.config.get(key);
        }
    }

    private static boolean setting(long ua, int key) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        synchronized (RcsStandIn.class) {
            return u != null && RcsStandIn.asInt(u.settings.get(key), 0) != 0;
        }
    }

    @Implementation
    protected boolean rcsGetBlockedCallLogging(long ua) {
        return setting(ua, RcsUseragentSettings.RCS_SETTING_CALL_LOG_BLOCKED);
    }

    @Implementation
    protected boolean rcsGetCallBlocking(long ua) {
        return setting(ua, RcsUseragentSettings.RCS_SETTING_CALL_BLOCK_BLACKLISTED);
    }

    @Implementation
    protected RcsFields rcsGetCurrent(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        if (u == null) {
            return null;
        }
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            copy = new HashMap<>(u.config);
        }
        return RcsStandIn.newFields(copy);
    }

    @Implementation
    protected long rcsGetFtMaxSize(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        return u == null ? 0 : RcsStandIn.ftMaxSize(u);
    }

    @Implementation
    protected long rcsGetFtWarnSize(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        return u == null ? 0 : RcsStandIn.ftWarnSize(u);
    }

    @Implementation
    protected int rcsGetInt(long ua, int key, int defaultValue) {
        return RcsStandIn.asInt(get(ua, key), defaultValue);
    }

    @Implementation
    protected long rcsGetLong(long ua, int key, long defaultValue) {
        Object v = get(ua, key);
        if (v == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Implementation
    protected long rcsGetMmsMaxSize(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        synchronized (RcsStandIn.class) {
            Object v = u == null ? null : u.settings.get(RcsUseragentSettings.RCS_SETTING_IM_MMS_MAXSIZE);
            return v != null ? RcsStandIn.asInt(v, 0) : 300 * 1024;
        }
    }

    @Implementation
    protected byte[] rcsGetOwnNumber(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        synchronized (RcsStandIn.class) {
            return u == null ? null : RcsStandIn.bytes(u.ownNumber);
        }
    }

    @Implementation
    protected byte[] rcsGetOwnUri(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        synchronized (RcsStandIn.class) {
            return u == null || u.ownNumber == null ? null : RcsStandIn.bytes("tel:" + u.ownNumber);
        }
    }

    @Implementation
    protected byte[] rcsGetPublicUserId(long ua) {
        Object impu = get(ua, 4016);
        return RcsStandIn.bytes(RcsStandIn.asString(impu));
    }

    @Implementation
    protected byte[] rcsGetString(long ua, int key) {
        return RcsStandIn.bytes(RcsStandIn.asString(get(ua, key)));
    }

    @Implementation
    protected boolean rcsIsRevocationEnabled(long ua) {
        return false;
    }
}
