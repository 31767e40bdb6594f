/*
 * Judges whether a token is still fresh against a one-hour refresh window.
 */
package persistence.handlers;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import entries.TokenEntry;
import timing.TimeSource;

public final class TokenValidator {
    public static final long refreshWindowSeconds = TimeUnit.HOURS.toSeconds(1);
    /**
     * A literal A followed by exactly 38 word characters or hyphens, 39 characters in all,
     * anchored to the whole input.
     */
    public static final Pattern idPattern = Pattern.compile("\\AA[\\w-]{38}\\z");
    public static TokenValidator instance;
    public final TimeSource clock;

    public TokenValidator(TimeSource timeSource) {
        this.clock = timeSource;
    }

    /** True when the entry has no token or its token expires within the refresh window. */
    public final boolean needsRefresh(TokenEntry entry) {
        if (TextUtils.isEmpty(entry.token)) {
            return true;
        }
        // Both values are in seconds: created at 10,000 with 7,200 to live, the token expires at
        // 17,200. At 14,000, adding 3,600 gives 17,600, which is past that, so a refresh is
        // needed.
        long expiry = entry.createdAt + entry.expiresIn;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long seconds = timeUnit.toSeconds(System.currentTimeMillis());
        return expiry < seconds + refreshWindowSeconds;
    }
}
