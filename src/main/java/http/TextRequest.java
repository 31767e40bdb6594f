package http;

import com.daldenia.rcssdk.RcsLog;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.ArrayList;
import java.util.List;

import network.ConversationAdapter;
import network.ResponseCallback;

/**
 * An HTTP request whose response body is read as text. The method codes are 0 GET, 1 POST, 2 PUT
 * and 3 DELETE. The response goes to the listener, a failure to the error listener.
 */
public final class TextRequest implements Comparable<TextRequest> {
    public final int method;
    public final String url;
    public final ResponseCallback listener;
    public final OnFailureListener errorListener;
    /** The queue the request was added to; set when it is queued. */
    public ConversationAdapter queue;
    /** Order of the request in its queue; earlier requests run first. */
    public int sequence;
    /** Whether a response may be taken from, and stored in, the disk cache (GET only). */
    public final boolean shouldCache;
    /** Steps the request went through, for the log when it fails. */
    public final List<String> markers = new ArrayList<>();
    public volatile boolean finished;

    public TextRequest(int method, String url, ResponseCallback listener, OnFailureListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
        // Only GET responses go through the cache; other methods skip it.
        this.shouldCache = method == 0;
    }

    /** Records one step of the request's life, e.g. "add-to-queue". */
    public final void addMarker(String marker) {
        // Locked because worker threads add markers while delivery on the main thread reads them
        // for the log.
        synchronized (this.markers) {
            this.markers.add(marker);
        }
    }

    /** Hands the response body to the listener and takes the request off its queue. */
    public final void deliverResponse(String response) {
        addMarker("deliver-response");
        // Finishing before the listener runs takes the request off currentRequests even when the
        // listener throws.
        finish();
        if (this.listener != null) {
            this.listener.onResponse(response);
        }
    }

    /** Hands the failure to the error listener and takes the request off its queue. */
    public final void deliverError(Exception error) {
        addMarker("deliver-error");
        finish();
        RcsLog.w("TextRequest", "request %s failed after %s: %s", this.url, this.markers, error);
        if (this.errorListener != null) {
            this.errorListener.onFailure(error);
        }
    }

    private void finish() {
        this.finished = true;
        // Read once into a local. A request that was never queued has null here and is only marked
        // finished.
        ConversationAdapter owner = this.queue;
        if (owner != null) {
            // Takes the same lock that ConversationAdapter uses, because HashSet is not
            // thread-safe.
            synchronized (owner.currentRequests) {
                owner.currentRequests.remove(this);
            }
        }
    }

    @Override
    public final int compareTo(TextRequest other) {
        // A lower sequence sorts first, so the priority queues hand out requests in the order they
        // were numbered.
        return Integer.compare(this.sequence, other.sequence);
    }
}
