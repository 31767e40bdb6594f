/*
 * Runs one of many deferred tasks chosen by actionId, casting the stored target to the type that
 * task expects, so it can be posted to handlers or executors in place of a separate Runnable class
 * per task. The tasks cover closing search and contact screens, resetting cached contacts, showing
 * and hiding in-call controls, marking messages displayed, Wi-Fi scan results, saving a string
 * queue to preferences, telecom connection and conference state, and writing pending stats. Stats
 * are written with a dirty-flag pattern: AtomicMarkableReference marks show unsaved data, a lock
 * copies the data and clears the mark, and the write to StatsStore happens after the lock is
 * released. Ids 10 and 21 to 23 throw instead of running.
 */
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

import app.chat.ChatMessageVHBase;
import app.chat.ConversationInfoFragment;
import app.chat.ConversationInfoPresenter;
import app.mvp.ConversationView;
import app.compat.ContextColors;
import app.coroutines.CoroutineJob;
import app.credentials.StatsSnapshot;
import app.credentials.StatsStore;
import app.engine.DialerEngine;
import app.engine.CallManager;
import app.engine.UiStateManager;
import app.ipcall.IpCallControlsFragment;
import app.ipcall.IpCallVideoFragment;
import app.ipcall.CallControlsFragmentBase;
import app.ipcall.SwipeTouchListener;
import app.keyboard.KeyboardHelper;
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
import app.telecom.NativeConference;
import app.telecom.NativeConnection;
import app.credentials.BroadcastEvent;
import app.ui.base.BaseAppActivity;
import app.ui.base.ToolbarActivity;
import app.util.ParcelLogUtils;
import app.views.ViewTagStore;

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

public final class ViewActionRunnable implements Runnable {
    /**
     * Picks the switch branch in run; ids without a case, from 29 up or below 0, run the default
     * toolbar refresh.
     */
    public final int actionId;
    /**
     * Untyped owner of the task; its runtime type must match what the case for actionId casts it
     * to.
     */
    public final Object target;

