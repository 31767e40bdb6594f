package network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import http.DiskCache;
import http.TextRequest;
import support.NetworkClient;

/**
 * Thread that sends queued requests over the network and posts each response, or failure, to the
 * delivery executor. Successful responses of cacheable requests are stored in the disk cache.
 */
public final class NetworkWorker extends Thread {
    public final BlockingQueue networkQueue;
    public final NetworkClient network;
    public final DiskCache cache;
    public final Executor delivery;
    /** Set before interrupt() to stop the thread. */
    public volatile boolean quit;

    public NetworkWorker(BlockingQueue networkQueue, NetworkClient network, DiskCache cache, Executor delivery) {
        super("RequestNetworkWorker");
        this.networkQueue = networkQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public final void run() {
        while (true) {
            final TextRequest request;
            try {
                request = (TextRequest) this.networkQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit set is ignored, and the loop waits again.
                if (this.quit) {
                    return;
                }
                continue;
            }
            request.addMarker("network-queue-take");
            // Any exception, including a runtime one, becomes an error delivery, so a failed
            // request does not end the thread.
            try {
                final String response = this.network.perform(request);
                request.addMarker("network-http-complete");
                if (request.shouldCache) {
                    // Stored before delivery, so a request sent while the listener runs already
                    // finds the body cached.
                    this.cache.put(request.url, response);
                }
                this.delivery.execute(() -> request.deliverResponse(response));
            } catch (Exception e) {
                this.delivery.execute(() -> request.deliverError(e));
            }
        }
    }
}
