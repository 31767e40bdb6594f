package storage;

import java.util.HashMap;

/**
 * An in-memory key/value store used where no persistent store is configured.
 */
public final class DefaultStore {
    /**
     * Not synchronized; get returns null for absent keys and for stored nulls alike.
     */
    public final HashMap<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
