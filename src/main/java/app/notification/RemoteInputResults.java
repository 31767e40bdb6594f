package app.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

/**
 * Reads what the user typed into a notification's inline input.
 */
public final class RemoteInputResults {

    private RemoteInputResults() {
    }

    /** The inputs' results keyed by result key, or null when the intent carries none. */
    public static Bundle getResults(Intent intent) {
        // Null when the intent holds no remote-input results, and then it is returned as is.
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        if (results != null) {
            // Reply text arrives as a CharSequence; store it as a String for Bundle.getString.
            for (String key : results.keySet()) {
                Object value = results.get(key);
                // Strings are left alone. Other CharSequence values, such as styled reply text,
                // lose their spans when turned into a String.
                if (value instanceof CharSequence && !(value instanceof String)) {
                    results.putString(key, value.toString());
                }
            }
        }
        return results;
    }
}
