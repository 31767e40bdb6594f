package network;

/** Receives the body of a successful HTTP response, on the main thread. */
public interface ResponseCallback {
    /**
     * Called only for a successful response, with its body as text.
     */
    void onResponse(String response);
}
