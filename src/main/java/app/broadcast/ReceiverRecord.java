package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration of a receiver with a filter in {@link LocalBroadcastManager}.
 */
public final class ReceiverRecord {
    public final BroadcastReceiver receiver;
    public final IntentFilter filter;
    /** Set when the receiver is unregistered; a dead record gets no more broadcasts. */
    public boolean dead;

    /**
     * A record starts live (dead false) and receives broadcasts until it is marked.
     */
    public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
