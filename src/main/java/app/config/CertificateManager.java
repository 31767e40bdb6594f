package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Values the operator may push to the app through remote configuration: the terms-and-conditions
 * version, the client update URL and the certificates of "get_certs_from_remote_config". Values
 * start from the defaults loaded at start-up; a fetch asks the remote side for newer ones and
 * reports to its listeners when it is done. This build has no remote side, so a fetch completes at
 * once without new values.
 */
public final class CertificateManager {

    /** Key of the PEM certificates in the remote values. */
    public static final String KEY_CERTIFICATES = "certificates_pem";

    private static CertificateManager instance;

    /** The remote values. */
    public final RemoteValues config = new RemoteValues();
    /** The same values, under the name the configuration engine fetches through. */
    public final RemoteValues configSource = config;

    private CertificateManager() {
    }

    public static synchronized CertificateManager getInstance() {
        // The method is synchronized, so two threads never create two instances.
        if (instance == null) {
            instance = new CertificateManager();
        }
        return instance;
    }

    /** The values of the shared manager, for loading their defaults. */
    public static RemoteValues getDefault() {
        return getInstance().config;
    }

    /** An integer value, or -1 when it is missing or not a number. */
    public int getInt(String key) {
        String value = config.getString(key);
        try {
            // A missing key gives "" and so -1. " 42 " gives 42 after the trim. "abc" and "  "
            // give -1. A stored "-1" reads the same as a missing key.
            return value.isEmpty() ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getString(String key) {
        return config.getString(key);
    }

    /** Remote values by key. */
    public static final class RemoteValues {
        private final HashMap<String, String> values = new HashMap<>();

        /** Sets default values; null loads none. */
        public synchronized void load(Map<String, String> defaults) {
            if (defaults != null) {
                // putAll overwrites keys that are already present; keys absent from the new map
                // keep their old values.
                values.putAll(defaults);
            }
        }

        /** The value, or "" when missing. */
        public synchronized String getString(String key) {
            String value = values.get(key);
            return value == null ? "" : value;
        }

        public synchronized Fetch fetch() {
            // Listeners always receive the shared instance.
            Fetch fetch = new Fetch(getInstance());
            // No remote configuration service is reachable: the fetch ends without new values.
            fetch.complete(false);
            // The fetch is already done, so each listener added later runs at once inside
            // addListener, with updated false.
            return fetch;
        }
    }

    /** Receives the end of a fetch. */
    public interface FetchListener {
        void onFetchComplete(CertificateManager manager, boolean updated);
    }

    /** One fetch; listeners added after its end are called at once. */
    public static final class Fetch {
        private final CertificateManager manager;
        private final ArrayList<FetchListener> listeners = new ArrayList<>();
        private boolean done;
        private boolean updated;

        Fetch(CertificateManager manager) {
            this.manager = manager;
        }

        public synchronized Fetch addListener(FetchListener listener) {
            // The listener runs on the caller's thread while this fetch's lock is held.
            if (done) {
                listener.onFetchComplete(manager, updated);
            } else {
                listeners.add(listener);
            }
            return this;
        }

        synchronized void complete(boolean updated) {
            this.done = true;
            this.updated = updated;
            // A listener that calls addListener during this loop re-enters the lock and sees done,
            // so it is called at once and the list is not changed mid-iteration.
            for (FetchListener listener : listeners) {
                listener.onFetchComplete(manager, updated);
            }
            // Called listeners are dropped. A second complete changes updated but calls none of
            // them again.
            listeners.clear();
        }
    }
}
