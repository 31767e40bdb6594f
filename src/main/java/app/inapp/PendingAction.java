package app.inapp;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.StrictMode;
import android.provider.Telephony;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.pnsservices.PnsService;

import app.shared.AppUpdateHolder;
import app.shared.ResultEvent;
import app.shared.SearchResult;
import app.work.LoadTask;
import app.work.CallTracker;
import app.providers.ValueCallback;
import app.providers.ValueHolder;
import app.fonts.FontCallback;
import app.futures.BaseFuture;
import app.futures.CancelledFuture;
import app.futures.ResultFuture;
import app.status.ErrorCodes;
import app.progress.ProgressHolder;
import app.push.MessageReceiver;
import app.deferred.DeferredValue;
import app.deferred.ValueQueue;
import app.async.ExecutorHolder;
import app.chat.ChatAdapter;
import app.chat.ChatFragment;
import app.chat.ChatFragmentPresenter;
import app.chat.SendFileTask;
import app.contacts.ContactRegistry;
import app.credentials.CredentialHandler;
import app.credentials.TokenProvider;
import app.engine.AppModel;
import app.engine.ConfigurationEngineAcs;
import app.engine.SimEngine;
import app.network.RequestThrottler;
import app.setup.SetupWizardMainFragment;
import app.task.TaskResult;
import app.tasks.ErrorHandler;
import app.tasks.ErrorReporter;
import app.tasks.ErrorSession;
import app.util.RetryResult;
import app.dispatch.Dispatcher;
import app.priority.RequestPriority;
import app.records.CredentialStore;
import app.records.StringUtils;
import app.scheduling.RequestBuilder;
import app.scheduling.Scheduler;
import app.reports.ReportCache;
import app.collections.MessageData;
import app.callbacks.ResponseListener;
import app.listeners.ListenerRegistry;
import app.listeners.Listener;
import app.listeners.ResultWrapper;
import app.threads.ThreadConfig;
import app.threads.ResultSource;
import app.results.ResultSink;
import app.checks.EqualityHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Runs one of several deferred actions, selected by {@code taskId}, on the given target and payload.
 */
