package network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import http.DiskCache;
import support.NetworkClient;

/**
 * Queue of HTTP requests. Requests that may be cached go to the cache queue first, the others
 * straight to the network queue; worker threads take them from there and post the results to the
 * main thread. The owner starts and stops the workers.
 */
public final class ConversationAdapter {
    /** Number of network worker threads. */
    public static final int NETWORK_THREADS = 4;

    public final DiskCache cache;
    public final NetworkClient network;
    /**
     * The priority queues order requests by TextRequest.compareTo, that is by sequence.
     */
    public final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
    public final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    /** Requests queued and not yet finished. */
    public final Set currentRequests = new HashSet();
    /**
     * Atomic so that requests added at the same time still get distinct sequence numbers.
     */
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    public final NetworkWorker[] networkWorkers = new NetworkWorker[NETWORK_THREADS];
    public CacheWorker cacheWorker;
    /** Runs result delivery on the main thread. */
    public final Executor delivery;
    /** Number of requests added since the queue was made. */
    public int addedCount;

    public ConversationAdapter(DiskCache cache, NetworkClient network) {
        this.cache = cache;
        this.network = network;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Delivery posts to a main-thread Handler, so listeners run on the main thread.
        this.delivery = mainHandler::post;
    }

    /** Called for every request added, before it is put on a worker queue. */
    public final void onRequestAdded() {
        // Counted under the currentRequests lock, the same lock that TextRequest.finish takes.
        synchronized (this.currentRequests) {
            this.addedCount++;
        }
    }
}
