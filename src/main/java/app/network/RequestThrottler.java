/*
 * Schedules requests as urgent transport events and tracks a load figure beside them. Limits come
 * from a ChatbotProfile: rankScore sets the capacity of the executor's work queue, and priority,
 * in seconds, sets the interval at which currentLoad moves the load. send records whether the
 * throttler is under two seconds old so that RequestCallback can delay completion. currentLoad
 * raises the load while the queue is full and lowers it otherwise.
 */
package app.network;

import android.os.SystemClock;
import app.chatbot.model.ChatbotProfile;
import app.tasks.NetworkRequest2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.firebase.crashlytics.internal.common.OnDemandCounter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestThrottler {

    public final OnDemandCounter tracker;
    public final Transport dispatcher;
    public final double maxRequests;
    public final double perPeriod;
    public final long startTime;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final long intervalMillis;
    public final int queueCapacity;
    public int load;
    public long lastUpdate;


    public RequestThrottler(Transport dispatcher, ChatbotProfile profile, OnDemandCounter tracker) {
        this.maxRequests = profile.rankScore;
        this.perPeriod = profile.rankBoost;
        // priority is taken as seconds, e.g. 60 gives an interval of 60000 ms.
        this.intervalMillis = profile.priority * 1000L;
        this.dispatcher = dispatcher;
        this.tracker = tracker;
        this.startTime = SystemClock.elapsedRealtime();
        // The cast truncates, e.g. a rankScore of 10.9 gives a queue of 10.
        this.queueCapacity = (int) maxRequests;
        this.queue = new ArrayBlockingQueue(queueCapacity);
        // A single worker thread draining a bounded queue.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.load = 0;
        this.lastUpdate = 0;
    }

    public int currentLoad() {
        // The first call only starts the clock, so it reports the current load unchanged.
        if (lastUpdate == 0) {
            lastUpdate = System.currentTimeMillis();
        }
        // Counts whole intervals since the last change, e.g. 150000 ms elapsed with a 60000 ms
        // interval counts 2.
        int elapsed = (int) ((System.currentTimeMillis() - lastUpdate) / intervalMillis);
        int newLoad;
        // A full queue raises the load by that count, capped at 100; otherwise it falls, floored
        // at 0.
        if (queue.size() == queueCapacity) {
            newLoad = Math.min(100, load + elapsed);
        } else {
            newLoad = Math.max(0, load - elapsed);
        }
        // The timestamp moves only when the load changes, so partial intervals keep accumulating
        // until a whole step has passed.
        if (load != newLoad) {
            load = newLoad;
            lastUpdate = System.currentTimeMillis();
        }
        return newLoad;
    }

    public void send(NetworkRequest2 request, TaskCompletionSource listener) {
        long elapsedSinceStart = SystemClock.elapsedRealtime() - startTime;
        // Requests sent within two seconds of creation wait for the pending action first
        boolean isRecentRestart = elapsedSinceStart < 2000;
        // The payload goes out as an urgent event, and completion is reported through
        // RequestCallback.
        Event dispatchRequest = Event.ofUrgent(request.payload);
        RequestCallback callback = new RequestCallback(this, listener, isRecentRestart, request);
        dispatcher.schedule(dispatchRequest, callback);
    }


}
