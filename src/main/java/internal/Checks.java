package internal;

import android.text.TextUtils;

/**
 * Argument checks, as Play services' Preconditions make them: each throws when the condition does
 * not hold and returns the checked value otherwise.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static String checkNotEmpty(String value) {
        // TextUtils.isEmpty treats null and the empty string alike, so both throw.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    /**
     * Returns the value so that a check can sit inside an assignment or a call argument.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
