package app.credentials;

/**
 * Gives the current push token, fetching it when needed.
 */
public interface TokenProvider {
    /**
     * May fetch the token first, so it can block; failures surface as the thrown exception.
     */
    String getToken() throws Exception;
}
