package app.reports;

import app.records.CredentialStore;

/**
 * Entries of a report kept under a key, written to their store off the calling thread (see
 * PendingAction case 23).
 */
public final class ReportCache {
    /**
     * Final, so a cache stays bound to one key and one store for its life.
     */
    public final String key;
    public final CredentialStore store;

    public ReportCache(String key, CredentialStore store) {
        this.key = key;
        this.store = store;
    }
}
