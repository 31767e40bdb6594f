package app.dispatch;

import app.adapters.AdapterContext;
import app.adapters.ContextHolder;
import app.async.Task;
import app.auth.Credential;
import app.auth.CredentialRefresher;
import app.batching.EventBatcher;
import app.cache.ReferenceReleaser;
import app.chat.ChatFragment;
import app.checks.EqualityHelper;
import app.client.DebugLog;
import app.collections.ImmutableEmptySet;
import app.credentials.CombineContinuation;
import app.credentials.CompletionContinuation;
import app.database.InvalidationObserver;
import app.database.InvalidationTracker;
import app.errors.Errors;
import app.events.EventListener;
import app.events.ResultEvent;
import app.events.StatusEvent;
import app.futures.PendingResult;
import app.helpers.ToastHelper;
import app.inapp.MultiWrapper;
import app.ipcall.CallOverlay;
import app.ipcall.IpCallVideoFragment;
import app.iteration.EntryIterator;
import app.menu.SuspendableMenu;
import app.mq.MQSession;
import app.navigation.Entry;
import app.navigation.Navigator;
import app.processing.ProcessingTask;
import app.query.Logger2;
import app.references.TrackedReference;
import app.screens.Refreshable;
import app.selection.Selector;
import app.sets.IntList;
import app.setup.BaseTutorialActivity;
import app.sqlite.CleanupStatement;
import app.sqlite.DatabaseHolder;
import app.tasks.CancelableTask;
import app.ui.ViewAnimations;
import app.views.ViewTagStore;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.G_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.p0_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.daldenia.rcssdk.RcsChatbotDirectory;
import com.daldenia.vm.application.setupwizard.TutorialActivity;

import persistence.handlers.TaskSource;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.Lock;

