package app.inapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.PowerManager;
import android.telecom.Connection;
import android.telecom.RemoteConference;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.chat.ChatMessageVHBase;
import app.chat.ConversationInfoFragment;
import app.chat.ConversationInfoPresenter;
import app.chatinfo.ConversationInfoView;
import app.checks.EqualityHelper;
import app.colors.ContextColors;
import app.constraints.WorkConstraints;
import app.coroutines.CoroutineJob;
import app.coroutines.TaskDispatcher;
import app.credentials.StatsSnapshot;
import app.credentials.StatsStore;
import app.engine.CallController;
import app.engine.CallManager;
import app.engine.UiStateManager;
import app.executors.ResultCallback;
import app.futures.DelegateFuture;
import app.futures.FutureCancellation;
import app.futures.ResultFuture;
import app.ipcall.IpCallControlsFragment;
import app.ipcall.IpCallVideoFragment;
import app.ipcall.SwipeTarget;
import app.ipcall.SwipeTouchListener;
import app.keyboard.KeyboardHelper;
import app.locale.LocaleListHolder;
import app.locale.PlatformLocaleList;
import app.metadata.PendingStats;
import app.call.ScreenOffDetector;
import app.call.WifiScanReceiver;
import app.queue.Dispatcher;
import app.rcs.ProfileUtils;
import app.setup.BadgeHolder;
import app.setup.ImageFragment;
import app.setup.PageModel;
import app.setup.RoleRequestFragment;
import app.setup.SetupWizardMainFragment;
import app.setup.TermsWaitFragment;
import app.stats.StatsFlusher;
import app.storage.LocaleStore;
import app.telecom.NativeConference;
import app.telecom.NativeConnection;
import app.credentials.BroadcastEvent;
import app.ui.base.BaseAppActivity;
import app.ui.base.ToolbarActivity;
import app.util.LogTags;
import app.util.ParcelLogUtils;
import app.util.ReflectiveWorkerFactory;
import app.util.RetryResult;
import app.util.WorkFailure;
import app.viewcompat.ViewTagStore;
import app.workmanager.WorkManagerHolder;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.inapp.InAppContactCardActivity;
import com.daldenia.vm.application.inapp.InAppMessageSearchActivity;
import com.daldenia.vm.application.inapp.InAppRecentSearchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uses the same dispatch scheme as the click listener: actionId picks the branch, and target must
 * match that branch's cast. Any id outside 0 to 28 takes the default branch. Case 10 reuses this
 * class with id 11 to cancel a job.
 */
public final class ViewActionRunnable implements Runnable {
    public final int actionId;
    public final Object target;

