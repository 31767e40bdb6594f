/*
 * Dispatches a posted task to one of many unrelated actions: the action code fixed at construction
 * picks a branch, which casts the stored target to the type that branch needs and calls into it.
 * Each code must be paired with a target of the matching type, or run throws ClassCastException.
 * Some branches outlive one call: the call timer reposts this same instance each second, and the
 * reference release branch blocks until its thread is interrupted. Any code outside 0 to 28 falls
 * to the default branch, which treats the target as a chatbot directory.
 */
package app.dispatch;

import app.adapter.AdapterContext;
import app.adapters.ContextHolder;
import app.auth.Credential;
import app.auth.CredentialRefresher;
import app.batching.EventBatcher;
import app.cache.ReferenceReleaser;
import app.chat.ChatFragment;
import app.checks.EqualityHelper;
import app.client.DebugLog;
import app.credentials.CombineContinuation;
import app.credentials.CompletionContinuation;
import app.errors.Errors;
import app.event.EventListener;
import app.shared.ResultEvent;
import app.events.StatusEvent;
import app.futures.PendingResult;
import app.inapp.MultiWrapper;
import app.ipcall.CallOverlay;
import app.ipcall.IpCallVideoFragment;
import app.mq.MQSession;
import app.navigation.Entry;
import app.navigation.Navigator;
import app.processing.ProcessingTask;
import app.references.TrackedReference;
import app.screens.Refreshable;
import app.selection.Selector;
import app.tabs.BaseActivity;
import app.tasks.CancelableTask;
import app.ui.ViewAnimations;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.daldenia.rcssdk.RcsChatbotDirectory;
import com.daldenia.vm.application.setupwizard.TutorialActivity;

import ipc.TelephonyUtils;
import persistence.handlers.TaskSource;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;

// Runnable that performs one of several unrelated actions on its target, chosen by the action code.
public final class ActionRunnable implements Runnable {

