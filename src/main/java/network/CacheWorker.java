/*
 * Runs a single loop thread that takes each queued request, looks up its URL in the disk cache,
 * and either delivers the cached body through the delivery executor or hands the request to the
 * network queue. The worker shares both queues and the cache with the network workers.
 */
package network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import http.DiskCache;
import http.TextRequest;

/**
 * Thread that answers requests from the disk cache; a request without a cached response is passed
 * on to the network queue.
 */
public final class CacheWorker extends Thread {
    public final BlockingQueue cacheQueue;
    public final BlockingQueue networkQueue;
    public final DiskCache cache;
    public final Executor delivery;
    public volatile boolean quit;

    public CacheWorker(BlockingQueue cacheQueue, BlockingQueue networkQueue, DiskCache cache, Executor delivery) {
        super("RequestCacheWorker");
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    /** Stops the thread; a request being handled is finished first. */
    public final void quit() {
        this.quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        while (true) {
            final TextRequest request;
            try {
                request = (TextRequest) this.cacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit set is ignored and the loop blocks on the queue again.
                if (this.quit) {
                    return;
                }
                continue;
            }
            request.addMarker("cache-queue-take");
            // Null here covers both a missing entry and a file that could not be read.
            final String cached = this.cache.get(request.url);
            if (cached == null) {
                request.addMarker("cache-miss");
                this.networkQueue.add(request);
            } else {
                request.addMarker("cache-hit");
                // deliverResponse also removes the request from its queue's current requests.
                this.delivery.execute(() -> request.deliverResponse(cached));
            }
        }
    }
}