public final class PendingAction implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object payload;

    /**
     * Note the argument order: target comes first, then taskId, then payload.
     */
    public PendingAction(Object target, int taskId, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    private final void notifyListeners() {
        ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
        ResultEvent resultEvent = (ResultEvent) this.payload;
        synchronized (listenerRegistry.lock) {
            for (Listener listener : (ArrayList<Listener>) listenerRegistry.listeners) {
                listener.onEvent(resultEvent, false);
            }
        }
    }

    /**
     * Each taskId fixes which types target and payload are cast to; a mismatch throws
     * ClassCastException when the task runs.
     */
    @Override
    public final void run() {
        boolean z = false;
        switch (this.taskId) {
            case 0:
                ContactSearchAdapter contactSearchAdapter = (ContactSearchAdapter) this.target;
                ArrayList arrayList = contactSearchAdapter.pendingQueries;
                arrayList.size();
                // Drops the query that just finished; it must be the head the search thread worked
                // on, so the list must not be empty here.
                arrayList.remove(0);
                // Further queries arrived meanwhile, so the stale result is discarded and the next
                // query is searched instead.
                if (arrayList.size() > 0) {
                    contactSearchAdapter.runNextSearch();
                } else {
                    SearchResult searchResult = (SearchResult) this.payload;
                    ((androidx.recyclerview.widget.l_2) searchResult.callback).a(contactSearchAdapter);
                    // Contacts are swapped in only for the last pending query, so the shown list
                    // always matches the latest filter text.
                    contactSearchAdapter.contacts.clear();
                    contactSearchAdapter.contacts.addAll((ArrayList) searchResult.contacts);
                    InAppContactFragment inAppContactFragment = contactSearchAdapter.fragment;
                    if (inAppContactFragment != null && inAppContactFragment.t() != null) {
                        inAppContactFragment.t().runOnUiThread(new ListResetRunnable(inAppContactFragment, 0));
                    }
                }
                return;
            case 1:
                ContactSearchAdapter contactSearchAdapter2 = ((InAppContactFragment) this.target).adapter;
                if (contactSearchAdapter2 != null) {
                    contactSearchAdapter2.enqueueSearch((String) this.payload);
                }
                return;
            case 2:
                LoadTask loadTask = (LoadTask) this.target;
                ResultFuture resultFuture = (ResultFuture) this.payload;
                // A cancelled load cancels the result future instead of computing the value.
                if (!(loadTask.future.state instanceof CancelledFuture)) {
                    resultFuture.complete(loadTask.source.get());
                } else {
                    resultFuture.cancel(true);
                }
                return;
            case 3:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            case 4:
                Context context = ((ChatFragment) this.target).v();
                if (context != null) {
                    ((ChatFragmentPresenter) this.payload).sendEditorText(context);
                    return;
                }
                return;
            case 5:
                ChatFragment chatFragment = (ChatFragment) this.target;
                ChatFragmentPresenter chatFragmentPresenter = (ChatFragmentPresenter) chatFragment.presenter;
                chatFragmentPresenter.getClass();
                RcsConversation rcsConversation = chatFragmentPresenter.conversation;
                boolean canUseRcs = chatFragmentPresenter.canUseRcs();
                ProgressHolder progressHolder = (ProgressHolder) this.payload;
                new SendFileTask(progressHolder, rcsConversation, chatFragmentPresenter, canUseRcs).execute(new Void[0]);
                return;
            case 6:
                ChatFragment chatFragment2 = (ChatFragment) this.target;
                if (chatFragment2.t() == null) {
                    RcsLog.w("ChatFragment", "showData activity null");
                    return;
                }
                RcsConversation rcsConversation2 = (RcsConversation) this.payload;
                ContactRegistry.getInstance().setContacts(rcsConversation2.getParticipants());
                ChatAdapter chatAdapter = chatFragment2.adapter;
                int scrollIndex = -1;
                // Scrolls only when there are unread messages and the unread index lies inside the
                // current message list; otherwise scrollIndex stays -1.
                if (rcsConversation2.getUnreadMessageCount() != 0) {
                    int unreadIndex = chatAdapter.dataset.getUnreadIndex();
                    if (unreadIndex >= 0 && unreadIndex < chatAdapter.messages.size()) {
                        scrollIndex = unreadIndex;
                    }
                }
                chatFragment2.recyclerView.getScrollState();
                if (scrollIndex != -1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) chatFragment2.recyclerView.getLayoutManager();
                    // Jump to the first unread message only while the list is idle
                    if (linearLayoutManager != null && chatFragment2.recyclerView.getScrollState() == 0) {
                        linearLayoutManager.K = scrollIndex;
                        linearLayoutManager.L = 0;
                        LinearLayoutManager.SavedState savedState = linearLayoutManager.M_3;
                        if (savedState != null) {
                            // Clearing the saved anchor keeps a pending restored position from
                            // overriding the new scroll target.
                            savedState.n = -1;
                        }
                        linearLayoutManager.w0();
                    }
                }
                ((ChatActivity) chatFragment2.listener).updateContactBadge();
                return;
            case 7:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                TaskResult taskResult = (TaskResult) this.payload;
                EqualityHelper.checkNotNullParameter(constraintTrackingWorker, "this$0");
                // The flag check and completion happen under the worker's lock so a concurrent
                // change to the flag cannot interleave between them.
                synchronized (constraintTrackingWorker.s) {
                    if (constraintTrackingWorker.t) {
                        ResultFuture resultFuture2 = constraintTrackingWorker.u;
                        EqualityHelper.checkNotNullExpressionValue(resultFuture2, "future");
                        int retryCode = ErrorCodes.retryCode;
                        // When the flag is set, a retry result is reported instead of the task's
                        // own result.
                        resultFuture2.setValue(new RetryResult());
                    } else {
                        constraintTrackingWorker.u.complete(taskResult);
                    }
                }
                return;
            case 8:
                ((CredentialHandler) this.target).handleIntent((Intent) this.payload);
                return;
            case 9:
                ResponseListener responseListener = (ResponseListener) this.payload;
                MultiWrapper multiWrapper = FirebaseMessaging.k;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                // Any exception from fetching is routed into the listener's task rather than
                // thrown on this thread.
                try {
                    responseListener.onSuccess(firebaseMessaging.a());
                    return;
                } catch (Exception e) {
                    responseListener.task.setException(e);
                    return;
                }
            case 10:
                ResponseListener responseListener2 = (ResponseListener) this.payload;
                TokenProvider tokenProvider = (TokenProvider) this.target;
                try {
                    responseListener2.onSuccess(tokenProvider.getToken());
                    return;
                } catch (Exception e) {
                    responseListener2.task.setException(e);
                    return;
                }
            case 11:
                ((InputMethodManager) ((SetupWizardMainFragment) this.target).j0().getSystemService("input_method")).showSoftInput((EditText) this.payload, 1);
                return;
            case 12:
                int serviceState = PnsService.state;
                ((PnsService) this.target).getClass();
                AppUpdateHolder appUpdateHolder = AppUpdateHolder.getInstance();
                RemoteMessage remoteMessage = (RemoteMessage) this.payload;
                // The data map is built once and cached on the message; later runs reuse it.
                if (remoteMessage.o == null) {
                    // Collect the application data entries, skipping reserved keys
                    MessageData messageData = new MessageData();
                    BaseBundle bundle = remoteMessage.n;
                    for (String str : bundle.keySet()) {
                        Object obj = bundle.get(str);
                        if (obj instanceof String) {
                            String str2 = (String) obj;
                            // Only string values are kept, and keys prefixed google. or gcm., plus
                            // from, message_type and collapse_key, are left out.
                            if (!str.startsWith("google.") && !str.startsWith("gcm.") && !str.equals("from") && !str.equals("message_type") && !str.equals("collapse_key")) {
                                messageData.put(str, str2);
                            }
                        }
                    }
                    remoteMessage.o = messageData;
                }
                MessageData messageData2 = remoteMessage.o;
                for (MessageReceiver messageReceiver : (HashSet<MessageReceiver>) appUpdateHolder.receivers) {
                    // A receiver that is not ready skips this message; nothing is queued for it
                    // later.
                    if (messageReceiver.isReady()) {
                        messageReceiver.onMessage(messageData2);
                        continue;
                    }
                    RcsLog.w("PnsIntegration", "handleMessage receiver not ready!");
                }
                return;
            case 13:
                int tokenServiceState = PnsService.state;
                ((PnsService) this.target).getClass();
                AppUpdateHolder.getInstance().onNewToken((String) this.payload);
                return;
            case 14:
                DeferredValue deferredValue = (DeferredValue) this.target;
                ValueHolder valueHolder = (ValueHolder) this.payload;
                // A second provide throws; the value can be set only once.
                if (deferredValue.value != DeferredValue.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ValueCallback valueCallback;
                // Callback and value are swapped under the lock, but the callback runs outside it
                // so it cannot deadlock on this object; a null callback here throws
                // NullPointerException.
                synchronized (deferredValue) {
                    valueCallback = deferredValue.callback;
                    deferredValue.callback = null;
                    deferredValue.value = valueHolder;
                }
                valueCallback.onValue(valueHolder);
                return;
            case 15:
                ValueQueue valueQueue = (ValueQueue) this.target;
                ValueHolder valueHolder2 = (ValueHolder) this.payload;
                synchronized (valueQueue) {
                    // Until values exist, holders are parked as waiters; afterwards their contents
                    // are added directly.
                    if (valueQueue.values == null) {
                        valueQueue.waiters.add(valueHolder2);
                    } else {
                        valueQueue.values.add(valueHolder2.get());
                    }
                }
                return;
            case 16:
                Runnable runnable = (Runnable) this.payload;
                CallTracker callTracker = (CallTracker) this.target;
                callTracker.getClass();
                // release runs even when the runnable throws, so the tracker count stays balanced.
                try {
                    runnable.run();
                    return;
                } finally {
                    callTracker.release();
                }
            case 17:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                // Priority and StrictMode policy are applied to the current thread before the
                // payload runs, so they also persist for anything else run later on it.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.payload).run();
                return;
            case 18:
                Callable callable = (Callable) this.target;
                ResultSink resultSink = (ResultSource) ((androidx.viewpager2.widget.b_2) this.payload).o;
                try {
                    resultSink.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    resultSink.setException(e);
                    return;
                }
            case 19:
                Boolean bool = Boolean.FALSE;
                ((ErrorReporter) this.target).markReported((String) this.payload, bool);
                return;
            case 20:
                ErrorHandler errorHandler = (ErrorHandler) this.target;
                ErrorReporter errorReporter = errorHandler.reporter;
                Thread thread = Thread.currentThread();
                errorReporter.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                ErrorSession errorSession = errorReporter.session;
                // Nothing is written while an error session is busy or when no session id exists.
                if (errorSession == null || !errorSession.busy.get()) {
                    // Event time is in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
                    long timestampSeconds = currentTimeMillis / 1000L;
                    String sessionId = errorReporter.getCurrentSessionId();
                    if (sessionId != null) {
                        errorReporter.eventWriter.writeEvent((Throwable) this.payload, thread, sessionId, "error", timestampSeconds, false);
                    }
                }
                return;
            case 21:
                ErrorHandler errorHandler2 = (ErrorHandler) this.target;
                String str3 = (String) this.payload;
                ReportCache reportCache = errorHandler2.reporter.cache;
                reportCache.getClass();
                // Input is cut to 1024 characters before comparing, so strings differing only past
                // that point count as equal.
                String truncate = StringUtils.truncate(1024, str3);
                synchronized ((AtomicMarkableReference) reportCache.lastReport) {
                    String str4 = (String) ((AtomicMarkableReference) reportCache.lastReport).getReference();
                    // Null-safe comparison: z is true only when the new value differs from the
                    // stored one.
                    if (truncate == null ? str4 != null : !truncate.equals(str4)) {
                        z = true;
                    }
                    if (z) {
                        ((AtomicMarkableReference) reportCache.lastReport).set(truncate, true);
                    } else {
                        // An unchanged value neither updates the reference nor queues a write.
                        return;
                    }
                }
                ((ExecutorHolder) reportCache.executor).queue.post(new QueuedAction(26, reportCache));
                return;
            case 22:
                ArrayList arrayList2 = (ArrayList) this.payload;
                Context context2 = (Context) this.target;
                try {
                    try {
                        // One address uses the single-recipient thread lookup; several use the set
                        // form, which also drops duplicates. Either call creates the thread if
                        // absent.
                        long orCreateThreadId = arrayList2.size() == 1 ? Telephony.Threads.getOrCreateThreadId(context2, (String) arrayList2.get(0)) : Telephony.Threads.getOrCreateThreadId(context2, new HashSet(arrayList2));
                        context2.getContentResolver().delete(Uri.withAppendedPath(Telephony.Sms.Conversations.CONTENT_URI, "" + orCreateThreadId), null, null);
                        Cursor query = context2.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[]{"thread_id", "_id"}, null, null, null);
                        if (query != null) {
                            // MMS rows are matched to the thread by scanning all of them, and each
                            // match is deleted by _id one at a time.
                            while (query.moveToNext()) {
                                long threadId = query.getLong(query.getColumnIndexOrThrow("thread_id"));
                                if (threadId == orCreateThreadId) {
                                    long messageId = query.getLong(query.getColumnIndexOrThrow("_id"));
                                    context2.getContentResolver().delete(Telephony.Mms.CONTENT_URI, "_id=" + messageId, null);
                                }
                            }
                            query.getCount();
                            query.close();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        RcsLog.e("NativeMessaging", "deleteAllNativeMessages", e);
                        return;
                    }
                } catch (Exception e) {
                    RcsLog.e("NativeMessaging", "deleteAllNativeMessages", e);
                    return;
                }
            case 23:
                ReportCache reportCache2 = (ReportCache) this.target;
                ((CredentialStore) reportCache2.store).save((String) reportCache2.key, (List) this.payload);
                return;
            case 24:
                RequestThrottler requestThrottler = (RequestThrottler) this.target;
                requestThrottler.getClass();
                try {
                    Dispatcher dispatcher = requestThrottler.dispatcher;
                    RequestPriority requestPriority = RequestPriority.HIGHEST;
                    RequestBuilder request = ((RequestBuilder) dispatcher.factory).withPriority(requestPriority);
                    Scheduler.getInstance().queue.enqueue(request, 1);
                } catch (Exception ignored) {
                }
                ((CountDownLatch) this.payload).countDown();
                return;
            case 25:
                int schedulerState = JobInfoSchedulerService.n;
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                return;
            case 26:
                notifyListeners();
                return;
            case 27:
                ResultWrapper resultWrapper = (ResultWrapper) this.target;
                BaseFuture resultFuture4 = (ResultFuture) this.payload;
                // Only propagates cancellation; an uncancelled wrapper leaves the result future
                // untouched.
                if (resultWrapper.future.state instanceof CancelledFuture) {
                    resultFuture4.cancel(true);
                    return;
                }
                return;
            case 28:
                ConfigurationEngineAcs configurationEngineAcs = (ConfigurationEngineAcs) this.target;
                configurationEngineAcs.getClass();
                Intent pendingIntent = (Intent) this.payload;
                RcsApplication.instance.getApplicationContext().startActivity(pendingIntent);
                configurationEngineAcs.clearPendingState();
                AppModel.hideSetupWizards();
                // Kills the process after launching the intent, so the pending state must be
                // cleared and wizards hidden first.
                System.exit(0);
                return;
            // Covers every taskId above 28; a null intent just skips the launch.
            default:
                ((SimEngine) this.target).clearSimReceiver();
                AppModel.hideSetupWizards();
                Intent intent = (Intent) this.payload;
                if (intent != null) {
                    RcsApplication.instance.getApplicationContext().startActivity(intent);
                    return;
                }
                return;
        }
    }
}
