package entries;

/**
 * The stored state of this installation's registration: its id, the registration status and the
 * auth token with the time it was issued and its lifetime (both in seconds).
 */
public final class TokenEntry {
    /** Status values: 1 not generated, 2 unregistered, 3 registered, 4 token issued, 5 error. */
    public int status;
    public String id;
    public String token;
    /**
     * Both values are in seconds. The token is due again at createdAt + expiresIn, e.g. 1000 +
     * 3600 = 4600.
     */
    public long createdAt;
    public long expiresIn;
}
