package app.platform;

import android.content.Context;

import com.daldenia.vm.application.RcsApplication;

/**
 * Gives access to the application's context (and so its private files) once the application
 * object exists.
 */
public final class AppFilesHelper {

    /**
     * Created on the first getInstance call and kept for the process; this class never resets it.
     */
    private static AppFilesHelper instance;

    public final Context context;
    /** The same context, under the name the configuration engine uses. */
    public final Context applicationContext;

    private AppFilesHelper(Context context) {
        this.context = context;
        // Both fields hold the application context, never an activity.
        this.applicationContext = context;
    }

    /**
     * Synchronized so that threads racing at start-up get one shared instance.
     */
    public static synchronized AppFilesHelper getInstance() {
        if (instance == null) {
            // Throws rather than caching a helper without a context, so a later call can succeed
            // once the application exists.
            if (RcsApplication.instance == null) {
                throw new IllegalStateException("application not created yet");
            }
            instance = new AppFilesHelper(RcsApplication.instance.getApplicationContext());
        }
        return instance;
    }

    /** Throws when the context is gone, so callers fail early rather than on a file call. */
    public void ensureAvailable() {
        if (context == null) {
            throw new IllegalStateException("application context not available");
        }
    }

    public void checkAvailable() {
        ensureAvailable();
    }
}
