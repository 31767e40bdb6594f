/*
 * Stands in for the natives of com.daldenia.rcssdk.RcsProfile in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: named profiles of typed values, kept per key.
 */
package com.daldenia.rcssdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named parameter profiles of a user agent.
 */
@Implements(RcsProfile.class)
public class ShadowRcsProfile {

    /** The profile, created on first write; null when it doesn't exist and create is false. */
    private static Map<String, Object> profile(long ua, String name, boolean create) {
        RcsStandIn.Ua u = RcsStandIn.ua(ua);
        if (u == null || name == null) {
            return null;
        }
        Map<String, Object> p = u.profiles.get(name);
        if (p == null && create) {
            p = new LinkedHashMap<>();
            u.profiles.put(name, p);
        }
        return p;
    }

    private static Object value(long ua, String name, String key) {
        Map<String, Object> p = profile(ua, name, false);
        return p == null ? null : p.get(key);
    }

    private static int put(long ua, String name, String key, Object value) {
        Map<String, Object> p = profile(ua, name, true);
        if (p == null || key == null) {
            return -1;
        }
        p.put(key, value);
        return 0;
    }

    @Implementation
    protected byte[][] rcsAllParams(long ua, String profileName) {
        synchronized (RcsStandIn.class) {
            Map<String, Object> p = profile(ua, profileName, false);
            if (p == null) {
                return null;
            }
            byte[][] out = new byte[p.size()][];
            int i = 0;
            for (String key : p.keySet()) {
                out[i++] = RcsStandIn.bytes(key);
            }
            return out;
        }
    }

    @Implementation
    protected byte[][] rcsGetArrayValue(long ua, String profileName, String key) {
        synchronized (RcsStandIn.class) {
            Object v = value(ua, profileName, key);
            if (!(v instanceof String[])) {
                return null;
            }
            String[] arr = (String[]) v;
            byte[][] out = new byte[arr.length][];
            for (int i = 0; i < arr.length; i++) {
                out[i] = RcsStandIn.bytes(arr[i]);
            }
            return out;
        }
    }

    @Implementation
    protected boolean rcsGetBoolValue(long ua, String profileName, String key, boolean defValue) {
        synchronized (RcsStandIn.class) {
            Object v = value(ua, profileName, key);
            if (v instanceof Boolean) {
                return (Boolean) v;
            }
            if (v instanceof Long) {
                return (Long) v != 0;
            }
            if (v instanceof String) {
                return "true".equalsIgnoreCase((String) v) || "1".equals(v);
            }
            return defValue;
        }
    }

    @Implementation
    protected long rcsGetIntValue(long ua, String profileName, String key, long defValue) {
        synchronized (RcsStandIn.class) {
            Object v = value(ua, profileName, key);
            if (v instanceof Long) {
                return (Long) v;
            }
            if (v instanceof Boolean) {
                return (Boolean) v ? 1 : 0;
            }
            if (v instanceof String) {
                try {
                    return Long.parseLong(((String) v).trim());
                } catch (NumberFormatException e) {
                    return defValue;
                }
            }
            return defValue;
        }
    }

    @Implementation
    protected byte[] rcsGetStringValue(long ua, String profileName, String key) {
        synchronized (RcsStandIn.class) {
            Object v = value(ua, profileName, key);
            if (v == null || v instanceof String[]) {
                return null;
            }
            return RcsStandIn.bytes(String.valueOf(v));
        }
    }

    @Implementation
    protected int rcsProfileCount(long ua, String profileName) {
        synchronized (RcsStandIn.class) {
            Map<String, Object> p = profile(ua, profileName, false);
            return p == null ? 0 : p.size();
        }
    }

    @Implementation
    protected int rcsProfileCreate(long ua, String profileName) {
        synchronized (RcsStandIn.class) {
            return profile(ua, profileName, true) == null ? -1 : 0;
        }
    }

    @Implementation
    protected int rcsProfileDelete(long ua, String profileName) {
        synchronized (RcsStandIn.class) {
            RcsStandIn.Ua u = RcsStandIn.ua(ua);
            return u != null && u.profiles.remove(profileName) != null ? 0 : -1;
        }
    }

    @Implementation
    protected int rcsProfileDeleteParam(long ua, String profileName, String key) {
        synchronized (RcsStandIn.class) {
            Map<String, Object> p = profile(ua, profileName, false);
            return p != null && p.remove(key) != null ? 0 : -1;
        }
    }

    @Implementation
    protected boolean rcsProfileExists(long ua, String profileName) {
        synchronized (RcsStandIn.class) {
            return profile(ua, profileName, false) != null;
        }
    }

    @Implementation
    protected int rcsProfileGetItemType(long ua, String profileName, String key) {
        synchronized (RcsStandIn.class) {
            Object v = value(ua, profileName, key);
            return v instanceof Long ? 1 : v instanceof Boolean ? 2 : v instanceof String ? 3 : v instanceof String[] ? 4 : 0;
        }
    }

    @Implementation
    protected boolean rcsProfileHasValue(long ua, String profileName, String key) {
        synchronized (RcsStandIn.class) {
            return value(ua, profileName, key) != null;
        }
    }

    @Implementation
    protected int rcsSetArrayValue(long ua, String profileName, String key, String[] array) {
        synchronized (RcsStandIn.class) {
            return put(ua, profileName, key, array == null ? null : array.clone());
        }
    }

    @Implementation
    protected int rcsSetBooleanValue(long ua, String profileName, String key, boolean b) {
        synchronized (RcsStandIn.class) {
            return put(ua, profileName, key, b);
        }
    }

    @Implementation
    protected int rcsSetIntValue(long ua, String profileName, String key, long value) {
        synchronized (RcsStandIn.class) {
            return put(ua, profileName, key, value);
        }
    }

    @Implementation
    protected int rcsSetStringValue(long ua, String profileName, String key, String value) {
        synchronized (RcsStandIn.class) {
            return put(ua, profileName, key, value);
        }
    }
}
