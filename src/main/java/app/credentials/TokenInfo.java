package app.credentials;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A token together with the app version and timestamp it was stored with.
 */
public final class TokenInfo {

    /**
     * Timestamp representing "not set".
     */
    public static final int NO_TIMESTAMP = 0;

    /**
     * Stored tokens older than this are treated as stale; 7 days is 604,800,000 ms.
     */
    public static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(7);

    public final String token;
    public final String appVersion;
    public final long timestamp;

    /**
     * Parses a stored token, either a JSON object with token, appVersion and timestamp or a
     * plain token string. Returns null for empty input or invalid JSON.
     */
    public static TokenInfo parse(String tokenWithTimestamp) {
        if (TextUtils.isEmpty(tokenWithTimestamp)) {
            return null;
        }

        // Anything not starting with "{" is a plain token kept without timestamp or app version.
        if (!tokenWithTimestamp.startsWith("{")) {
            return new TokenInfo(NO_TIMESTAMP, tokenWithTimestamp, null /* app version */);
        }
        try {
            JSONObject json = new JSONObject(tokenWithTimestamp);

            // All three keys are required; a missing one throws and makes the whole parse return
            // null.
            String token = json.getString("token");
            String appVersion = json.getString("appVersion");
            long timestamp = json.getLong("timestamp");
            return new TokenInfo(timestamp, token, appVersion);
        } catch (JSONException e) {
            e.toString();
            return null;
        }
    }

    public TokenInfo(long timestamp, String token, String appVersion) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

}
