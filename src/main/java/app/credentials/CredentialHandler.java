package app.credentials;

import android.content.Intent;

/**
 * Handles an intent delivered for processing off the main thread (push and credential intents).
 */
public interface CredentialHandler {
    /**
     * Called off the main thread; UI work has to be posted back to it.
     */
    void handleIntent(Intent intent);
}
