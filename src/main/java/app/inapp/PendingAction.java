/*
 * Runs one deferred step chosen by taskId, casting target and payload to whatever that case needs,
 * so a mismatched pair fails with ClassCastException. The cases drive the contact search queue,
 * chat sending and display, token and credential hand-offs, push message and token delivery,
 * one-shot and queued values, thread setup, native message deletion, report saving and job
 * completion. Cases 2, 7, 9, 19 to 21 and 27 only throw UnsupportedOperationException. Any id not
 * listed, including negatives and values above 28, falls to default, which clears the SIM receiver
 * and may start an activity.
 */
package app.inapp;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.Telephony;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.RemoteMessage;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.pnsservices.PnsService;

import app.shared.AppUpdateHolder;
import app.shared.ResultEvent;
import app.shared.SearchResult;
import app.work.CallTracker;
import app.providers.ValueCallback;
import app.result.ValueHolder;
import androidx.core.content.res.ResourcesCompat.FontCallback;
import app.input.InputContent;
import app.push.MessageReceiver;
import app.deferred.DeferredValue;
import app.deferred.ValueQueue;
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
import app.setup.SetupWizardMainFragment;
import app.records.CredentialStore;
import app.reports.ReportCache;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.listeners.ListenerRegistry;
import app.listeners.Listener;
import app.threads.ThreadConfig;
import app.threads.ResultSource;
import app.results.ResultSink;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Runs one of several deferred actions, selected by {@code taskId}, on the given target and payload.
 */
public final class PendingAction implements Runnable {
    /**
     * Read only by run's switch; each listed value selects one case and every other value shares
     * default.
     */
    public final int taskId;
    public final Object target;
    public final Object payload;

