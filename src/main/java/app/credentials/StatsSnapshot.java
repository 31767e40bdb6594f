package app.credentials;

import java.util.HashMap;
import java.util.Map;

/**
 * The custom keys recorded for crash reports, as they stand. Guarded by its own monitor.
 */
public final class StatsSnapshot {
    /**
     * HashMap is unsynchronized, so reads and writes hold this snapshot's monitor.
     */
    public final Map<String, String> values = new HashMap<>();
}
