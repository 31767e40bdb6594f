/*
 * Stands in for the natives of com.daldenia.rcssdk.utils.RcsFields in the native RCS engine
 * (librcs_jni), as a Robolectric shadow: a field set is a map of field id to int or string,
 * kept in the engine stand-in's store.
 */
package com.daldenia.rcssdk.utils;

import com.daldenia.rcssdk.RcsStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Field sets exchanged with the engine.
 */
@Implements(RcsFields.class)
public class ShadowRcsFields {

    private static Map<Integer, Object> f(long handle) {
        return RcsStandIn.fieldValues(handle);
    }

    @Implementation
    protected int rcsCopyFields(long handle, long handle2, boolean overwrite) {
        synchronized (RcsStandIn.lock()) {
            Map<Integer, Object> to = f(handle);
            int n = 0;
            for (Map.Entry<Integer, Object> e : f(handle2).entrySet()) {
                if (overwrite || !to.containsKey(e.getKey())) {
                    to.put(e.getKey(), e.getValue());
                    n++;
                }
            }
            return n;
        }
    }

    @Implementation
    protected long rcsCreateFields() {
        return RcsStandIn.fieldsCreate(0);
    }

    @Implementation
    protected long rcsCreateFieldsCopy(long other) {
        return RcsStandIn.fieldsCreate(other);
    }

    @Implementation
    protected void rcsDestroyFields(long handle) {
        RcsStandIn.fieldsDestroy(handle);
    }

    @Implementation
    protected int rcsFieldsCount(long handle) {
        synchronized (RcsStandIn.lock()) {
            return f(handle).size();
        }
    }

    @Implementation
    protected void rcsFieldsDump(long handle) {
    }

    @Implementation
    protected int[] rcsGetIntValue(long handle, int propId) {
        synchronized (RcsStandIn.lock()) {
            Object v = f(handle).get(propId);
            if (v instanceof Integer) {
                return new int[] {0, (Integer) v};
            }
            if (v instanceof String) {
                try {
                    return new int[] {0, Integer.parseInt(((String) v).trim())};
                } catch (NumberFormatException e) {
                    return new int[] {-1, 0};
                }
            }
            return new int[] {-1, 0};
        }
    }

    @Implementation
    protected byte[] rcsGetStrValue(long handle, int propId) {
        synchronized (RcsStandIn.lock()) {
            Object v = f(handle).get(propId);
            return v == null ? null : String.valueOf(v).getBytes(StandardCharsets.UTF_8);
        }
    }

    @Implementation
    protected static byte[] rcsDumpFieldName(int fieldId) {
        return ("field" + fieldId).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected boolean rcsHasValue(long handle, int fieldId) {
        synchronized (RcsStandIn.lock()) {
            return f(handle).get(fieldId) != null;
        }
    }

    @Implementation
    protected int[] rcsListFields(long handle) {
        synchronized (RcsStandIn.lock()) {
            int[] ids = new int[f(handle).size()];
            int i = 0;
            for (int id : f(handle).keySet()) {
                ids[i++] = id;
            }
            return ids;
        }
    }

    @Implementation
    protected int rcsRemoveValue(long handle, int fieldId) {
        synchronized (RcsStandIn.lock()) {
            return f(handle).remove(fieldId) != null ? 0 : -1;
        }
    }

    @Implementation
    protected void rcsResetFields(long handle) {
        synchronized (RcsStandIn.lock()) {
            f(handle).clear();
        }
    }

    @Implementation
    protected int rcsSetIntValue(long handle, int propId, int value) {
        synchronized (RcsStandIn.lock()) {
            f(handle).put(propId, value);
            return 0;
        }
    }

    @Implementation
    protected int rcsSetStrValue(long handle, int propId, String value) {
        synchronized (RcsStandIn.lock()) {
            if (value == null) {
                f(handle).remove(propId);
            } else {
                f(handle).put(propId, value);
            }
            return 0;
        }
    }
}
