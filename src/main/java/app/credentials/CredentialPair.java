package app.credentials;

import java.util.regex.Pattern;

/**
 * Two parts of a stored credential entry, written as "first!second". The pattern checks that a
 * part holds only the characters such ids use.
 */
public final class CredentialPair {
    /**
     * Each part is 1 to 900 characters. '!' is not allowed, so it separates the two parts
     * unambiguously.
     */
    public static final Pattern PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    public final String first;
    public final String second;

    public CredentialPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
