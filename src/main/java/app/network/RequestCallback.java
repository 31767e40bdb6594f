/*
 * Completes a request's task once the transport reports that its event was scheduled. A scheduling
 * error fails the task. Otherwise, for requests sent shortly after the throttler was created, a
 * new thread runs a pending action given the throttler and a latch. This callback then blocks for
 * up to two seconds on that latch before completing the task with the original request.
 */
package app.network;

import app.inapp.PendingAction;
import app.tasks.NetworkRequest2;
import app.tasks.TaskAwaiter;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class RequestCallback implements TransportScheduleCallback {

    public final TaskCompletionSource listener;
    /**
     * True when the throttler was under two seconds old at send time.
     */
    public final boolean recent;
    public final RequestThrottler throttler;
    public final NetworkRequest2 request;

    public RequestCallback(RequestThrottler throttler, TaskCompletionSource responseListener, boolean recent, NetworkRequest2 request) {
        this.throttler = throttler;
        this.listener = responseListener;
        this.recent = recent;
        this.request = request;
    }

    @Override // TransportScheduleCallback
    public void onSchedule(Exception exception) {
        TaskCompletionSource responseListener = this.listener;
        if (exception != null) {
            // trySetException and trySetResult leave an already completed task unchanged.
            responseListener.trySetException(exception);
            return;
        }

        RequestThrottler throttler = this.throttler;

        if (this.recent) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new PendingAction(throttler, 24, countDownLatch)).start();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            ExecutorService executorService = TaskAwaiter.AWAIT_EXECUTOR;
            boolean interrupted = false;
            // Wait up to two seconds for the pending action, keeping any interrupt for later
            try {
                long nanos = timeUnit.toNanos(2);
                long deadline = System.nanoTime() + nanos;
                while (true) {
                    try {
                        // Returns once the latch reaches zero or the time left runs out; either
                        // way the loop ends.
                        countDownLatch.await(nanos, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException e) {
                        // After an interrupt the wait resumes with only the remaining time, e.g.
                        // interrupted after 0.5 s it waits at most 1.5 s more.
                        nanos = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    // The interrupt is restored so the caller still sees it.
                    Thread.currentThread().interrupt();
                }
            }
        }

        responseListener.trySetResult(this.request);
    }
}
