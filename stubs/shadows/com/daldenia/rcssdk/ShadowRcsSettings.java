/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsSettings in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: the user agent's settings, kept per key.
 */
package com.daldenia.rcssdk;

import com.daldenia.rcssdk.utils.RcsFields;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

/**
 * User agent settings (RcsUseragentSettings keys).
 */
@Implements(RcsSettings.class)
public class ShadowRcsSettings {

    private static Map<Integer, Object> settings(long ua) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        return u == null ? null : u.settings;
    }

    @Implementation
    protected int rcsUpdate(long useragentHandle, RcsFields props) {
        Map<Integer, Object> values = RcsStandIn.valuesOf(props);
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            if (s == null) {
                return -1;
            }
            s.putAll(values);
            return 0;
        }
    }

    @Implementation
    protected RcsFields rcsGetCurrent(long useragentHandle) {
        Map<Integer, Object> copy;
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            if (s == null) {
                return null;
            }
            copy = new java.util.HashMap<>(s);
        }
        return RcsStandIn.newFields(copy);
    }

    @Implementation
    protected byte[] rcsGetStringValue(long useragentHandle, int key) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            return s == null ? null : RcsStandIn.bytes(RcsStandIn.asString(s.get(key)));
        }
    }

    @Implementation
    protected int rcsGetIntValue(long useragentHandle, int key) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            return s == null ? 0 : RcsStandIn.asInt(s.get(key), 0);
        }
    }

    @Implementation
    protected int rcsSetStringValue(long useragentHandle, int key, String value) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            if (s == null) {
                return -1;
            }
            if (value == null) {
                s.remove(key);
            } else {
                s.put(key, value);
            }
            return 0;
        }
    }

    @Implementation
    protected int rcsSetIntValue(long useragentHandle, int key, int value) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            if (s == null) {
                return -1;
            }
            s.put(key, value);
            return 0;
        }
    }

    @Implementation
    protected void rcsReset(long useragentHandle) {
        synchronized (RcsStandIn.class) {
            Map<Integer, Object> s = settings(useragentHandle);
            if (s != null) {
                s.clear();
            }
        }
    }
}
