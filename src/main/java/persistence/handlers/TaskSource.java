package persistence.handlers;

import com.google.android.gms.tasks.Task;

/**
 * Loads the tokens of a credential: CredentialRefresher waits for both loads before it combines
 * them into the refreshed credential.
 */
public interface TaskSource {
    /** Starts loading the access token. */
    Task loadAccess();

    /** Starts loading the refresh token. */
    Task loadRefresh();
}
