package app.credentials;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * An intent handed to a service for processing, and the task completed once it has been handled.
 */
public final class BroadcastEvent {
    public final Intent intent;
    /**
     * Made together with the event. The handler must set it exactly once, because a second set
     * throws IllegalStateException.
     */
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public BroadcastEvent(Intent intent) {
        this.intent = intent;
    }
}