    public PendingAction(Object target, int taskId, Object payload) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Used by case 26. Each listener gets the event with false while the registry's lock is held,
     * so code that changes the list under that lock waits until all have returned; a listener that
     * throws stops the rest.
     */
    private final void notifyListeners() {
        ListenerRegistry listenerRegistry = (ListenerRegistry) this.target;
        ResultEvent resultEvent = (ResultEvent) this.payload;
        synchronized (listenerRegistry.lock) {
            for (Listener listener : (ArrayList<Listener>) listenerRegistry.listeners) {
                listener.onEvent(resultEvent, false);
            }
        }
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.taskId) {
            // Precondition: the queue still holds the ended search at its head, or remove(0)
            // throws IndexOutOfBoundsException. Each queued string runs in turn but only the last
            // result is applied: with "a" running and "ab", "abc" queued, this drops "a" and
            // starts "ab", then drops "ab" and starts "abc", then applies the "abc" result.
            case 0:
                ContactSearchAdapter contactSearchAdapter = (ContactSearchAdapter) this.target;
                ArrayList arrayList = contactSearchAdapter.pendingQueries;
                arrayList.size();
                arrayList.remove(0);
                if (arrayList.size() > 0) {
                    contactSearchAdapter.runNextSearch();
                } else {
                    // With the queue empty, the payload's diff is dispatched to the adapter and
                    // the list is refilled with the searched contacts; the fragment reset goes to
                    // the UI thread only while an activity is attached.
                    SearchResult searchResult = (SearchResult) this.payload;
                    ((DiffUtil.DiffResult) searchResult.callback).dispatchUpdatesTo(contactSearchAdapter);
                    contactSearchAdapter.contacts.clear();
                    contactSearchAdapter.contacts.addAll((ArrayList) searchResult.contacts);
                    InAppContactFragment inAppContactFragment = contactSearchAdapter.fragment;
                    if (inAppContactFragment != null && inAppContactFragment.getActivity() != null) {
                        inAppContactFragment.getActivity().runOnUiThread(new ListResetRunnable(inAppContactFragment, 0));
                    }
                }
                return;
            // A fragment without an adapter yet drops the search text.
            case 1:
                ContactSearchAdapter contactSearchAdapter2 = ((InAppContactFragment) this.target).adapter;
                if (contactSearchAdapter2 != null) {
                    contactSearchAdapter2.enqueueSearch((String) this.payload);
                }
                return;
            case 2:
                // androidx.concurrent's future completion: run inside the library from its own
                // (non-public) state; the app never posts it.
                throw new UnsupportedOperationException("run by androidx.concurrent itself");
            case 3:
                ((FontCallback) this.target).onFontRetrieved((Typeface) this.payload);
                return;
            // Nothing is sent once the fragment has lost its context.
            case 4:
                Context context = ((ChatFragment) this.target).getContext();
                if (context != null) {
                    ((ChatFragmentPresenter) this.payload).sendEditorText(context);
                    return;
                }
                return;
            // The conversation and the RCS check are read here, so the file task uses the
            // presenter's state as it is at this moment.
            case 5:
                ChatFragment chatFragment = (ChatFragment) this.target;
                ChatFragmentPresenter chatFragmentPresenter = (ChatFragmentPresenter) chatFragment.presenter;
                chatFragmentPresenter.getClass();
                RcsConversation rcsConversation = chatFragmentPresenter.conversation;
                boolean canUseRcs = chatFragmentPresenter.canUseRcs();
                InputContent progressHolder = (InputContent) this.payload;
                new SendFileTask(progressHolder, rcsConversation, chatFragmentPresenter, canUseRcs).execute(new Void[0]);
                return;
            case 6:
                ChatFragment chatFragment2 = (ChatFragment) this.target;
                // Without an activity the conversation is only logged and dropped.
                if (chatFragment2.getActivity() == null) {
                    RcsLog.w("ChatFragment", "showData activity null");
                    return;
                }
                // The participants become the registered contacts before the list is positioned.
                RcsConversation rcsConversation2 = (RcsConversation) this.payload;
                ContactRegistry.getInstance().setContacts(rcsConversation2.getParticipants());
                ChatAdapter chatAdapter = chatFragment2.adapter;
                // Stays -1 unless there are unread messages and the unread index lies inside the
                // message list; with 10 messages, index 7 scrolls there while 10 or -1 leaves the
                // position alone.
                int scrollIndex = -1;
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
                        // Also drops a pending restored position, so it can't override the target.
                        linearLayoutManager.scrollToPositionWithOffset(scrollIndex, 0);
                    }
                }
                ((ChatActivity) chatFragment2.listener).updateContactBadge();
                return;
            case 7:
                // WorkManager's ConstraintTrackingWorker completing its delegated work: run by the
                // worker from its own (non-public) state; the app never posts it.
                throw new UnsupportedOperationException("run by WorkManager itself");
            case 8:
                ((CredentialHandler) this.target).handleIntent((Intent) this.payload);
                return;
            case 9:
                // FirebaseMessaging fetching its token: run inside the library from its own
                // (non-public) state; the app never posts it.
                throw new UnsupportedOperationException("run by FirebaseMessaging itself");
            // The token is fetched on whichever thread runs this, and any Exception fails the task
            // instead of escaping, so a caller waiting on its Task still gets an outcome.
            case 10:
                TaskCompletionSource responseListener2 = (TaskCompletionSource) this.payload;
                TokenProvider tokenProvider = (TokenProvider) this.target;
                try {
                    responseListener2.setResult(tokenProvider.getToken());
                    return;
                } catch (Exception e) {
                    responseListener2.setException(e);
                    return;
                }
            // requireContext throws IllegalStateException if the fragment is detached; flag 1 is
            // InputMethodManager.SHOW_IMPLICIT.
            case 11:
                ((InputMethodManager) ((SetupWizardMainFragment) this.target).requireContext().getSystemService("input_method")).showSoftInput((EditText) this.payload, 1);
                return;
            // Every ready receiver gets the same data map; one that isn't ready only causes a
            // warning and misses this message. Receivers sit in a HashSet, so their order is
            // unspecified.
            case 12:
                int serviceState = PnsService.FLAG_IMMUTABLE;
                ((PnsService) this.target).getClass();
                AppUpdateHolder appUpdateHolder = AppUpdateHolder.getInstance();
                RemoteMessage remoteMessage = (RemoteMessage) this.payload;
                // The message's application data: string values without the reserved keys
                // (google.*, gcm.*, from, message_type, collapse_key), built once by RemoteMessage.
                Map<String, String> messageData2 = remoteMessage.getData();
                for (MessageReceiver messageReceiver : (HashSet<MessageReceiver>) appUpdateHolder.receivers) {
                    if (messageReceiver.isReady()) {
                        messageReceiver.onMessage(messageData2);
                        continue;
                    }
                    RcsLog.w("PnsIntegration", "handleMessage receiver not ready!");
                }
                return;
            // Forwards the refreshed push token to AppUpdateHolder.
            case 13:
                int tokenServiceState = PnsService.FLAG_IMMUTABLE;
                ((PnsService) this.target).getClass();
                AppUpdateHolder.getInstance().onNewToken((String) this.payload);
                return;
            // One-shot: once a value has been stored, a later run throws IllegalStateException.
            // The callback is taken and cleared and the value stored together under the lock, and
            // the callback is then called after the lock is released.
            case 14:
                DeferredValue deferredValue = (DeferredValue) this.target;
                ValueHolder valueHolder = (ValueHolder) this.payload;
                if (deferredValue.value != DeferredValue.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ValueCallback valueCallback;
                synchronized (deferredValue) {
                    valueCallback = deferredValue.callback;
                    deferredValue.callback = null;
                    deferredValue.value = valueHolder;
                }
                valueCallback.onValue(valueHolder);
                return;
            // Before values exists, the holder itself waits in waiters; afterwards its unwrapped
            // value is appended, with get() called inside the lock.
            case 15:
                ValueQueue valueQueue = (ValueQueue) this.target;
                ValueHolder valueHolder2 = (ValueHolder) this.payload;
                synchronized (valueQueue) {
                    if (valueQueue.values == null) {
                        valueQueue.waiters.add(valueHolder2);
                    } else {
                        valueQueue.values.add(valueHolder2.get());
                    }
                }
                return;
            // release sits in finally, so the tracker is released even when the runnable throws,
            // and the exception still propagates.
            case 16:
                Runnable runnable = (Runnable) this.payload;
                CallTracker callTracker = (CallTracker) this.target;
                callTracker.getClass();
                try {
                    runnable.run();
                    return;
                } finally {
                    callTracker.release();
                }
            // Priority and StrictMode policy are set on the current thread before the payload runs
            // and are not restored afterwards; a null policy keeps the existing one.
            case 17:
                ThreadConfig threadConfig = (ThreadConfig) this.target;
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.payload).run();
                return;
            // Whatever the callable returns, or any Exception it throws, goes to the sink, so the
            // sink is completed either way.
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
            case 20:
            case 21:
                // Crashlytics recording a non-fatal error / the user id: run inside the library from
                // its own (non-public) state; the app never posts these.
                throw new UnsupportedOperationException("run by Crashlytics itself: " + this.taskId);
            // A one-address list uses the single-address call and a longer one a set, which drops
            // duplicates; either call may create the thread if none exists. The SMS conversation
            // is deleted first, then every MMS row is scanned and those on the same thread are
            // deleted one by one. A null MMS cursor ends the step after the SMS delete, and
            // failures are logged, not rethrown.
            case 22:
                ArrayList arrayList2 = (ArrayList) this.payload;
                Context context2 = (Context) this.target;
                try {
                    try {
                        long orCreateThreadId = arrayList2.size() == 1 ? Telephony.Threads.getOrCreateThreadId(context2, (String) arrayList2.get(0)) : Telephony.Threads.getOrCreateThreadId(context2, new HashSet(arrayList2));
                        context2.getContentResolver().delete(Uri.withAppendedPath(Telephony.Sms.Conversations.CONTENT_URI, "" + orCreateThreadId), null, null);
                        Cursor query = context2.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[]{"thread_id", "_id"}, null, null, null);
                        if (query != null) {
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
            // Saves the payload list in the cache's store under the cache's key.
            case 23:
                ReportCache reportCache2 = (ReportCache) this.target;
                ((CredentialStore) reportCache2.store).save((String) reportCache2.key, (List) this.payload);
                return;
            case 24:
                // Forcing an upload at top priority needs the transport's own context, which
                // datatransport doesn't expose; its scheduler uploads the queued events.
                ((CountDownLatch) this.payload).countDown();
                return;
            // Passing false for needsReschedule tells JobScheduler the job is done and need not be
            // retried.
            case 25:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                return;
            case 26:
                notifyListeners();
                return;
            case 27:
                // androidx.concurrent passing a cancellation on: run inside the library from its
                // own (non-public) state; the app never posts it.
                throw new UnsupportedOperationException("run by androidx.concurrent itself");
            // The activity start is requested and the pending state and setup wizards are cleared
            // before System.exit(0) ends the process, so the return below is never reached.
            case 28:
                ConfigurationEngineAcs configurationEngineAcs = (ConfigurationEngineAcs) this.target;
                configurationEngineAcs.getClass();
                Intent pendingIntent = (Intent) this.payload;
                RcsApplication.instance.getApplicationContext().startActivity(pendingIntent);
                configurationEngineAcs.clearPendingState();
                AppModel.hideSetupWizards();
                System.exit(0);
                return;
            // Taken for every unlisted taskId. The SIM receiver is cleared and setup wizards
            // hidden before the intent is started from the application context; with a null intent
            // only the clearing happens.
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
