package connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens HTTP connections with the request timeouts. The kind is kept from the callers; every kind
 * opens connections the same way.
 */
public final class ConnectionFactory {
    /** Connect and read timeout in milliseconds. */
    public static final int TIMEOUT_MS = 10000;
    public final int kind;

    public ConnectionFactory(int kind) {
        this.kind = kind;
    }

    public final HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and every single read each get 10 s; a stalled server raises
        // SocketTimeoutException instead of blocking.
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // No cached responses: each request reaches the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }
}
