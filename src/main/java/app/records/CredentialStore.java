package app.records;

import java.util.List;

/**
 * Persists a list of entries under a key.
 */
public interface CredentialStore {
    /**
     * entries is a raw List; the element type is left to the caller.
     */
    void save(String key, List entries);
}
