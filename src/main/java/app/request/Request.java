package app.request;

import java.util.ArrayList;
import java.util.List;

/**
 * A network request as seen by its response delivery: the lock that guards its delivery state,
 * whether a response has been delivered, and the markers of the steps it went through.
 */
public class Request {
    /**
     * Take this lock before reading or setting responseDelivered.
     */
    public final Object lock = new Object();
    /** Set, under lock, once a response has been handed over for delivery. */
    public boolean responseDelivered;
    /**
     * Guarded by its own monitor, not by lock, because addMarker synchronizes on the list itself.
     */
    public final List<String> markers = new ArrayList<>();

    /** Records one step of the request's life, e.g. "post-response". */
    public void addMarker(String marker) {
        synchronized (this.markers) {
            this.markers.add(marker);
        }
    }
}