// Runnable that performs one of several unrelated actions on its target, chosen by the action code.
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(); any code outside 0 to 28 falls to the default branch, which
     * treats the target as an RcsChatbotDirectory.
     */
    public final int action;
    /**
     * Its runtime type must match what the chosen action casts it to, or run() throws
     * ClassCastException.
     */
    public final Object target;

    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * The MQSession argument is not kept; the runnable only holds the ProcessingTask and always
     * runs action 10.
     */
    public ActionRunnable(ProcessingTask session, MQSession mq) {
        this.action = 10;
        this.target = session;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((TelephonyUtils) this.target).refresh();
                return;
            case 1:
                DebugLog client = ((TelephonyUtils) ((MultiWrapper) this.target).target).connection;
                client.log(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 2:
                ((IpCallFragment) this.target).failureHandler.handleFailure(
                        new ConnectionResult(4));
                return;
            case 3:
                ViewAnimations.animateVisibility(
                        ((IpCallVideoFragment) this.target).callOverlay.rootView, 4);
                return;
            case 4:
                CallOverlay overlay = (CallOverlay) this.target;
                overlay.updateTimer();
                // Reposts the same runnable, so the timer updates about once a second until it is
                // removed from the view's queue.
                overlay.rootView.postDelayed(this, 1000L);
                return;
            case 5:
                ((ChatFragment) this.target).actionButton.setVisibility(8);
                return;
            case 6:
                Refreshable screen = (Refreshable) this.target;
                screen.refresh();
                return;
            case 7:
                ReferenceReleaser releaser = (ReferenceReleaser) this.target;
                // Releases references as they get enqueued; the loop never ends.
                while (true) {
                    try {
                        while (true) {
                            // remove() blocks until a reference is enqueued, so this thread only
                            // wakes when there is work.
                            releaser.release(
                                    (TrackedReference) ((ReferenceQueue) releaser.referenceQueue).remove());
                        }
                    } catch (InterruptedException ex) {
                        // Restores the interrupt flag; the outer loop then calls remove() again,
                        // which throws at once while the flag is set.
                        Thread.currentThread().interrupt();
                    }
                }
            case 8:
                CredentialRefresher refresher = (CredentialRefresher) this.target;
                if (refresher.isEnabled()) {
                    Credential credential = refresher.store.load();
                    refresher.clock.getClass();
                    long currentTime = System.currentTimeMillis();
                    // A credential whose expiry is still ahead only reschedules the check; the
                    // refresh below runs once the expiry is now or past.
                    if (new Date(currentTime).before(credential.expiry)) {
                        refresher.scheduleNext();
                        return;
                    }

                    TaskSource source = (TaskSource) refresher.handler;
                    Task access = source.loadAccess();
                    Task refresh = source.loadRefresh();
                    // Both loads must finish before the continuation combines them.
                    Task both = ToastHelper.whenAll(access, refresh);

                    CombineContinuation continuation =
                            new CombineContinuation(refresher, access, refresh, 2);
                    ScheduledExecutorService executor = refresher.executor;
                    Task flow = both.then(executor, continuation);

                    CompletionContinuation completion =
                            new CompletionContinuation(refresher, 6, flow);
                    // The completion listener is attached through another whenAll, so it fires
                    // once the flow has finished, whether it succeeded or failed, and runs on the
                    // refresher's executor.
                    ToastHelper.whenAll(flow).addListener(executor, completion);
                    return;
                }
                return;
            case 9:
                ((EventBatcher) this.target).flush();
                return;
            case 10:
                ProcessingTask task = (ProcessingTask) this.target;
                // A disposed task skips the update, so late posts after disposal do nothing.
                if (!task.disposed) {
                    Navigator navigator = task.navigator;
                    Entry entry = null;
                    ArrayList entries = navigator.history.entries;
                    if (!entries.isEmpty()) {
                        // The last history entry is the top; an empty history sets the top to
                        // null.
                        entry = (Entry) entries.get(entries.size() - 1);
                    }
                    navigator.setTop(entry);
                    Iterator iterator = navigator.listeners.iterator();
                    // Any registered listener counts as an error here, so this branch only passes
                    // with an empty listener list.
                    if (iterator.hasNext()) {
                        throw Errors.unexpectedElement(iterator);
                    }
                }
                return;
            case 11:
                ((Selector) this.target).select(0);
                return;
            case 12:
                ResultEvent resultEvent = (ResultEvent) this.target;
                EventListener resultListener = resultEvent.listener;
                if (resultListener != null) {
                    resultListener.onEvent(resultEvent);
                    return;
                }
                return;
            case 13:
                StatusEvent statusEvent = (StatusEvent) this.target;
                EventListener statusListener = statusEvent.listener;
                if (statusListener != null) {
                    statusListener.onEvent(statusEvent);
                    return;
                }
                return;
            case 14:
                try {
                    ((androidx.media2.common.a_2) ((PendingResult) this.target).get())
                            .getClass();
                    return;
                } catch (ExecutionException | InterruptedException ex) {
                    return;
                }
            case 15:
                CancelableTask cancelable =
                        ((AdapterContext) ((ContextHolder) this.target).context).activeTask;
                if (cancelable != null) {
                    cancelable.cancel(true);
                    return;
                }
                return;
            case 16:
                // Collects the invalidated table ids under the read lock, then notifies the observers.
                InvalidationTracker tracker = (InvalidationTracker) this.target;
                Lock lock = tracker.database.readWriteLock.readLock();
                EqualityHelper.checkNotNullExpression(lock, "readWriteLock.readLock()");
                lock.lock();
                Set invalidated;
                try {
                    // The check is skipped when the tracker is not ready, when another pass has
                    // already cleared the pending flag, or when a transaction is open.
                    // compareAndSet makes only one pass consume the flag.
                    if (!tracker.isInitialized()
                            || !tracker.pending.compareAndSet(true, false)
                            || tracker.database.openHelper().getHolder().inTransaction()) {
                        return;
                    }
                    DatabaseHolder holder = tracker.database.openHelper().getHolder();
                    holder.beginTransaction();
                    try {
                        invalidated = loadInvalidatedIds();
                        holder.setTransactionSuccessful();
                    } finally {
                        holder.endTransaction();
                    }
                } catch (IllegalStateException ignored) {
                    // A closed or failing database gives an empty set, so no observers are
                    // notified for this pass.
                    invalidated = ImmutableEmptySet.INSTANCE;
                } catch (SQLiteException sqLiteException) {
                    invalidated = ImmutableEmptySet.INSTANCE;
                } finally {
                    // Unlocks on every path, including the early return above.
                    lock.unlock();
                    tracker.getClass();
                }
                if (!invalidated.isEmpty()) {
                    // Observers are notified outside the read lock but while holding the observer
                    // map's monitor, so registration waits until notification ends.
                    synchronized (tracker.observers) {
                        Iterator iterator2 = tracker.observers.iterator();
                        while (true) {
                            EntryIterator iterator3 = (EntryIterator) iterator2;
                            if (!iterator3.hasNext()) {
                                return;
                            }
                            InvalidationObserver observer =
                                    (InvalidationObserver) ((Map.Entry) iterator3.next()).getValue();
                            observer.onInvalidated(invalidated);
                        }
                    }
                }
                return;
            case 17:
                BaseTutorialActivity activity = (TutorialActivity) this.target;
                // With no skips left, the tutorial ends at once.
                if (activity.remainingSkips == 0) {
                    activity.finishTutorial();
                    return;
                } else {
                    int position = activity.pager.getCurrentItem();
                    int pageCount = activity.getPageCount();
                    int elapse = 0;
                    if (pageCount != 1) {
                        // On the last page, it walks back over skippable pages and uses up one
                        // skip; otherwise it tries to move one page forward.
                        if (activity.pager.getCurrentItem() >= pageCount - 1) {
                            while (position >= 0
                                    && activity.isPageSkippable(position)) {
                                position--;
                            }
                            if (activity.remainingSkips > 0) {
                                activity.remainingSkips = activity.remainingSkips - 1;
                            }
                        } else if (activity.trySkipPage(position, true)) {
                            position++;
                        }
                        int distance = Math.abs(position - activity.pager.getCurrentItem());
                        int toCurrentPage = activity.pager.getCurrentItem();
                        if (position != toCurrentPage) {
                            activity.setCurrentPage(position);
                            if (activity.remainingSkips != 0) {
                                // Only a move that still leaves skips makes a follow-up advance;
                                // the delay grows with the number of pages moved.
                                elapse = distance;
                            }
                        }
                    }
                    if (elapse != 0) {
                        Handler handler = activity.handler;
                        ActionRunnable advanceRunnable = activity.advanceRunnable;
                        long delayBase = activity.delayBase;
                        double delayFactor = activity.delayFactor;
                        double steps = elapse;
                        handler.postDelayed(advanceRunnable,
                                Math.round((Math.sqrt(steps) + steps) * delayFactor / 2.0) + delayBase);
                        return;
                    }
                    return;
                }
            case 18:
                try {
                    androidx.activity.j_2.r((androidx.appcompat.app.g) this.target);
                    return;
                } catch (IllegalStateException ex2) {
                    // Only the state-loss error after onSaveInstanceState is ignored; any other
                    // IllegalStateException is rethrown.
                    if (!TextUtils.equals(
                            ex2.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw ex2;
                    }
                    return;
                }
            case 19:
                G_2 menuHost = (G_2) this.target;
                androidx.appcompat.app.s_2 menuProvider = menuHost.e;
                Menu menu = menuHost.F();
                SuspendableMenu menuBuilder = menu instanceof SuspendableMenu ? (SuspendableMenu) menu : null;
                if (menuBuilder != null) {
                    // Updates stay suspended while the menu is rebuilt, and the finally block
                    // always resumes them.
                    menuBuilder.suspendUpdates();
                }
                try {
                    menu.clear();
                    if (!menuProvider.onCreatePanelMenu(0, menu)
                            || !menuProvider.onPreparePanel(0, null, menu)) {
                        // If creating or preparing the panel fails, the menu is left empty instead
                        // of half filled.
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.resumeUpdates();
                    }
                }
            case 20:
                p0_2 appCompatTextView = (p0_2) this.target;
                appCompatTextView.y = null;
                appCompatTextView.drawableStateChanged();
                return;
            case 21:
                ((Toolbar) this.target).u();
                return;
            case 22:
                androidx.core.widget.g autoScroller = (androidx.core.widget.g) this.target;
                if (!autoScroller.B) {
                    return;
                }
                boolean needsReset = autoScroller.z;
                androidx.core.widget.a_2 scroller = autoScroller.n;
                // The first pass after a start resets the scroller's start, stop and last-delta
                // times.
                if (needsReset) {
                    autoScroller.z = false;
                    long nowTime = AnimationUtils.currentAnimationTimeMillis();
                    scroller.e = nowTime;
                    scroller.g_2 = -1L;
                    scroller.f = nowTime;
                    scroller.h = 0.5f;
                }
                // Stops once the ramp-down time after stopping has passed, or when no more
                // scrolling is needed.
                if (scroller.g_2 > 0L
                        && AnimationUtils.currentAnimationTimeMillis()
                                > scroller.g_2 + scroller.i) {
                    autoScroller.B = false;
                    return;
                } else if (!autoScroller.e()) {
                    autoScroller.B = false;
                    return;
                } else {
                    if (autoScroller.A) {
                        autoScroller.A = false;
                        long after = SystemClock.uptimeMillis();
                        // Sends a cancel event (action 3) once, so the view drops any touch it is
                        // tracking before auto-scrolling.
                        MotionEvent obtain = MotionEvent.obtain(after, after, 3, 0.0f, 0.0f, 0);
                        autoScroller.p.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    if (scroller.f == 0L) {
                        throw new RuntimeException(
                                "Cannot compute scroll delta before calling start()");
                    }
                    long time = AnimationUtils.currentAnimationTimeMillis();
                    float normal = scroller.a(time);
                    long deltaTime = time - scroller.f;
                    scroller.f = time;
                    // Uses the curve 4n - 4n^2, which peaks at n = 0.5. For example, with n = 0.5
                    // and 16 ms elapsed, the value is 1 * 16 = 16 before scaling.
                    float deltaValue =
                            (((-4.0f * normal) * normal) + (4.0f * normal)) * deltaTime;
                    int delta = (int) (deltaValue * scroller.d);
                    autoScroller.D.scrollListBy(delta);
                    WeakHashMap weakHashMap = ViewTagStore.tags;
                    // Reposts on the next animation frame, so scrolling goes on until a stop
                    // condition clears the flag.
                    autoScroller.p.postOnAnimation(this);
                    return;
                }
            case 23:
                synchronized (this) {
                    ((androidx.databinding.h_2) this.target).p = false;
                }
                // Drain the references that have already been cleared.
                while (androidx.databinding.h_2.x.poll() != null) {
                }
                // If the view is detached, the work waits for attach; remove-then-add keeps the
                // listener registered only once.
                if (!((androidx.databinding.h_2) this.target).q.isAttachedToWindow()) {
                    View container = ((androidx.databinding.h_2) this.target).q;
                    androidx.databinding.f_2 listener = androidx.databinding.h_2.y;
                    container.removeOnAttachStateChangeListener(listener);
                    ((androidx.databinding.h_2) this.target).q.addOnAttachStateChangeListener(listener);
                    return;
                } else {
                    ((androidx.databinding.h_2) this.target).d0();
                    return;
                }
            case 24:
                Object obj;
                synchronized (((androidx.lifecycle.v_2) this.target).a) {
                    obj = ((androidx.lifecycle.v_2) this.target).f;
                    ((androidx.lifecycle.v_2) this.target).f = androidx.lifecycle.v_2.k_3;
                }
                ((androidx.lifecycle.v_2) this.target).j(obj);
                return;
            case 25:
                androidx.recyclerview.widget.s_2 scrollIndicator = (androidx.recyclerview.widget.s_2) this.target;
                int state = scrollIndicator.A;
                ValueAnimator valueAnimator = scrollIndicator.z;
                switch (state) {
                    case 1:
                        valueAnimator.cancel();
                    // State 1 falls through on purpose, cancelling the running animation and then
                    // fading out from the current value like state 2.
                    case 2:
                        scrollIndicator.A = 3;
                        valueAnimator.setFloatValues(
                                (Float) valueAnimator.getAnimatedValue(), 0.0f);
                        valueAnimator.setDuration(500L);
                        valueAnimator.start();
                        return;
                    default:
                        return;
                }
            case 26:
                ((StaggeredGridLayoutManager) this.target).M0();
                return;
            case 27:
                com.bumptech.glide.k_2 target = (com.bumptech.glide.k_2) this.target;
                target.p.i(target);
                return;
            case 28:
                // Flag 1 asks for the soft keyboard to be shown implicitly.
                View editText = (EditText) this.target;
                ((InputMethodManager)
                        editText.getContext().getSystemService("input_method"))
                        .showSoftInput(editText, 1);
                return;
            default:
                RcsChatbotDirectory directory = (RcsChatbotDirectory) this.target;
                directory.completeRefresh();
                return;
        }
    }

    public IntList loadInvalidatedIds() {
        InvalidationTracker tracker = (InvalidationTracker) this.target;
        IntList changedSet = new IntList();
        Cursor cursor = tracker.database.query(
                new Logger2(
                        "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 3),
                null);
        try {
            while (cursor.moveToNext()) {
                changedSet.add(cursor.getInt(0));
            }
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                com.bumptech.glide.c_2.d(cursor, throwable);
            }
        }
        com.bumptech.glide.c_2.d(cursor, null);
        IntList invalidationTables = com.bumptech.glide.c_2.c(changedSet);
        // The modification log is cleaned up only when some table was invalidated.
        if (!invalidationTables.items.isEmpty()) {
            if (((InvalidationTracker) this.target).cleanupStatement == null) {
                throw new IllegalStateException("Required value was null.");
            }
            CleanupStatement cleanupStatement =
                    ((InvalidationTracker) this.target).cleanupStatement;
            if (cleanupStatement == null) {
                throw new IllegalArgumentException("Required value was null.");
            }

            cleanupStatement.execute();
        }
        return invalidationTables;
    }
}
