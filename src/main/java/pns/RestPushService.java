/*
 * Connects push notifications about incoming calls to a REST backend: it tracks each announced
 * call and reports its progress with HTTP requests. The constructor builds and starts a private
 * request queue. Every request goes through enqueue, with a URL from buildUrl made of the backend
 * address, an endpoint path and IDs. Registration sends the own number, name and a config token,
 * and keeps its argument so that a wakeup push can repeat it. A call push adds an entry to the
 * calls map. That entry is then reported started, forwarded while it is still waiting after a
 * retry, or reported ended and removed by onCallChanged.
 */
package pns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import java.util.Map;
import connection.ConnectionFactory;
import app.credentials.RetryTask;
import persistence.handlers.CallbackDispatcher;
import app.engine.UserAgentManager;
import app.callforward.CallForwardListener;
import app.storage.ResponseHandler;
import http.DiskCache;
import http.TextRequest;
import network.CacheWorker;
import network.ConversationAdapter;
import network.NetworkWorker;
import network.ResponseCallback;
import push.PushServiceBase;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;
import support.CacheDirSupplier;
import support.NetworkClient;

/* Sub class of {@link PushServiceBase} which handles push notifications through a REST backend */
public final class RestPushService extends PushServiceBase {
    // Queue used to send all requests
    public final ConversationAdapter requestQueue;
    // Push notification backend id, first path part of the user registration URL
    public final String clientId;
    // Backend URI (server address)
    public final String backendUri;
    // Push token from the last registration, used again on wakeup
    public String pendingUser;
    /**
     * Maps call ID strings to CallEntry values. An entry is added by a call push and removed once
     * its call ends or disconnects.
     */
    public final HashMap calls;
    /**
     * This class only reads userId and deviceId from these preferences, and a missing key gives
     * null in every URL built from it.
     */
    public final SharedPreferences prefs;

