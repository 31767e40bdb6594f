package tracing;

import android.util.Log;

/**
 * Marks an operation in the verbose log, so a trace of what ran can be read from logcat.
 */
public final class Tracer {
    private static final String TAG = "Tracer";

    private Tracer() {
    }

    public static void trace(String operation) {
        // Silent unless the "Tracer" tag is set to VERBOSE, e.g. with setprop log.tag.Tracer
        // VERBOSE.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, operation);
        }
    }
}
