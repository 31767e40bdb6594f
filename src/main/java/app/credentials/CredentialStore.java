package app.credentials;

import app.queue.Dispatcher;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.regex.Pattern;

/**
 * Reads credentials from the head of a shared-preferences backed queue.
 */
public final class CredentialStore {

    public static WeakReference<CredentialStore> instance;

    public Dispatcher prefs;

    /**
     * Returns the credentials at the head of the queue, or null if there are none or the entry
     * is not a pair separated by "!".
     */
    public final synchronized CredentialPair peekCredentials() {
        // The queue has its own lock, so only the peek runs under it and the split happens
        // outside.
        Dispatcher prefs = this.prefs;
        String value;
        synchronized ((ArrayDeque) prefs.queue) {
            value = (String) ((ArrayDeque) prefs.queue).peek();
        }
        Pattern pattern = CredentialPair.PATTERN;
        CredentialPair credentials = null;
        if (!TextUtils.isEmpty(value)) {
            // The -1 limit keeps empty trailing parts, so "a!" yields two parts, and "a!b!c"
            // yields three and is rejected.
            String[] parts = value.split("!", -1);
            if (parts.length == 2) {
                credentials = new CredentialPair(parts[0], parts[1]);
            }
        }
        return credentials;
    }

}