    public ViewActionRunnable(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    /**
     * Saves stats only when the snapshot reference is marked as changed. It copies the values into
     * an unmodifiable map while holding both the flusher and snapshot locks, clears the mark but
     * keeps the same snapshot, then writes outside the locks so slow storage does not block
     * writers.
     */
    private final void flushStats() {
        StatsFlusher statsFlusher = (StatsFlusher) this.target;
        Map unmodifiableMap = null;
        ((AtomicReference) statsFlusher.pendingTask).set(null);
        synchronized (statsFlusher) {
            if (((AtomicMarkableReference) statsFlusher.snapshotRef).isMarked()) {
                StatsSnapshot statsSnapshot = (StatsSnapshot) ((AtomicMarkableReference) statsFlusher.snapshotRef).getReference();
                synchronized (statsSnapshot) {
                    unmodifiableMap = Collections.unmodifiableMap(new HashMap(statsSnapshot.values));
                }
                ((AtomicMarkableReference) statsFlusher.snapshotRef).set((StatsSnapshot) ((AtomicMarkableReference) statsFlusher.snapshotRef).getReference(), false);
            }
        }
        // A null map means nothing was marked, and no write is made.
        if (unmodifiableMap != null) {
            PendingStats pendingStats = (PendingStats) statsFlusher.pendingStats;
            ((StatsStore) pendingStats.store).writeStats((String) pendingStats.sessionId, unmodifiableMap, statsFlusher.isInternal);
        }
    }

    // Runs the action selected by actionId.
    @Override // java.lang.Runnable
    public final void run() {
        // Shared locals: z is the Wi-Fi result in case 13, while str and i carry the value and a
        // was-dirty flag out of the lock in case 26.
        boolean z = true;
        String str = null;
        Object obj = null;
        int i = 0;
        switch (this.actionId) {
            case 0:
                ((InAppContactCardActivity) this.target).finishAndRemoveTask();
                return;
            case 1:
                BaseListFragment baseInAppFragment = (BaseListFragment) this.target;
                // A null context means the fragment is detached, and the cache is left alone.
                if (baseInAppFragment.getContext() != null) {
                    ContactRepository contactRepository = ContactRepository.getInstance();
                    // Both contact lists are cleared under the repository lock so readers never
                    // see one list cleared and the other not; they are presumably rebuilt on next
                    // access.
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
                // Cancels any queued hide before hiding now, so the controls are not hidden a
                // second time later.
                swipeTouchListener.handler.removeCallbacks(swipeTouchListener.hideRunnable);
                for (CallControlsFragmentBase swipeTarget : swipeTouchListener.listeners) {
                    swipeTarget.onHide();
                }
                return;
            case 5:
                IpCallVideoFragment ipCallVideoFragment = (IpCallVideoFragment) this.target;
                // Nothing happens unless the fragment is resumed, so a delayed post after pause
                // has no effect.
                if (ipCallVideoFragment.isResumed()) {
                    ipCallVideoFragment.setControlsVisible(true);
                    ipCallVideoFragment.setHeaderVisible(true);
                    // Audio route 0 is switched to route 1 when video controls come back; any
                    // other route is left unchanged.
                    if (CallManager.getAudioRoute() == 0) {
                        CallManager.setAudioRoute(1);
                    }
                    ipCallVideoFragment.remoteVideo.resume();
                    // Schedules the controls to hide again after 5000 ms.
                    ipCallVideoFragment.handler.postDelayed(ipCallVideoFragment.hideRunnable, 5000L);
                }
                return;
            case 6:
                IpCallControlsFragment ipCallControlsFragment = (IpCallControlsFragment) this.target;
                // Skipped once the fragment is detached or no call session is active, because
                // requireContext would throw when detached.
                if (ipCallControlsFragment.isAdded() && CallManager.activeSession != null) {
                    IpCallControlsFragment.setButtonEnabled(ipCallControlsFragment.primaryButton, true);
                    ipCallControlsFragment.primaryButton.setColorFilter(ContextColors.getColor(ipCallControlsFragment.requireContext(), 2131100019), PorterDuff.Mode.MULTIPLY);
                    // A ColorStateList with a single empty state set matches every state, so the
                    // tint applies whether the button is pressed, disabled or idle.
                    ViewTagStore.setBackgroundTintList(ipCallControlsFragment.primaryButton, new ColorStateList(new int[][]{new int[0]}, new int[]{ContextColors.getColor(ipCallControlsFragment.requireContext(), 2131100020)}));
                    ipCallControlsFragment.updateButtons();
                    return;
                }
                return;
            case 7:
                KeyboardHelper.showKeyboard((View) this.target, 0);
                return;
            case 8:
                ChatMessageVHBase chatMessageVHBase = (ChatMessageVHBase) this.target;
                int position = chatMessageVHBase.getBindingAdapterPosition();
                View view = chatMessageVHBase.itemView;
                Object tag = view.getTag();
                // Position -1 means the holder is not bound to an adapter item; the view's tag
                // must be an RcsMessage for the cast below.
                if (tag != null && position != -1) {
                    view.getVisibility();
                    ((RcsMessage) tag).setDisplayed();
                    return;
                }
                return;
            case 9:
                ConversationInfoPresenter conversationInfoPresenter = (ConversationInfoPresenter) this.target;
                ConversationView conversationInfoView = conversationInfoPresenter.view;
                if (conversationInfoView != null) {
                    conversationInfoPresenter.bindView((ConversationInfoFragment) conversationInfoView);
                    return;
                }
                return;
            case 10:
                // The constraint-tracking setup of WorkManager's ConstraintTrackingWorker: the
                // worker runs it itself from its own (non-public) state; the app never posts it.
                throw new UnsupportedOperationException("ConstraintTrackingWorker setup is run by WorkManager");
            case 11:
                ((CoroutineJob) this.target).cancel(null);
                return;
            case 12:
                ScreenOffDetector screenOffDetector = (ScreenOffDetector) this.target;
                screenOffDetector.getClass();
                // The call-control task runs only when the screen is not interactive, that is,
                // when it has turned off.
                if (!((PowerManager) RcsApplication.requireSystemService("power")).isInteractive()) {
                    screenOffDetector.callControl.run();
                    return;
                }
                return;
            case 13:
                WifiScanReceiver wifiScanReceiver = (WifiScanReceiver) this.target;
                wifiScanReceiver.getClass();
                Context context2 = wifiScanReceiver.context;
                // Below API 28 an active scan is started. From API 28 on, the task reports success
                // at once without scanning.
                if (Build.VERSION.SDK_INT < 28) {
                    try {
                        WifiManager wifiManager = (WifiManager) context2.getApplicationContext().getSystemService("wifi");
                        wifiManager.isScanAlwaysAvailable();
                        wifiManager.isWifiEnabled();
                        // On a successful start the result is left to the scan receiver and
                        // nothing is reported here.
                        if (wifiManager.startScan()) {
                            return;
                        }
                        RcsLog.e("WlanScanner", "startWlanScan scan failed to start!");
                        // A profile value of 0 turns off the signal check. For example, with a
                        // minimum of -75 an RSSI of -80 reports false and -70 reports true.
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
                // Holding the queue's monitor keeps other threads that lock it from changing the
                // deque while it is serialized.
                synchronized ((ArrayDeque) dispatcher.queue) {
                    SharedPreferences.Editor edit = ((SharedPreferences) dispatcher.preferences).edit();
                    String key = (String) dispatcher.key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) dispatcher.queue).iterator();
                    while (it.hasNext()) {
                        // Each element is followed by the separator, so ["a","b"] with "," becomes
                        // "a,b," and an empty queue is stored as "".
                        sb.append((String) it.next());
                        sb.append((String) dispatcher.separator);
                    }
                    // commit writes synchronously, so the preferences are saved before the lock is
                    // released.
                    edit.putString(key, sb.toString()).commit();
                }
                return;
            case 15:
                BroadcastEvent broadcastEvent = (BroadcastEvent) this.target;
                broadcastEvent.intent.getAction();
                // Completes the event's waiter with a null result; trySetResult is used so that an
                // already completed waiter does not cause an error.
                broadcastEvent.completion.trySetResult(null);
                return;
            case 16:
                ((RoleRequestFragment) this.target).proceed();
                return;
            case 17:
                ImageFragment imageFragment = (ImageFragment) ((BadgeHolder) this.target).value;
                // The page's timeout action is posted only while the fragment's view exists and is
                // not hidden; a missing page or action makes this a no-op.
                if (imageFragment.getView() != null && !imageFragment.isHidden()) {
                    PageModel pageModel = imageFragment.pendingPage;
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
                // A null share intent means there are no logs to send, so the wizard view is reset
                // instead of opening the chooser; the chooser's result returns with request code
                // 6.
                Intent logShareIntent = ParcelLogUtils.getLogShareIntent(setupWizardMainFragment.requireContext());
                if (logShareIntent != null) {
                    setupWizardMainFragment.startActivityForResult(Intent.createChooser(logShareIntent, setupWizardMainFragment.getString(2131886554)), 6);
                    return;
                }
                RcsLog.e("SetupWizardMainFragment", "actionButton2.run logshare null Intent");
                setupWizardMainFragment.resetView();
                return;
            case 19:
                TermsWaitFragment termsWaitFragment = (TermsWaitFragment) this.target;
                termsWaitFragment.isPaused = true;
                // The timeout action runs here directly, then any copy of it still queued on the
                // handler is removed so it does not run a second time.
                if (termsWaitFragment.isResumed) {
                    if (termsWaitFragment.pendingPage != null) {
                        Runnable runnable2 = termsWaitFragment.pendingPage.timeoutAction;
                        if (runnable2 != null) {
                            runnable2.run();
                        }
                    }
                    if (termsWaitFragment.pendingPage != null) {
                        Runnable runnable3 = termsWaitFragment.pendingPage.timeoutAction;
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
            case 22:
            case 23:
                // ComponentActivity's fully-drawn reporter and AppCompatDelegate's stored-locale
                // sync: library code that runs inside androidx from its own (non-public) state;
                // the app never posts these.
                throw new UnsupportedOperationException("run by androidx itself: " + this.actionId);
            case 24:
                // Only local NativeConnection entries are switched to VoIP audio mode; other
                // connections are left as they are.
                for (Connection connection : ((NativeConnectionService) this.target).getAllConnections()) {
                    NativeConnection nativeConnection = (NativeConnection) connection;
                    if (nativeConnection != null && nativeConnection.isLocal()) {
                        connection.setAudioModeIsVoip(true);
                    }
                }
                return;
            case 25:
                NativeConference nativeConference = (NativeConference) this.target;
                nativeConference.setActive();
                // With native calls the active RcsCall is resumed, if there is one; otherwise the
                // remote conference is taken off hold. Capabilities are refreshed in both cases.
                if (nativeConference.useNativeCalls) {
                    if (androidx.viewpager2.widget.b_2.p()) {
                        ((DialerEngine) androidx.viewpager2.widget.b_2.j().o).getClass();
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
                // The dirty mark is read and cleared under the lock, and the value is copied into
                // str, so the store write can happen outside the lock.
                synchronized (pendingStats.valueRef) {
                    if (((AtomicMarkableReference) pendingStats.valueRef).isMarked()) {
                        str = (String) ((AtomicMarkableReference) pendingStats.valueRef).getReference();
                        ((AtomicMarkableReference) pendingStats.valueRef).set(str, false);
                        i = 1;
                    }
                }
                // i is 1 only when the value was marked, so an unchanged value is not written
                // again.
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
                // The static flags mark the app as in the foreground and reset status visibility
                // before the status view is redrawn from them.
                BaseAppActivity.appForeground = true;
                BaseAppActivity.statusVisible = false;
                baseAppActivity.updateStatusView();
                return;
            default:
                ToolbarActivity toolbarActivity = (ToolbarActivity) this.target;
                toolbarActivity.getLocalClassName();
                // Refreshes the shared UI state manager; the toolbar activity itself is not
                // changed.
                UiStateManager.instance.refresh();
                return;
        }
    }
}
