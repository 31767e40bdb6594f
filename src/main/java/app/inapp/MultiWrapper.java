/*
 * Wraps one target object chosen at construction and implements many callback and source
 * interfaces over it, so one instance can act as whichever listener its target needs. Each
 * interface method casts target to the type it expects, so a method only works on an instance
 * whose constructor stored a matching object. Where a method serves more than one target type,
 * kind picks the branch. Several constructors fix kind themselves: 9 for a handler executor, 22
 * for a content builder, 23 for content info and 24 for a gesture detector. The timed-source
 * methods treat target as an array of children and combine their values, using Long.MIN_VALUE as
 * the no-value marker.
 */
package app.inapp;

import app.contacts.ContactChangeListener;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DiffUtil;

import app.accessibility.ObserverApi26;
import app.accessibility.ObserverLegacy;
import app.accessibility.ViewHolderHandle;
import app.action.PostAction;
import app.content.Consumer;
import app.content.ContentPayload;
import app.content.Producer;
import keypad.KeypadListener;
import app.intents.ConversationIntents;
import app.coroutines.TaskCompletionSource;
import app.delivery.ResponseRunnable;
import app.setup2.DialpadButton;
import app.dialpad.DialpadButtonListener;
import app.phone.PhoneNumberFormatter;
import app.dispatch.DispatchCallback;
import app.extension.Extension;
import androidx.core.content.ContextCompat;
import app.ipcall.ContentBuilderHelper;
import app.lifecycle.LifecycleObserver;
import app.loader.DataSource;
import app.media.TimedSource;
import app.net.HandlerExecutor;
import app.net.Priority;
import app.mvp.BasePresenter;
import app.mvp.ChatMessageSender;
import app.presenter.PresenterSnapshot;
import app.request.Request;
import sendto.SendToFragment;
import app.sendto.SendToAdapter;
import app.sendto.SendToModel;
import app.setup.CountryAdapter;
import app.setup.CountryFilter;
import app.state.StateSnapshot;
import app.tasks.ResultCallback;
import com.google.android.gms.tasks.Task;
import app.tasks.TaskResult;
import com.daldenia.vm.application.sendto.SendToActivity;
import com.daldenia.vm.application.setupwizard.CountryPickerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MultiWrapper
        implements
        DialpadButtonListener,
        SearchView.OnQueryTextListener,
        ResultCallback,
        DataSource,
        TimedSource,
        DispatchCallback,
        Extension,
        LifecycleObserver,
        Producer,
        Consumer,
        KeypadListener,
        ContactChangeListener {

    /**
     * Set once by every constructor; onQueryTextChange, isActive, toString and two constructors
     * branch on it, and toString's case 23 assumes target is a ContentInfo.
     */
    public final int kind;
    /**
     * Its runtime type must match the interface method invoked, or that method's cast throws
     * ClassCastException.
     */
    public Object target;

    // initService(): the maps UiSettings binder call of Play services' own map code; the app
    // never makes it, and the binder protocol isn't public API, so it is not kept here.

    @Override
    public void restoreState(StateSnapshot state, Object presenter) {
        // The presenter is linked to the sender view first, so it is reachable from the view
        // before any state is read into it.
        var p = (BasePresenter) presenter;
        var v = (ChatMessageSender) target;
        v.presenter = p;

        Bundle savedState = v.savedState;
        // A saved bundle takes priority; the host activity's launch intent is consulted only when
        // there is none.
        if (savedState != null) {
            p.readBundle(savedState);
        } else {
            Intent intent = v.getHostActivity().getIntent();
            // A VIEW intent is handed over only when it carries data, and extras are read
            // afterward either way, so a VIEW intent with extras feeds both calls.
            if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
                p.handleViewIntent(intent);
            }
            if (intent.getExtras() != null) {
                p.readBundle(intent.getExtras());
            }
        }
    }

    public void deliverResponse(Request request, Priority priority, PostAction postAction) {
        // The flag is written under request.lock so code synchronizing on the same lock sees it
        // set before the runnable is posted to the kind 9 executor held as target.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        ((HandlerExecutor) target).execute(new ResponseRunnable(request, priority, postAction, 2, false));
    }

    @Override
    public ContentPayload build2() {
        // Builds from the kind 22 builder and wraps the result in a new kind 23 instance, whose
        // toString prints it as ContentInfoCompat.
        return new ContentPayload(new MultiWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public boolean onQueryTextChange(String p0) {
        // Kind 1 returns true to report the change handled; every other kind is treated as the
        // country picker and returns false.
        switch (kind) {
            case 1:
                // The search screen filters as the text changes; it ignores a repeated query.
                ((BaseSearchActivity) target).onQueryChanged(p0);
                return true;
            default:
                CountryAdapter adapter = ((CountryPickerActivity) target).adapter;
                // Throws NullPointerException here if the picker has no adapter yet, before a
                // filter is built on it.
                adapter.getClass();
                new CountryFilter(adapter).filter(p0);
                return false;
        }
    }

    /** Submitting the query does nothing more than typing it did: the search view handles it. */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /** Kind 12: after a keypad input mode switch the digits that were kept are applied again. */
    @Override
    public void onContactRemoved(String text) {
        onInput(text);
    }

    /** Kind 12: the input mode switched; the list depends only on the text, so nothing changes. */
    @Override
    public void onContactsChanged() {
    }

    @Override
    public void onInput(String s) {
        // Refilters the send-to list for the text, then updates the send bar for whether the text
        // is a phone number; the second part runs even when the fragment has no adapter.
        SendToActivity activity = (SendToActivity) target;
        SendToFragment fragment = activity.fileListFragment;
        SendToAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // Lowercasing makes the stored filter case-insensitive: typing "Ann" after "ann"
            // counts as the same query and leaves the list untouched.
            String query = s.toLowerCase();
            SendToModel model = adapter.model;
            ArrayList items = model.selection;
            DiffUtil.DiffResult diffResult = null;
            // Nothing is recalculated before a selection list exists or when the query equals the
            // last one applied.
            if (items != null && !model.filter.equals(query)) {
                model.filter = query;
                // An empty query passes null to both filters; conversations come first and
                // matching contacts are appended after them in one list.
                ArrayList list = model.filterConversations(query.isEmpty() ? null : query);
                list.addAll(model.filterContacts(query.isEmpty() ? null : query));
                // The diff has to be calculated while model.selection still holds the old list, before
                // that list is cleared and replaced.
                diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(model.selection, list, 1));
                model.selection.clear();
                model.selection = list;
            }
            // A null diff means no refilter happened, so neither updates nor the scroll back to
            // the top are applied.
            if (diffResult != null) {
                diffResult.dispatchUpdatesTo(adapter);
                fragment.binding.list.scrollToPosition(0);
            }
        }
        boolean isNumber = PhoneNumberFormatter.isPhoneNumber(s);
        // Visibility is only touched when the number and non-number state flips. The number view
        // is hidden (GONE, 8) only when the text is not a number and nothing is selected; otherwise
        // it is shown (VISIBLE, 0).
        if (activity.searchMode != isNumber) {
            activity.searchMode = isNumber;
            int count = activity.fileListFragment.getSelectedCount();
            // Example: text changing from "12" to "ab" with nothing selected flips searchMode to
            // false and hides the bar; with one item selected the bar stays visible.
            if (!activity.searchMode && count == 0) {
                activity.sendBar.setVisibility(View.GONE);
            } else {
                activity.sendBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startTone(DialpadButton button) {
        DialpadFragment f = (DialpadFragment) target;
        // The generator is created on the first press and kept on the fragment, so later presses
        // reuse it.
        if (f.toneGenerator == null) {
            f.toneGenerator = new ToneGenerator(8, 60);
        }
        f.toneGenerator.startTone(button.getToneType());
    }

    public void stopTone(DialpadButton button) {
        DialpadFragment f = (DialpadFragment) target;
        // Before any startTone the generator is null, so a stop then does nothing; stopping leaves
        // the generator in place for the next press.
        if (f.toneGenerator != null) {
            f.toneGenerator.stopTone();
        }
    }

    @Override
    public Object buildValue() {
        // datatransport's own dependency factories (kind 20 and the seven-field one): run inside
        // the library from its own (non-public) classes; the app never asks for them.
        throw new UnsupportedOperationException("built by datatransport itself");
    }

    @Override
    public void clearCallback() {
        ChatMessageSender sender = (ChatMessageSender) target;
        // Drops the presenter reference that restoreState stored on the sender.
        sender.presenter = null;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public long getEarliestStart() {
        // Takes the minimum over children that report a value, skipping Long.MIN_VALUE; if none
        // does, or the array is empty, MAX_VALUE survives and is mapped back to MIN_VALUE.
        // Example: children reporting 500, MIN_VALUE and 200 give 200.
        long j = Long.MAX_VALUE;
        for (TimedSource child : (TimedSource[]) target) {
            long j2 = child.getEarliestStart();
            if (j2 != Long.MIN_VALUE) j = Math.min(j, j2);
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public void setSource(int v) {
        ((ContentInfo.Builder) target).setSource(v);
    }

    @Override
    public void setExtras(Bundle v) {
        ContentBuilderHelper.setContentExtras((ContentInfo.Builder) target, v);
    }

    @Override
    public void setLinkUri(Uri v) {
        ContentBuilderHelper.setContentLinkUri((ContentInfo.Builder) target, v);
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public long getEarliestPosition() {
        // Same combination as getEarliestStart, applied to positions; advanceUntil stops when this
        // returns MIN_VALUE, meaning no child has a position left.
        long j = Long.MAX_VALUE;
        for (TimedSource child : (TimedSource[]) target) {
            long j2 = child.getEarliestPosition();
            if (j2 != Long.MIN_VALUE) j = Math.min(j, j2);
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public void seekTo(long v) {
        // Every child is moved to the same position, in array order.
        for (TimedSource child : (TimedSource[]) target) {
            child.seekTo(v);
        }
    }

    @Override
    public StateSnapshot toSavedState() {
        ChatMessageSender v = (ChatMessageSender) target;
        // Captures the sender's snapshot source together with whether it is retained.
        var fm = v.getSnapshotSource();
        var updating = v.isRetained();
        return new PresenterSnapshot(fm, updating);
    }

    @Override
    public boolean advanceUntil(long v) {
        // Repeats rounds until no child advances or no child has a position left; the result is
        // true if any round advanced any child.
        boolean anyAdvanced = false;
        while (true) {
            long earliest = getEarliestPosition();
            if (earliest == Long.MIN_VALUE) break;
            boolean advanced = false;
            for (TimedSource child : (TimedSource[]) target) {
                long childPosition = child.getEarliestPosition();
                // A child is advanced when it holds the overall earliest position, even one past
                // v, or when its own position is at or before v. Example: with v = 100 and
                // children at 150 and 300, only the child at 150 is advanced.
                if (childPosition == earliest ||
                        (childPosition != Long.MIN_VALUE && childPosition <= v)) {
                    advanced |= child.advanceUntil(v);
                }
            }
            anyAdvanced |= advanced;
            // Stopping once a round advances nothing keeps the loop from spinning while positions
            // stay where they are.
            if (!advanced) break;
        }
        return anyAdvanced;
    }

    @Override
    public void onComplete(TaskResult task) {
        // Failure is checked first; without an exception the task is either cancelled, which
        // cancels the completion source, or successful, which resumes it with the result.
        Exception exception = task.getException();
        if (exception == null) {
            // The TaskResult passed in must also be a Play services Task for this cast to succeed.
            if (((Task) task).isCanceled()) {
                ((TaskCompletionSource)target).cancel(null);
                return;
            }
            Object result = task.getResult();
            TaskCompletionSource taskSource = (TaskCompletionSource)target;
            taskSource.resumeWith(result);
        } else {
            // The exception is passed through ConversationIntents.wrap and the wrapped value is
            // resumed on the same resumeWith path as a success.
            Object failure = ConversationIntents.wrap(exception);
            var source = (TaskCompletionSource)target;
            source.resumeWith(failure);
        }
    }

    /**
     * Both holder lookups return null for every position, and performAction returns false for
     * every action.
     */
    public ViewHolderHandle findHolderAt(int p0) {
        return null;
    }

    public ViewHolderHandle getHolderAt(int p0) {
        return null;
    }

    public boolean performAction(int p0, int p1, Bundle arguments) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public ContentInfo getContentInfo() {
        // Returns the wrapped object itself, not a copy.
        return (ContentInfo) target;
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public String toString() {
        // Only kind 23 prints the wrapped ContentInfo; other kinds fall back to Object's identity
        // string.
        switch (kind) {
            case 23:
                return "ContentInfoCompat{" + (ContentInfo) target + "}";

            default:
                return super.toString();
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable th) throws T {
        // The cast to T is erased at runtime, so a checked exception passes through without a
        // throws clause; the RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) th;
    }

    @Override
    public boolean isActive() {
        // Only kind 1 reports active; every other kind, including those set by the typed
        // constructors, reports false.
        switch (kind) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void sendTelemetryData(Object clientTelemetryClient, Object responseListener) {
        // Play services' telemetry binder call: its service protocol isn't public API, and the
        // app's telemetry goes through the library's own client.
        throw new UnsupportedOperationException("sent by Play services itself");
    }

    public MultiWrapper(int kind, boolean initialized) {
        // Only kind is set; target is left null.
        this.kind = kind;
    }

    public MultiWrapper(Context appContext, int kind) {
        this.kind = kind;
        switch (kind) {
            case 27:
                // Firebase's own queued-request store: made by the library itself.
                throw new UnsupportedOperationException("made by Firebase itself");
            default:
                // For kinds other than 27, target becomes this preferences file, and a marker file
                // in the no-backup directory decides whether its contents are kept.
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.google.android.gms.appid", 0);
                this.target = sharedPreferences;
                File file = ContextCompat.getNoBackupFilesDir(appContext);
                File file2 = new File(file, "com.google.android.gms.appid-no-backup");
                // The preferences are cleared only when this call itself creates the marker and
                // they hold entries; once the marker exists, later constructions leave them alone.
                if (!file2.exists()) {
                    try {
                        if (file2.createNewFile()) {
                            boolean isEmpty;
                            // The read and the commit both lock on this instance, and commit
                            // writes synchronously before the constructor returns.
                            synchronized (this) {
                                isEmpty = sharedPreferences.getAll().isEmpty();
                            }
                            if (!isEmpty) {
                                synchronized (this) {
                                    sharedPreferences.edit().clear().commit();
                                }
                            }
                        }
                    } catch (IOException e2) {
                        // An IOException while creating the marker leaves the preferences
                        // unchanged, and construction still completes with target set.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            e2.getMessage();
                        }
                    }
                }
                break;
        }
    }

    public MultiWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                Object delegate = null;
                // Kind 26 picks an observer by platform level, API 26 and up versus older; both
                // receive this before target is assigned. Every other kind gets an empty
                // SparseArray.
                if (Build.VERSION.SDK_INT >= 26) {
                    ObserverApi26 api26 = new ObserverApi26(this);
                    delegate = api26;
                } else {
                    ObserverLegacy legacy = new ObserverLegacy(this);
                    delegate = legacy;
                }
                this.target = delegate;
                break;
            default:
                this.target = new SparseArray();
                break;
        }
    }

    public MultiWrapper(int kind, Object paramObject) {
        this.kind = kind;
        this.target = paramObject;
    }

    public static MultiWrapper obtainCollectionInfo(int v, int v2, int v3) {
        // Wraps a platform CollectionInfo as kind 25 with hierarchical fixed to false; v and v2
        // are the row and column counts, v3 the selection mode.
        return new MultiWrapper(25, AccessibilityNodeInfo.CollectionInfo.obtain(v, v2, false, v3));
    }

    public MultiWrapper(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 24;
        // With a null Handler the detector uses the calling thread's looper, so it has to be
        // created on a thread that has one.
        this.target = new GestureDetector(context, listener, null);
    }

    // MultiWrapper(MessageIds): the maps UiSettings set-up of Play services' own map code; the app
    // never makes it, and the binder protocol isn't public API, so it is not kept here.

    public MultiWrapper(Handler handler) {
        this.kind = 9;
        // This is the executor that deliverResponse posts to.
        this.target = new HandlerExecutor(handler, 0);
    }

    public MultiWrapper(ContentInfo info) {
        this.kind = 23;
        // getClass() throws NullPointerException for a null argument, so this constructor rejects
        // null before storing it.
        info.getClass();
        this.target = (ContentInfo) info;
    }

    public MultiWrapper(ClipData clip, int source) {
        this.kind = 22;
        // build2 and the three setters cast target to ContentInfo.Builder, so they expect an
        // instance made by this constructor.
        this.target = ContentBuilderHelper.createContentBuilder(clip, source);
    }
}
