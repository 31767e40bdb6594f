/*
 * Runs when a request's result is delivered. A final delivery marks the request "done" and an
 * intermediate one leaves it unmarked; either way, any follow-up action runs after the marker.
 */
package app.delivery;

import app.action.PostAction;
import app.net.Priority;
import app.request.Request;

/**
 * Delivers a request's response on the main thread, then runs the work that waits for it.
 */
public final class ResponseRunnable implements Runnable {
    public final Request request;
    public final Priority priority;
    public final PostAction postAction;
    public final int kind;
    public final boolean intermediate;

    public ResponseRunnable(Request request, Priority priority, PostAction postAction, int kind, boolean intermediate) {
        this.request = request;
        this.priority = priority;
        this.postAction = postAction;
        this.kind = kind;
        this.intermediate = intermediate;
    }

    @Override
    public void run() {
        if (!intermediate) {
            request.addMarker("done");
        }
        // postAction is optional, and null means no work waits on this delivery.
        if (postAction != null) {
            postAction.run();
        }
    }
}