    public RestPushService(final Context context) {
        super(5);

        calls = new HashMap();

        RcsLog.e("PnsDaldeniaRest", "getClientId unknown package %s", "com.example.voiceapp");

        prefs = context.getSharedPreferences("pns_preferences", 0);

        // Build the request queue, stop any running workers and start new ones
        final NetworkClient network = new NetworkClient(new ConnectionFactory(6));
        final Context applicationContext = context.getApplicationContext();
        final CacheDirSupplier cacheDir = new CacheDirSupplier(applicationContext, 3);
        final ConversationAdapter queue = new ConversationAdapter(new DiskCache(cacheDir), network);
        final CacheWorker oldCacheWorker = queue.cacheWorker;
        // Workers already attached to the new queue are stopped before fresh ones start, so the
        // same queues never get a second set of workers.
        if (oldCacheWorker != null) {
            oldCacheWorker.quit();
        }
        for (final NetworkWorker worker : queue.networkWorkers) {
            if (worker != null) {
                worker.quit = true;
                worker.interrupt();
            }
        }
        (queue.cacheWorker = new CacheWorker(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery)).start();
        // One network worker is started for each slot of the workers array, so the array length
        // sets how many network workers run.
        for (int i = 0; i < queue.networkWorkers.length; i++) {
            final NetworkWorker worker = new NetworkWorker(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.networkWorkers[i] = worker;
            worker.start();
        }
        requestQueue = queue;
        // Both backend values are read once here, so later profile changes are not seen by this
        // instance.
        clientId = ProfileUtils.getPushNotificationBackendId();
        final String[] defaults = DefaultSettings.CONNECTION_METHODS;
        backendUri = ProfileUtils.getString("push_notification_backend_uri", null);
    }

    public final void enqueue(final String url, final int method, final ResponseCallback listener) {
        final ConversationAdapter requestQueue = this.requestQueue;

        // The request is added to the queue's current set under its lock and stamped with the next
        // sequence number. It then goes straight to the network queue, or to the cache queue when
        // it is marked for caching.
        final TextRequest request = new TextRequest(method, url, listener, new CallbackDispatcher(8));

        request.queue = requestQueue;
        synchronized (requestQueue.currentRequests) {
            requestQueue.currentRequests.add(request);
        }
        request.sequence = requestQueue.sequenceGenerator.incrementAndGet();
        request.addMarker("add-to-queue");
        requestQueue.onRequestAdded();

        if (!request.shouldCache) {
            requestQueue.networkQueue.add(request);
        } else {
            requestQueue.cacheQueue.add(request);
        }

    }

    public final String getUserId() {
        return this.prefs.getString("userId", null);
    }

    /* URL format:
     * <backend_uri>/<request>/<userId>/<deviceId>[/<callId>]
     */
    public final String buildUrl(final String request, final String userId, final String deviceId, final String callId) {
        // E.g. backendUri B, request api/call/ended, user u1, device d1 and call c9 give
        // B/api/call/ended/u1/d1/c9. Without a call ID the URL ends at the device.
        String url = Concat.j(Concat.j(this.backendUri + "/" + request, "/", userId), "/", deviceId);

        if (callId != null) {
            url = Concat.j(url, "/", callId);
        }
        return url;
    }

    /* A wakeup push registers again with the saved token. A call push starts tracking the call
     * and reports it started when the call is already known, otherwise schedules a retry.
     */
    @Override
    public final void onPushReceived(final Map data) {
        final String callId = (String)data.getOrDefault("callId", null);
        final String callFrom = (String)data.getOrDefault("callFrom", null);
        final String type = (String)data.getOrDefault("type", null);

        // A push without a type is dropped before anything else is done.
        if (type == null) {
            return;
        }

        // The type match ignores case. A wakeup registers again with the last registered value,
        // which is null if no registration has happened since construction.
        if (type.equalsIgnoreCase("wakeup")) {
            final String user = this.pendingUser;

            registerToken(user);
        } else if (!TextUtils.isEmpty(callId)) {
            CallEntry entry;
            if (!TextUtils.isEmpty(callFrom)) {
                entry = (CallEntry)this.calls.get(callId);
                // A push for a call that is already tracked is ignored, so duplicates neither
                // replace the entry nor send a second report.
                if (entry != null) {
                    return;
                }
                final RcsUseragent ua = UserAgentManager.getUseragent();

                // Without a user agent the call is neither looked up nor tracked, so a later push
                // for the same ID is handled afresh.
                if (ua == null) {
                    RcsLog.w("PnsDaldeniaRest", "onIncomingPush null UA");
                    return;
                }

                entry = new CallEntry();
                entry.callId = callId;
                // State 1 marks the entry as waiting, and both onRetryFinished and onCallChanged
                // check it.
                entry.state = 1;

                // When the user agent doesn't know the call yet, this stays null until
                // onCallChanged attaches the call.
                entry.call = ua.mCalls.findByCallId(callId);

                this.calls.put(callId, entry);
            } else {
                return;
            }

            // A known call is reported started at once and set to 3, so onCallChanged won't report
            // it again. Otherwise a retry task is posted after 500 ms.
            if (entry.call != null) {
                final SharedPreferences prefs = this.prefs;
                final String url = buildUrl("api/call/started", getUserId(), prefs.getString("deviceId", null), entry.callId);

                enqueue(url, 0, new ResponseHandler(12));
                entry.state = 3;
            } else {
                ((Handler)this.handler).postDelayed(new RetryTask(this, null, true), 500);
            }
        }
    }

    /* Registers the user at the backend. The given push token is kept for later wakeups. */
    @Override
    public final void registerToken(final String userId) {
        // The URL takes the number, name and token from configuration, not from the argument,
        // which is only kept in pendingUser.
        final String userNumber = FeatureUtils.getOwnNumber();
        final String userName = FeatureUtils.getConfigString(4015);
        final String userToken = FeatureUtils.getConfigString(4048);

        this.pendingUser = userId;
        try {
            // Each part is URL encoded as UTF-8, which every Java platform supports, so the catch
            // is not expected to run.
            final String user = URLEncoder.encode(userNumber, "utf-8");
            final String name = URLEncoder.encode(userName, "utf-8");
            final String token = URLEncoder.encode(userToken, "utf-8");
            String url = this.clientId;
            // With client ID c, number n, name m and token t this builds B/api/user/c/n/m/t, with
            // the client ID in the user slot of buildUrl.
            url = buildUrl("api/user", url, user, name);

            url = Concat.j(url, "/", token);
            this.enqueue(url, 2, new RestResponseListener(this, 0));
        } catch (UnsupportedEncodingException e) {
            RcsLog.e("PnsDaldeniaRest", "onPnsRegisterUser", e);
        }

    }

    /* Sends a forward request to the backend for every call still waiting for its SIP call,
     * adding the local contact when it is known.
     */
    @Override
    public final void onRetryFinished() {
        // Only entries still in state 1 are forwarded. This method doesn't change their state, so
        // a later retry forwards them again.
        final Set callsId = this.calls.keySet();

        for (final Object obj : callsId) {
            final CallEntry entry = (CallEntry)this.calls.get(obj);
            if (entry != null && entry.state == 1) {
                final RcsUseragent ua = UserAgentManager.getUseragent();
                // A missing user agent skips only this entry, and the remaining entries are still
                // tried.
                if (ua == null) {
                    RcsLog.w("PnsDaldeniaRest", "forwardCall null UA");
                    continue;
                }
                final String number = ua.getLocalContact();
                // userId and deviceId
                getUserId();
                SharedPreferences prefs = this.prefs;
                prefs.getString("deviceId", null);
                // The local contact is appended when known, e.g.
                // B/api/call/forward/u1/d1/c9/contact.
                String url = buildUrl("api/call/forward", getUserId(), prefs.getString("deviceId", null), entry.callId);
                if (!TextUtils.isEmpty(number)) {
                    url = Concat.j(url, "/", number);
                }
                enqueue(url, 0, new CallForwardListener(entry));
            }
        }
    }

    /* For a tracked call: when it ends or disconnects, report the end to the backend and stop tracking it.
     * Otherwise report it as started, once.
     */
    @Override
    public final void onCallChanged(final RcsCall entry) {
        final String callId = entry.getCallId();
        // An empty call ID is handled like a missing one, and changes to calls never announced by
        // push are also ignored.
        final String id = !TextUtils.isEmpty(callId) ? callId : null;

        if (id != null) {
            final CallEntry entry2 = (CallEntry)this.calls.get(id);

            if (entry2 != null) {

                // A call that was announced before the user agent knew it gets its RcsCall
                // attached on its first change.
                if (entry2.call == null) {
                    entry2.call = entry;
                }

                // Both ended and disconnecting stop tracking. Because the entry is removed, a
                // later ENDED after DISCONNECTING finds nothing and sends no second report.
                if (entry.getState() == RcsCall.CallState.RCS_CALL_STATE_ENDED || entry.getState() == RcsCall.CallState.RCS_CALL_STATE_DISCONNECTING) {
                    final SharedPreferences prefs = this.prefs;
                    final String url = buildUrl("api/call/ended", getUserId(), prefs.getString("deviceId", null), entry2.callId);

                    enqueue(url, 0, new ResponseHandler(12));
                    this.calls.remove(entry2.callId);
                } else if (entry2.state != 3) {
                    final SharedPreferences prefs = this.prefs;
                    final String url2 = buildUrl("api/call/started", getUserId(), prefs.getString("deviceId", null), entry2.callId);

                    enqueue(url2, 0, new ResponseHandler(12));
                    entry2.state = 3;
                }
            }
        }
    }
}
