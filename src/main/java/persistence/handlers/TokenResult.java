package persistence.handlers;

/** An auth token with its lifetime and the time it was issued, both in seconds. */
public final class TokenResult {
    /**
     * Lifetime in seconds, e.g. 3600 with createdAt 1000 gives validity until 4600.
     */
    public final long expiresIn;
    public final String token;
    public final long createdAt;

    public TokenResult(long expiresIn, String token, long createdAt) {
        this.expiresIn = expiresIn;
        this.token = token;
        this.createdAt = createdAt;
    }

    @Override
    public final String toString() {
        // The text includes the raw token value.
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp="
                + this.expiresIn + ", tokenCreationTimestamp=" + this.createdAt + "}";
    }
}