    public ViewActionRunnable(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * Writes the latest stats snapshot at most once per change. pendingTask is cleared first, so a
     * change arriving during the flush is free to schedule another run.
     */
    private final void flushStats() {
        StatsFlusher statsFlusher = (StatsFlusher) this.target;
        Map unmodifiableMap = null;
        ((AtomicReference) statsFlusher.pendingTask).set(null);
        // The flusher lock is taken before the snapshot lock. Keep that order wherever both are
        // held.
        synchronized (statsFlusher) {
            // Only a marked reference holds unwritten values. The copy is taken under the
            // snapshot's lock and the mark is then cleared, so later runs write nothing until
            // something marks it again.
            if (((AtomicMarkableReference) statsFlusher.snapshotRef).isMarked()) {
                StatsSnapshot statsSnapshot = (StatsSnapshot) ((AtomicMarkableReference) statsFlusher.snapshotRef).getReference();
                synchronized (statsSnapshot) {
                    unmodifiableMap = Collections.unmodifiableMap(new HashMap(statsSnapshot.values));
                }
                ((AtomicMarkableReference) statsFlusher.snapshotRef).set((StatsSnapshot) ((AtomicMarkableReference) statsFlusher.snapshotRef).getReference(), false);
            }
        }
        // The store write happens outside both locks and uses the unmodifiable copy.
        if (unmodifiableMap != null) {
            PendingStats pendingStats = (PendingStats) statsFlusher.pendingStats;
            ((StatsStore) pendingStats.store).writeStats((String) pendingStats.sessionId, unmodifiableMap, statsFlusher.isInternal);
        }
    }

    // Runs the action selected by actionId.
    @Override // java.lang.Runnable
    public final void run() {
        boolean z = true;
        String str = null;
        Object obj = null;
        int i = 0;
        switch (this.actionId) {
            case 0:
                ((InAppContactCardActivity) this.target).finishAndRemoveTask();
                return;
            case 1:
                BaseInAppFragment baseInAppFragment = (BaseInAppFragment) this.target;
                // Both cached contact lists are cleared together under the repository lock, before
                // the empty view is released.
                if (baseInAppFragment.v() != null) {
                    ContactRepository contactRepository = ContactRepository.getInstance();
                    synchronized (contactRepository.lock) {
                        contactRepository.contacts = null;
                        contactRepository.allContacts = null;
                    }
                    baseInAppFragment.onReleaseEmptyView();
                    return;
                }
                return;
            case 2:
                ((InAppMessageSearchActivity) this.target).finishAndRemoveTask();
                return;
            case 3:
                ((InAppRecentSearchActivity) this.target).finishAndRemoveTask();
                return;
            case 4:
                SwipeTouchListener swipeTouchListener = (SwipeTouchListener) this.target;
                swipeTouchListener.handler.removeCallbacks(swipeTouchListener.hideRunnable);
                for (SwipeTarget swipeTarget : swipeTouchListener.listeners) {
                    swipeTarget.onHide();
                }
                return;
            case 5:
                IpCallVideoFragment ipCallVideoFragment = (IpCallVideoFragment) this.target;
                ipCallVideoFragment.H();
                // Shows the controls and header, switches audio route 0 to 1, resumes video, and
                // posts hideRunnable to run 5000 ms later.
                if (ipCallVideoFragment.H()) {
                    ipCallVideoFragment.setControlsVisible(true);
                    ipCallVideoFragment.setHeaderVisible(true);
                    if (CallManager.getAudioRoute() == 0) {
                        CallManager.setAudioRoute(1);
                    }
                    ipCallVideoFragment.videoController.resume();
                    ipCallVideoFragment.handler.postDelayed(ipCallVideoFragment.hideRunnable, 5000L);
                }
                return;
            case 6:
                IpCallControlsFragment ipCallControlsFragment = (IpCallControlsFragment) this.target;
                // The primary button is enabled only while a session is active. The tint list has
                // one empty state set, which matches every state, so the colour applies
                // unconditionally.
                if (ipCallControlsFragment.E() && CallManager.activeSession != null) {
                    IpCallControlsFragment.setButtonEnabled(ipCallControlsFragment.primaryButton, true);
                    ipCallControlsFragment.primaryButton.setColorFilter(ContextColors.getColor(ipCallControlsFragment.j0(), 2131100019), PorterDuff.Mode.MULTIPLY);
                    ViewTagStore.setBackgroundTintList(ipCallControlsFragment.primaryButton, new ColorStateList(new int[][]{new int[0]}, new int[]{ContextColors.getColor(ipCallControlsFragment.j0(), 2131100020)}));
                    ipCallControlsFragment.updateButtons();
                    return;
                }
                return;
            case 7:
                KeyboardHelper.showKeyboard((View) this.target, 0);
                return;
            case 8:
                ChatMessageVHBase chatMessageVHBase = (ChatMessageVHBase) this.target;
                int position = chatMessageVHBase.e();
                View view = chatMessageVHBase.n;
                Object tag = view.getTag();
                // A row with no message tag, or at position -1 (no adapter position), is not
                // marked displayed.
                if (tag != null && position != -1) {
                    view.getVisibility();
                    ((RcsMessage) tag).setDisplayed();
                    return;
                }
                return;
            case 9:
                ConversationInfoPresenter conversationInfoPresenter = (ConversationInfoPresenter) this.target;
                ConversationInfoView conversationInfoView = conversationInfoPresenter.view;
                if (conversationInfoView != null) {
                    conversationInfoPresenter.bindView((ConversationInfoFragment) conversationInfoView);
                    return;
                }
                return;
            case 10:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                EqualityHelper.requireParameter(constraintTrackingWorker, "this$0");
                // If the future is already cancelled, nothing is started.
                if (!(constraintTrackingWorker.u.value instanceof FutureCancellation)) {
                    Object argument = constraintTrackingWorker.o.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                    if (argument instanceof String) {
                        str = (String) argument;
                    }
                    EqualityHelper.requireValue(LogTags.get(), "get()");
                    // Each failure path below completes the future with WorkFailure: no delegate
                    // class name, a worker that cannot be created, or no stored work spec.
                    if (str == null || str.length() == 0) {
                        ResultFuture resultFuture = constraintTrackingWorker.u;
                        EqualityHelper.requireValue(resultFuture, "future");
                        resultFuture.set(new WorkFailure());
                        return;
                    }
                    ReflectiveWorkerFactory reflectiveWorkerFactory = constraintTrackingWorker.o.e;
                    Context context = constraintTrackingWorker.n;
                    WorkerParameters workerParameters = constraintTrackingWorker.r;
                    reflectiveWorkerFactory.getClass();
                    q1.q_2 worker = ReflectiveWorkerFactory.createWorker(context, str, workerParameters);
                    constraintTrackingWorker.v = worker;
                    if (worker == null) {
                        ResultFuture resultFuture2 = constraintTrackingWorker.u;
                        EqualityHelper.requireValue(resultFuture2, "future");
                        resultFuture2.set(new WorkFailure());
                        return;
                    }
                    WorkManagerHolder workManager = WorkManagerHolder.getInstance(constraintTrackingWorker.n);
                    EqualityHelper.requireValue(workManager, "getInstance(applicationContext)");
                    String workId = constraintTrackingWorker.o.a.toString();
                    EqualityHelper.requireValue(workId, "id.toString()");
                    A1.o_2 workSpec = workManager.database.workDao().getWorkSpec(workId);
                    if (workSpec == null) {
                        ResultFuture resultFuture3 = constraintTrackingWorker.u;
                        EqualityHelper.requireValue(resultFuture3, "future");
                        resultFuture3.set(new WorkFailure());
                        return;
                    }
                    I4.v_2 trackers = workManager.trackers;
                    EqualityHelper.requireValue(trackers, "workManagerImpl.trackers");
                    WorkConstraints constraints = new WorkConstraints(trackers);
                    TaskDispatcher taskDispatcher = (TaskDispatcher) workManager.taskExecutor.dispatcher;
                    EqualityHelper.requireValue(taskDispatcher, "workManagerImpl.workTask\u2026r.taskCoroutineDispatcher");
                    CoroutineJob job = w1.j_2.a(constraints, workSpec, taskDispatcher, constraintTrackingWorker);
                    // Once the future completes, the constraint-tracking job is cancelled through
                    // case 11.
                    constraintTrackingWorker.u.addListener(new ViewActionRunnable(11, job), new ResultCallback(0));
                    // Unmet constraints end this attempt with RetryResult rather than a failure.
                    if (!constraints.isSatisfied(workSpec)) {
                        ResultFuture resultFuture4 = constraintTrackingWorker.u;
                        EqualityHelper.requireValue(resultFuture4, "future");
                        resultFuture4.set(new RetryResult());
                        return;
                    }
                    try {
                        q1.q_2 delegate = constraintTrackingWorker.v;
                        EqualityHelper.requireNonNull(delegate);
                        DelegateFuture startWork = delegate.c();
                        EqualityHelper.requireValue(startWork, "delegate!!.startWork()");
                        // The delegate's result is forwarded by a listener that runs on the
                        // worker's executor.
                        startWork.addListener(new SelectionState(constraintTrackingWorker, 7, startWork), constraintTrackingWorker.o.c);
                        return;
                    } catch (Throwable th) {
                        // If starting the delegate throws, a set t flag, read under lock s, turns
                        // the throw into a retry. Otherwise the result is a failure.
                        synchronized (constraintTrackingWorker.s) {
                            if (constraintTrackingWorker.t) {
                                ResultFuture resultFuture5 = constraintTrackingWorker.u;
                                EqualityHelper.requireValue(resultFuture5, "future");
                                resultFuture5.set(new RetryResult());
                                return;
                            }
                            ResultFuture resultFuture6 = constraintTrackingWorker.u;
                            EqualityHelper.requireValue(resultFuture6, "future");
                            resultFuture6.set(new WorkFailure());
                            return;
                        }
                    }
                } else {
                    return;
                }
            case 11:
                ((CoroutineJob) this.target).cancel(null);
                return;
            case 12:
                ScreenOffDetector screenOffDetector = (ScreenOffDetector) this.target;
                screenOffDetector.getClass();
                // callControl runs only while the screen is not interactive.
                if (!((PowerManager) RcsApplication.requireSystemService("power")).isInteractive()) {
                    screenOffDetector.callControl.run();
                    return;
                }
                return;
            case 13:
                WifiScanReceiver wifiScanReceiver = (WifiScanReceiver) this.target;
                wifiScanReceiver.getClass();
                Context context2 = wifiScanReceiver.context;
                // Below API 28 a scan is requested. From 28 on, the scan is skipped and
                // finishScan(true) is reported directly.
                if (Build.VERSION.SDK_INT < 28) {
                    try {
                        WifiManager wifiManager = (WifiManager) context2.getApplicationContext().getSystemService("wifi");
                        wifiManager.isScanAlwaysAvailable();
                        wifiManager.isWifiEnabled();
                        // A scan that started returns without calling finishScan here.
                        if (wifiManager.startScan()) {
                            return;
                        }
                        RcsLog.e("WlanScanner", "startWlanScan scan failed to start!");
                        // When a scan fails to start, a nonzero min_wifi_signal_strength is
                        // compared with the current RSSI. With -80 as the minimum, -85 reports
                        // false and -70 reports true. A value of zero disables the check.
                        int minSignalStrength = (int) ProfileUtils.getLong(0L, "min_wifi_signal_strength");
                        if (minSignalStrength != 0 && ((WifiManager) context2.getApplicationContext().getSystemService("wifi")).getConnectionInfo().getRssi() < minSignalStrength) {
                            z = false;
                        }
                        wifiScanReceiver.finishScan(z);
                        return;
                    } catch (Exception e2) {
                        RcsLog.e("WlanScanner", "startWlanScan update", e2);
                        wifiScanReceiver.finishScan(false);
                        return;
                    }
                } else {
                    wifiScanReceiver.finishScan(true);
                    return;
                }
            case 14:
                Dispatcher dispatcher = (Dispatcher) this.target;
                // The queue is iterated while holding its monitor, so it cannot race with code
                // that locks the same deque.
                synchronized ((ArrayDeque) dispatcher.queue) {
                    SharedPreferences.Editor edit = ((SharedPreferences) dispatcher.preferences).edit();
                    String key = (String) dispatcher.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) dispatcher.queue).iterator();
                    // Every entry is followed by the separator, the last one included: ["a","b"]
                    // with "," stores "a,b,". An empty queue stores "".
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append((String) dispatcher.separator);
                    }
                    // commit() writes synchronously, and the write still happens inside the lock.
                    edit.putString(key, sb.toString()).commit();
                }
                return;
            case 15:
                BroadcastEvent broadcastEvent = (BroadcastEvent) this.target;
                broadcastEvent.intent.getAction();
                broadcastEvent.completion.complete(null);
                return;
            case 16:
                ((RoleRequestFragment) this.target).proceed();
                return;
            case 17:
                ImageFragment imageFragment = (ImageFragment) ((BadgeHolder) this.target).value;
                // The timeout action is posted to the handler rather than run inline, and only
                // when a page model with a timeout action exists.
                if (imageFragment.U != null && !imageFragment.N) {
                    PageModel pageModel = imageFragment.pageModel;
                    if (pageModel != null) {
                        Runnable runnable = pageModel.timeoutAction;
                        if (runnable != null) {
                            imageFragment.handler.post(runnable);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 18:
                SetupWizardMainFragment setupWizardMainFragment = (SetupWizardMainFragment) this.target;
                Intent logShareIntent = ParcelLogUtils.getLogShareIntent(setupWizardMainFragment.j0());
                // Without a share intent the error is logged and setup proceeds, so this step
                // cannot block setup. Request code 6 identifies the chooser result.
                if (logShareIntent != null) {
                    setupWizardMainFragment.e(Intent.createChooser(logShareIntent, setupWizardMainFragment.z(2131886554)), 6);
                    return;
                }
                RcsLog.e("SetupWizardMainFragment", "actionButton2.run logshare null Intent");
                setupWizardMainFragment.proceed();
                return;
            case 19:
                TermsWaitFragment termsWaitFragment = (TermsWaitFragment) this.target;
                termsWaitFragment.isPaused = true;
                if (termsWaitFragment.isResumed) {
                    // The timeout action runs directly. Any posted copy is then removed from the
                    // handler so it does not run a second time.
                    if (termsWaitFragment.pageModel != null) {
                        Runnable runnable2 = termsWaitFragment.pageModel.timeoutAction;
                        if (runnable2 != null) {
                            runnable2.run();
                        }
                    }
                    if (termsWaitFragment.pageModel != null) {
                        Runnable runnable3 = termsWaitFragment.pageModel.timeoutAction;
                        if (runnable3 != null) {
                            termsWaitFragment.handler.removeCallbacks(runnable3);
                        }
                    }
                    termsWaitFragment.isResumed = true;
                    return;
                }
                return;
            case 20:
                ((AppCompatActivity) this.target).invalidateOptionsMenu();
                return;
            case 21:
                androidx.activity.i_2 i_2Var = (androidx.activity.i_2) this.target;
                // The stored runnable runs at most once, because the field is cleared after it
                // runs.
                Runnable runnable4 = i_2Var.o;
                if (runnable4 != null) {
                    runnable4.run();
                    i_2Var.o = null;
                    return;
                }
                return;
            case 22:
                androidx.activity.k_2.a((androidx.activity.k_2) this.target);
                return;
            case 23:
                Context context3 = (Context) this.target;
                // On API 33+ this is a one-time migration keyed on the
                // AppLocalesMetadataHolderService component. It runs only while that component is
                // not in state 1 (enabled), and enabling it at the end stops later runs.
                if (Build.VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(context3, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    if (context3.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListHolder localeListHolder;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Iterator it2 = androidx.appcompat.app.l_2.t.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                androidx.appcompat.app.l_2 delegate = (androidx.appcompat.app.l_2) ((WeakReference) it2.next()).get();
                                if (delegate != null) {
                                    Context context4 = ((androidx.appcompat.app.x_2) delegate).x;
                                    if (context4 != null) {
                                        obj = context4.getSystemService("locale");
                                        break;
                                    }
                                }
                            }
                            if (obj != null) {
                                LocaleList localeList = androidx.appcompat.app.j_2.a(obj);
                                localeListHolder = new LocaleListHolder(new PlatformLocaleList(localeList));
                            } else {
                                localeListHolder = LocaleListHolder.EMPTY;
                            }
                        } else {
                            localeListHolder = androidx.appcompat.app.l_2.p;
                            if (localeListHolder == null) {
                                localeListHolder = LocaleListHolder.EMPTY;
                            }
                        }
                        // Stored locales are applied only when the reported locale list is empty,
                        // so a list that is already set wins.
                        if (localeListHolder.impl.localeList.isEmpty()) {
                            String storedLocales = LocaleStore.readLocales(context3);
                            Object systemService = context3.getSystemService("locale");
                            if (systemService != null) {
                                androidx.appcompat.app.j_2.b(systemService, androidx.appcompat.app.i_2.a(storedLocales));
                            }
                        }
                        // Flag 1 is PackageManager.DONT_KILL_APP, so enabling the component does
                        // not restart the app.
                        context3.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                androidx.appcompat.app.l_2.s = true;
                return;
            case 24:
                for (Connection connection : ((NativeConnectionService) this.target).getAllConnections()) {
                    NativeConnection nativeConnection = (NativeConnection) connection;
                    // Only local native connections switch to VoIP audio mode.
                    if (nativeConnection != null && nativeConnection.isLocal()) {
                        connection.setAudioModeIsVoip(true);
                    }
                }
                return;
            case 25:
                NativeConference nativeConference = (NativeConference) this.target;
                // The conference is marked active before the call is resumed or the remote
                // conference is unheld. Capabilities are refreshed afterwards in either mode.
                nativeConference.setActive();
                if (nativeConference.useNativeCalls) {
                    if (androidx.viewpager2.widget.b_2.p()) {
                        ((CallController) androidx.viewpager2.widget.b_2.j().o).getClass();
                        RcsCall activeCall = CallManager.getActiveCall();
                        if (activeCall != null) {
                            activeCall.resume();
                        }
                    }
                } else {
                    RemoteConference remoteConference = nativeConference.remoteConference;
                    if (remoteConference != null) {
                        remoteConference.unhold();
                    }
                }
                NativeConnectionService.updateConferenceCapabilities();
                return;
            case 26:
                PendingStats pendingStats = (PendingStats) this.target;
                // Reading the value and clearing the mark under one lock means each marked value
                // is taken only once. The write then happens outside the lock.
                synchronized (pendingStats.valueRef) {
                    if (((AtomicMarkableReference) pendingStats.valueRef).isMarked()) {
                        str = (String) ((AtomicMarkableReference) pendingStats.valueRef).getReference();
                        ((AtomicMarkableReference) pendingStats.valueRef).set(str, false);
                        i = 1;
                    }
                }
                if (i != 0) {
                    ((StatsStore) pendingStats.store).writeValue((String) pendingStats.sessionId, str);
                    return;
                }
                return;
            case 27:
                flushStats();
                return;
            case 28:
                BaseAppActivity baseAppActivity = (BaseAppActivity) this.target;
                baseAppActivity.getClass();
                // The static flags are set before updateStatusView, so the refresh reads the new
                // values.
                BaseAppActivity.appForeground = true;
                BaseAppActivity.statusVisible = false;
                baseAppActivity.updateStatusView();
                return;
            default:
                ToolbarActivity toolbarActivity = (ToolbarActivity) this.target;
                toolbarActivity.getLocalClassName();
                UiStateManager.instance.refresh();
                return;
        }
    }
}
