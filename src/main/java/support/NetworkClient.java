/*
 * Sends a TextRequest over a connection from the ConnectionFactory and reads the whole response as
 * UTF-8 text; the int method code picks the HTTP verb, and the connection is disconnected whether
 * the call returns or throws.
 */
package support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import connection.ConnectionFactory;
import http.TextRequest;

/** Performs one request over HTTP and returns the response body as text. */
public final class NetworkClient {
    public final ConnectionFactory connectionFactory;

    public NetworkClient(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    /**
     * Maps the request's method code to a verb: 1 is POST, 2 is PUT, 3 is DELETE, and any other
     * value, including 0, is GET.
     */
    private static String methodName(int method) {
        switch (method) {
            case 1: return "POST";
            case 2: return "PUT";
            case 3: return "DELETE";
            default: return "GET";
        }
    }

    /** Sends the request; a status outside 200 to 299 throws an IOException naming it. */
    public final String perform(TextRequest request) throws IOException {
        HttpURLConnection connection = this.connectionFactory.open(new URL(request.url));
        try {
            connection.setRequestMethod(methodName(request.method));
            if (request.method == 1 || request.method == 2) {
                // The requests carry their data in the URL, so the body is empty.
                connection.setDoOutput(true);
                // A fixed length of zero, followed by closing the stream, sends a body of no bytes
                // before the response code is read.
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // Reads in 4096-byte chunks until end of stream, writing only the n bytes each
                // read returned.
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