    /**
     * Chooses the branch in run; because it is final, a reposted instance always repeats the same
     * action.
     */
    public final int action;
    /**
     * Cast by the chosen branch, so its runtime type must match that branch.
     */
    public final Object target;

    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    /**
     * Fixes the code at 10, the branch that sets the task's navigator top from its history.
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
                // Reaches the connection log through the wrapper's wrapped telephony object and
                // records a sign-out disconnect, prefixed by the log object's runtime class name.
                DebugLog client = ((TelephonyUtils) ((MultiWrapper) this.target).target).connection;
                client.log(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            // Reports a failure to the fragment's failure handler with a fixed ConnectionResult
            // status.
            case 2:
                ((IpCallFragment) this.target).failureHandler.handleFailure(
                        new ConnectionResult(4));
                return;
            case 3:
                // INVISIBLE, unlike GONE, keeps the overlay's layout space while hiding it.
                ViewAnimations.animateVisibility(
                        ((IpCallVideoFragment) this.target).callOverlay.rootView, View.INVISIBLE);
                return;
            case 4:
                CallOverlay overlay = (CallOverlay) this.target;
                overlay.updateTimer();
                // Reposting this same instance on the overlay's root view repeats the timer update
                // about every 1000 ms, so one run starts a recurring tick.
                overlay.rootView.postDelayed(this, 1000L);
                return;
            case 5:
                ((ChatFragment) this.target).actionButton.setVisibility(View.GONE);
                return;
            case 6:
                Refreshable screen = (Refreshable) this.target;
                screen.refresh();
                return;
            case 7:
                ReferenceReleaser releaser = (ReferenceReleaser) this.target;
                // Releases references as they get enqueued, until the thread is interrupted.
                while (true) {
                    try {
                        while (true) {
                            // ReferenceQueue.remove blocks until a reference is enqueued, and each
                            // one is cast to TrackedReference, so the queue must only receive that
                            // type.
                            releaser.release(
                                    (TrackedReference) ((ReferenceQueue) releaser.referenceQueue).remove());
                        }
                    } catch (InterruptedException ex) {
                        // Restores the interrupt flag and ends the loop.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 8:
                CredentialRefresher refresher = (CredentialRefresher) this.target;
                // A disabled refresher makes this branch a no-op.
                if (refresher.isEnabled()) {
                    Credential credential = refresher.store.load();
                    refresher.clock.getClass();
                    long currentTime = System.currentTimeMillis();
                    // Date.before is strict: with expiry at 5000 ms and now 4000 ms the next check
                    // is only scheduled, but at now 5000 ms both tokens are reloaded.
                    if (new Date(currentTime).before(credential.expiry)) {
                        refresher.scheduleNext();
                        return;
                    }

                    TaskSource source = (TaskSource) refresher.handler;
                    Task access = source.loadAccess();
                    Task refresh = source.loadRefresh();
                    // continueWithTask runs the continuation whether the combined task succeeded
                    // or failed, and the two load tasks are handed to it so it can read each
                    // result.
                    Task both = Tasks.whenAll(access, refresh);

                    CombineContinuation continuation =
                            new CombineContinuation(refresher, access, refresh, 2);
                    ScheduledExecutorService executor = refresher.executor;
                    // The continuation and the completion listener both run on the refresher's
                    // executor, not on the thread that ran this branch.
                    Task flow = both.continueWithTask(executor, continuation);

                    CompletionContinuation completion =
                            new CompletionContinuation(refresher, 6, flow);
                    Tasks.whenAll(flow).addOnCompleteListener(executor, completion);
                    return;
                }
                return;
            case 9:
                ((EventBatcher) this.target).flush();
                return;
            case 10:
                ProcessingTask task = (ProcessingTask) this.target;
                // A disposed task is left untouched.
                if (!task.disposed) {
                    Navigator navigator = task.navigator;
                    Entry entry = null;
                    ArrayList entries = navigator.history.entries;
                    // The navigator's top becomes the last history entry, or null when history is
                    // empty.
                    if (!entries.isEmpty()) {
                        entry = (Entry) entries.get(entries.size() - 1);
                    }
                    navigator.setTop(entry);
                    Iterator iterator = navigator.listeners.iterator();
                    // Throws the error built by Errors.unexpectedElement as soon as the listener
                    // collection has any element.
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
                // A null listener leaves the event undelivered without error; code 13 below does
                // the same for status events.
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
                // Waits on the pending result, checks only that it casts to BaseResult, and ends
                // quietly on ExecutionException or InterruptedException.
                try {
                    ((androidx.media2.common.BaseResult) ((PendingResult) this.target).get())
                            .getClass();
                    return;
                } catch (ExecutionException | InterruptedException ex) {
                    return;
                }
            case 15:
                CancelableTask cancelable =
                        ((AdapterContext) ((ContextHolder) this.target).context).activeTask;
                // cancel(true) allows interrupting the task if it is running; with no active task
                // nothing happens.
                if (cancelable != null) {
                    cancelable.cancel(true);
                    return;
                }
                return;
            case 16:
                // Room's invalidation check (collect the invalidated tables under the close lock,
                // clear the modification log, notify the observers) uses Room internals; the
                // tracker's public refresh runnable performs it.
                ((androidx.room.InvalidationTracker) this.target).refreshRunnable.run();
                return;
            case 17:
                BaseActivity activity = (TutorialActivity) this.target;
                // Only a count of exactly zero finishes the tutorial; a negative count is never
                // decremented below, so it keeps the slideshow going.
                if (activity.remainingSkips == 0) {
                    activity.finishTutorial();
                    return;
                } else {
                    int position = activity.viewPager.getCurrentItem();
                    int pageCount = activity.getPageCount();
                    int elapse = 0;
                    // A single-page tutorial never moves and never reposts.
                    if (pageCount != 1) {
                        if (activity.viewPager.getCurrentItem() >= pageCount - 1) {
                            // From the last page, walks back past each skippable page; the
                            // position >= 0 check ends the walk at -1 when every page down to 0 is
                            // skippable.
                            while (position >= 0
                                    && activity.isPageSkippable(position)) {
                                position--;
                            }
                            // Each wrap from the last page spends one skip when the count is
                            // positive.
                            if (activity.remainingSkips > 0) {
                                activity.remainingSkips = activity.remainingSkips - 1;
                            }
                        } else if (activity.trySkipPage(position, true)) {
                            position++;
                        }
                        int distance = Math.abs(position - activity.viewPager.getCurrentItem());
                        int toCurrentPage = activity.viewPager.getCurrentItem();
                        if (position != toCurrentPage) {
                            activity.goToPage(position);
                            // When the wrap just spent the last skip, elapse stays 0 and nothing
                            // further is scheduled.
                            if (activity.remainingSkips != 0) {
                                elapse = distance;
                            }
                        }
                    }
                    if (elapse != 0) {
                        Handler handler = activity.slideHandler;
                        Runnable advanceRunnable = activity.slideRunnable;
                        long delayBase = activity.slideDelay;
                        double delayFactor = activity.slideAnimationDuration;
                        double steps = elapse;
                        // The delay grows with the pages moved: elapse 4, animation duration 300
                        // and base 1000 give round((2 + 4) * 300 / 2) + 1000 = 1900 ms.
                        handler.postDelayed(advanceRunnable,
                                Math.round((Math.sqrt(steps) + steps) * delayFactor / 2.0) + delayBase);
                        return;
                    }
                    return;
                }
            case 18:
                // onBackPressed after state is saved throws IllegalStateException; only that exact
                // message is ignored, and any other IllegalStateException is rethrown.
                try {
                    ((AppCompatActivity) this.target).onBackPressed();
                    return;
                } catch (IllegalStateException ex2) {
                    if (!TextUtils.equals(
                            ex2.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw ex2;
                    }
                    return;
                }
            case 19:
                // Rebuilding the menu of a toolbar action bar (clear it, then create and prepare
                // the panel) is package-private in appcompat; invalidateOptionsMenu runs it.
                ((ActionBar) this.target).invalidateOptionsMenu();
                return;
            case 20:
                // The widget's cached drawable state is private; refreshing the drawable state
                // recomputes it.
                ((View) this.target).refreshDrawableState();
                return;
            case 21:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 22:
                // ListViewAutoScrollHelper's scroll step reads the helper's private scroller
                // state; the helper posts its own runnable, so the app never posts this kind.
                throw new IllegalStateException("ActionRunnable kind 22 is library-internal");
            case 23:
                // ViewDataBinding's rebind step: its pending flags are private, so the public
                // executePendingBindings runs the rebind.
                ((ViewDataBinding) this.target).executePendingBindings();
                return;
            case 24:
                // LiveData's post-value step reads LiveData's package-private pending value; LiveData
                // posts its own runnable, so the app never posts this kind.
                throw new IllegalStateException("ActionRunnable kind 24 is library-internal");
            case 25:
                // RecyclerView's FastScroller is package-private and posts its own hide runnable,
                // so the app never posts this kind.
                throw new IllegalStateException("ActionRunnable kind 25 is library-internal");
            case 26:
                // The gap check itself is package-private; a new layout pass fills any gaps.
                ((StaggeredGridLayoutManager) this.target).requestLayout();
                return;
            case 27:
                // Glide's RequestManager adds itself to its lifecycle through a package-private
                // field and posts its own runnable, so the app never posts this kind.
                throw new IllegalStateException("ActionRunnable kind 27 is library-internal");
            case 28:
                // Requests the soft keyboard for the edit text through the input method service
                // with flag 1.
                View editText = (EditText) this.target;
                ((InputMethodManager)
                        editText.getContext().getSystemService("input_method"))
                        .showSoftInput(editText, 1);
                return;
            default:
                // Any code not matched above lands here, so a wrong code surfaces as a
                // ClassCastException on this cast.
                RcsChatbotDirectory directory = (RcsChatbotDirectory) this.target;
                directory.completeRefresh();
                return;
        }
    }
}
