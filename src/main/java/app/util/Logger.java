package app.util;

/**
 * Access to WorkManager's logger, under the name the app's work classes use; the minified build
 * had kept only the lookup of the shared instance at their call sites.
 */
public final class Logger {
    private Logger() {
    }

    /** WorkManager's shared logger. */
    public static androidx.work.Logger getInstance() {
        // Looked up on every call rather than kept, so a logger installed later is picked up.
        return androidx.work.Logger.get();
    }
}
