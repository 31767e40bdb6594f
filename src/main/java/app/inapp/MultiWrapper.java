package app.inapp;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.S0_2;
import androidx.appcompat.widget.r1_2;
import androidx.recyclerview.widget.DiffUtil;

import app.accessibility.ObserverApi26;
import app.accessibility.ObserverLegacy;
import app.accessibility.ViewHolderHandle;
import app.action.PostAction;
import app.binder.BinderHelper;
import app.binder.BinderProxy;
import app.client.ClientHandle;
import app.content.Consumer;
import app.content.ContentPayload;
import app.content.Producer;
import app.conversation.ConversationIntents;
import app.coroutines.TaskCompletionSource;
import app.delivery.ResponseRunnable;
import app.dialpad.DialpadButton;
import app.dialpad.DialpadButtonListener;
import app.dialpad.PhoneNumberFormatter;
import app.dispatch.DispatchCallback;
import app.dispatcher.Dispatcher;
import app.extension.Extension;
import app.files.FileLocator;
import app.ipcall.ContentBuilderHelper;
import app.lifecycle.LifecycleObserver;
import app.loader.DataSource;
import app.map.MessageIds;
import app.maps.proxy.RemoteStub;
import app.maps.proxy.RemoteStubProxy;
import app.media.TimedSource;
import app.net.HandlerExecutor;
import app.net.Priority;
import app.parcel.ParcelVersion;
import app.presenter.BasePresenter;
import app.presenter.ChatMessageSender;
import app.presenter.PresenterSnapshot;
import app.request.Request;
import app.result.CompositeResult;
import app.result.PairResult;
import app.result.ValueHolder;
import app.sendto.FileListFragment;
import app.sendto.SendToAdapter;
import app.sendto.SendToModel;
import app.setup.CountryAdapter;
import app.setup.CountryFilter;
import app.source.TaskSource;
import app.state.StateSnapshot;
import app.tasks.ResponseListener;
import app.tasks.ResultCallback;
import app.tasks.Task;
import app.tasks.TaskResult;
import app.telemetry.ClientTelemetryProxy;
import app.telemetry.ClientTelemetryServiceClient;
import app.tracking.TrackerHolder;
import app.value.ValueSource;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.daldenia.vm.application.sendto.SendToActivity;
import com.daldenia.vm.application.setupwizard.CountryPickerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adapter whose behavior depends on kind: target holds the wrapped object, and each method casts
 * target to the single type it expects. Calling a method whose cast does not match the wrapped
 * object throws ClassCastException.
 */
public class MultiWrapper
        implements
        DialpadButtonListener,
        S0_2,
        ResultCallback,
        DataSource,
        TimedSource,
        DispatchCallback,
        Extension,
        LifecycleObserver,
        Producer,
        Consumer {

    /**
     * Chosen by the constructor and never changed afterwards. Switch statements use it to pick a
     * branch; values not listed fall to the default branch.
     */
    public final int kind;
    public Object target;

    public void initService() {
        MessageIds messageIds = (MessageIds) target;
        // Throws NullPointerException right away when target is null, before any transaction is
        // sent.
        messageIds.getClass();
        try {
            BinderProxy delegate = (RemoteStub) messageIds.delegate;
            Parcel parcel = delegate.obtainParcel();
            int ignored = ParcelVersion.version;
            parcel.writeInt(1);
            // Transaction code 22 with the single int argument 1. A RemoteException is rethrown
            // unchecked, and in that case the settings call below is skipped.
            delegate.send(parcel, 22);
        } catch (RemoteException e2) {
            throw new RuntimeRemoteException(e2);
        }
        messageIds.getSettings().D(true);
    }

    @Override
    public void restoreState(StateSnapshot state, Object presenter) {
        var p = (BasePresenter) presenter;
        var v = (ChatMessageSender) target;
        v.presenter = p;

        // Saved state takes priority. The launching intent is only read when no bundle has been
        // saved, so a recreated screen does not handle the same intent a second time.
        Bundle savedState = v.savedState;
        if (savedState != null) {
            p.readBundle(savedState);
        } else {
            Intent intent = v.getHostActivity().getIntent();
            // A VIEW intent needs data to be handled. Its extras are still applied afterwards,
            // whether or not the data was handled.
            if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
                p.handleViewIntent(intent);
            }
            if (intent.getExtras() != null) {
                p.readBundle(intent.getExtras());
            }
        }
    }

    public void deliverResponse(Request request, Priority priority, PostAction postAction) {
        // The flag is set while holding the request's lock so other threads that read it under the
        // same lock see it. The marker is added and the runnable posted after the lock is
        // released.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        ((HandlerExecutor) target).execute(new ResponseRunnable(request, priority, postAction, 2, false));
    }

    @Override
    public ContentPayload build2() {
        // The built ContentInfo is wrapped in a new instance, which the ContentInfo constructor
        // turns into kind 23.
        return new ContentPayload(new MultiWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public boolean l(String p0) {
        // Kind 1 reports the text as handled by returning true. Every other kind treats target as
        // the country picker, filters with the text, and returns false.
        switch (kind) {
            case 1:
                WebViewFragment p = (WebViewFragment) target;
                // Nothing is submitted again when the text equals the current query.
                if (!p.isCurrentQuery(p0)) p.submitQuery(p0);
                return true;
            default:
                CountryAdapter adapter = ((CountryPickerActivity) target).adapter;
                adapter.getClass();
                new CountryFilter(adapter).filter(p0);
                return false;
        }
    }

    @Override
    public void onSearchTextChanged(String s) {
        SendToActivity activity = (SendToActivity) target;
        FileListFragment fragment = activity.fileListFragment;
        SendToAdapter adapter = fragment.adapter;
        if (adapter != null) {
            // The lowercased text is compared with the stored query, so repeating the same text,
            // or changing only letter case, neither refilters nor scrolls.
            String query = s.toLowerCase();
            SendToModel model = adapter.model;
            ArrayList items = model.items;
            DiffUtil.DiffResult diffResult = null;
            if (items != null && !model.query.equals(query)) {
                model.query = query;
                // An empty query is passed as null to both filters. Secondary matches are appended
                // after the primary ones.
                ArrayList list = model.filterPrimary(query.isEmpty() ? null : query);
                list.addAll(model.filterSecondary(query.isEmpty() ? null : query));
                // The diff has to be calculated while model.items still holds the old list, before
                // that list is cleared and replaced.
                diffResult = DiffUtil.calculateDiff(new ListDiffCallback(model.items, list, 1));
                model.items.clear();
                model.items = list;
            }
            if (diffResult != null) {
                diffResult.dispatchUpdatesTo(adapter);
                // Scrolling to the top only happens when the list actually changed.
                fragment.binding.list.g0(0);
            }
        }
        boolean isNumber = PhoneNumberFormatter.isPhoneNumber(s);
        // Visibility is only touched when the number and non-number state flips. The number view
        // is hidden (GONE, 8) only when the text is not a number and the list is empty; otherwise
        // it is shown (VISIBLE, 0).
        if (activity.queryIsNumber != isNumber) {
            activity.queryIsNumber = isNumber;
            int count = activity.fileListFragment.getItemCount();
            if (!activity.queryIsNumber && count == 0) {
                activity.numberView.setVisibility(8);
            } else {
                activity.numberView.setVisibility(0);
            }
        }
    }

    @Override
    public void startTone(DialpadButton button) {
        DialpadFragment f = (DialpadFragment) target;
        if (f.toneGenerator == null) {
            // The generator is created on first use and then reused. The arguments are stream type
            // 8 and volume 60 out of 100.
            f.toneGenerator = new ToneGenerator(8, 60);
        }
        f.toneGenerator.startTone(button.getToneType());
    }

    @Override
    public void stopTone(DialpadButton button) {
        DialpadFragment f = (DialpadFragment) target;
        // Stopping before any tone has been started does nothing.
        if (f.toneGenerator != null) {
            f.toneGenerator.stopTone();
        }
    }

    @Override
    public Object buildValue() {
        // Kind 20 reads a two-field holder. Any other kind reads seven fields of r1_2, and they
        // are passed on in a different order from the one they are read in.
        switch (kind) {
            case 20:
                TrackerHolder trackerHolder = (TrackerHolder) target;
                TaskSource taskSource = (TaskSource) trackerHolder.first;
                com.google.android.gms.internal.measurement.c_2 c2 = (com.google.android.gms.internal.measurement.c_2) trackerHolder.second;
                return new PairResult(taskSource, c2);
            default:
                r1_2 r = (r1_2) target;
                ValueSource valueSource = (ValueSource) r.n;
                ValueHolder valueHolder = (ValueHolder) r.r;
                ValueHolder valueHolder2 = (ValueHolder) r.s;
                ValueSource valueSource2 = (ValueSource) r.o;
                ValueSource valueSource3 = (ValueSource) r.p;
                ValueSource valueSource4 = (ValueSource) r.q;
                com.google.android.gms.internal.measurement.c_2 extra = (com.google.android.gms.internal.measurement.c_2) r.t;
                return new CompositeResult(valueSource, valueSource2, valueSource3, valueSource4, valueHolder, valueHolder2, extra);
        }
    }

    @Override
    public void clearCallback() {
        ChatMessageSender sender = (ChatMessageSender) target;
        sender.presenter = null;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public long getEarliestStart() {
        // Long.MIN_VALUE means that a child has no value, and those children are skipped. When
        // every child is skipped, or the array is empty, the result is Long.MIN_VALUE rather than
        // MAX_VALUE. Example: children 5, MIN, 3 give 3.
        long j = Long.MAX_VALUE;
        for (TimedSource child : (TimedSource[]) target) {
            long j2 = child.getEarliestStart();
            if (j2 != Long.MIN_VALUE) j = Math.min(j, j2);
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public void setSource(int v) {
        ContentBuilderHelper.setSource((ContentInfo.Builder) target, v);
    }

    @Override
    public void setExtras(Bundle v) {
        ContentBuilderHelper.setExtras((ContentInfo.Builder) target, v);
    }

    @Override
    public void setLinkUri(Uri v) {
        ContentBuilderHelper.setLinkUri((ContentInfo.Builder) target, v);
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public long getEarliestPosition() {
        // Same rule as getEarliestStart: children reporting MIN_VALUE are ignored, and MIN_VALUE
        // is returned when no child has a position.
        long j = Long.MAX_VALUE;
        for (TimedSource child : (TimedSource[]) target) {
            long j2 = child.getEarliestPosition();
            if (j2 != Long.MIN_VALUE) j = Math.min(j, j2);
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public void seekTo(long v) {
        for (TimedSource child : (TimedSource[]) target) {
            child.seekTo(v);
        }
    }

    @Override
    public StateSnapshot toSavedState() {
        ChatMessageSender v = (ChatMessageSender) target;
        var fm = v.getSnapshotSource();
        var updating = v.isRetained();
        return new PresenterSnapshot(fm, updating);
    }

    /**
     * Repeats rounds until no child advances or no child has a position. Each round advances the
     * children at the earliest position, plus any child whose position is at or before v. Returns
     * true if any round advanced. A child that keeps returning true keeps the loop going.
     */
    @Override
    public boolean advanceUntil(long v) {
        boolean anyAdvanced = false;
        while (true) {
            long earliest = getEarliestPosition();
            if (earliest == Long.MIN_VALUE) break;
            boolean advanced = false;
            for (TimedSource child : (TimedSource[]) target) {
                long childPosition = child.getEarliestPosition();
                if (childPosition == earliest ||
                        (childPosition != Long.MIN_VALUE && childPosition <= v)) {
                    advanced |= child.advanceUntil(v);
                }
            }
            anyAdvanced |= advanced;
            if (!advanced) break;
        }
        return anyAdvanced;
    }

    @Override
    public void onComplete(TaskResult task) {
        // Checks the exception first, so a failed task resumes with the wrapped exception even if
        // its cancelled flag is set.
        Exception exception = task.getException();
        if (exception == null) {
            // A successful but cancelled task cancels the source instead of passing on its result.
            if (((Task) task).cancelled) {
                ((TaskCompletionSource)target).cancel(null);
                return;
            }
            Object result = task.getResult();
            TaskCompletionSource taskSource = (TaskCompletionSource)target;
            taskSource.resumeWith(result);
        } else {
            Object failure = ConversationIntents.wrap(exception);
            var source = (TaskCompletionSource)target;
            source.resumeWith(failure);
        }
    }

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
        return (ContentInfo) target;
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public String toString() {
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
        // The unchecked generic cast lets a checked throwable escape from a method that does not
        // declare it.
        throw (T) th;
    }

    @Override
    public boolean isActive() {
        switch (kind) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void sendTelemetryData(Object clientTelemetryClient, Object responseListener) {
        try {
            ClientHandle client = (ClientTelemetryServiceClient) clientTelemetryClient;
            ResponseListener listener = (ResponseListener) responseListener;
            BinderProxy proxy = (ClientTelemetryProxy) client.getService();
            // The parcel is recycled in the finally block even when transact throws. The listener
            // is only given a result after the call returns normally.
            Parcel p = Parcel.obtain();
            p.writeInterfaceToken(proxy.descriptor);
            int ignored = BinderHelper.version;
            Parcelable data = (TelemetryData) target;
            // A null payload is written as the marker 0. Otherwise the marker 1 is written,
            // followed by the payload.
            if (data == null) {
                p.writeInt(0);
            } else {
                p.writeInt(1);
                data.writeToParcel(p, 0);
            }
            try {
                // Flag 1 is a one-way call, so no reply parcel is used.
                proxy.remote.transact(1, p, null, 1);
            } finally {
                p.recycle();
            }
            listener.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Leaves target null, and the initialized argument is ignored.
     */
    public MultiWrapper(int kind, boolean initialized) {
        this.kind = kind;
    }

    public MultiWrapper(Context appContext, int kind) {
        this.kind = kind;
        switch (kind) {
            case 27:
                Dispatcher dispatcher = new Dispatcher(appContext, 0);
                target = dispatcher;
                break;
            default:
                // The default kind keeps preferences that are only cleared the first time the
                // no-backup marker file is created. This happens on a fresh install or when data
                // is restored without that file, so restored preference values are dropped.
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("com.google.android.gms.appid", 0);
                this.target = sharedPreferences;
                File file = FileLocator.getNoBackupDir(appContext);
                File file2 = new File(file, "com.google.android.gms.appid-no-backup");
                if (!file2.exists()) {
                    try {
                        // createNewFile returns false if another process created the file first;
                        // in that case clearing is left to that process.
                        if (file2.createNewFile()) {
                            boolean isEmpty;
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
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            // An IOException is swallowed, so the instance is still created with
                            // the preferences left unchanged.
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
                // API 26 and later get ObserverApi26; older versions get ObserverLegacy. Both
                // receive this instance, which is not fully constructed yet.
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
        // The hierarchical argument is always false.
        return new MultiWrapper(25, AccessibilityNodeInfo.CollectionInfo.obtain(v, v2, false, v3));
    }

    public MultiWrapper(Context context, GestureDetector.OnGestureListener listener) {
        this.kind = 24;
        this.target = new GestureDetector(context, listener, null);
    }

    public MultiWrapper(MessageIds service) {
        this.kind = 29;
        this.target = service;
        androidx.viewpager2.widget.b_2 messagesStore = service.getSettings();
        messagesStore.getClass();
        // Five transactions are sent in order: codes 8, 2 and 16 with 1, then 18 and 1 with 0. The
        // first one that fails stops the constructor, and then D(false) is not called.
        BinderProxy remoteStubProxy = (RemoteStubProxy) messagesStore.o;
        try {
            Parcel parcel = remoteStubProxy.obtainParcel();
            int ignored = ParcelVersion.version;
            parcel.writeInt(1);
            remoteStubProxy.send(parcel, 8);
        } catch (RemoteException e2) {
            throw new RuntimeRemoteException(e2);
        }
        try {
            Parcel parcel = remoteStubProxy.obtainParcel();
            parcel.writeInt(1);
            remoteStubProxy.send(parcel, 2);
        } catch (RemoteException e3) {
            throw new RuntimeRemoteException(e3);
        }
        try {
            Parcel parcel = remoteStubProxy.obtainParcel();
            parcel.writeInt(1);
            remoteStubProxy.send(parcel, 16);
        } catch (RemoteException e4) {
            throw new RuntimeRemoteException(e4);
        }
        try {
            Parcel parcel = remoteStubProxy.obtainParcel();
            parcel.writeInt(0);
            remoteStubProxy.send(parcel, 18);
        } catch (RemoteException e5) {
            throw new RuntimeRemoteException(e5);
        }
        try {
            Parcel parcel = remoteStubProxy.obtainParcel();
            parcel.writeInt(0);
            remoteStubProxy.send(parcel, 1);
        } catch (RemoteException e6) {
            throw new RuntimeRemoteException(e6);
        }
        messagesStore.D(false);
    }

    public MultiWrapper(Handler handler) {
        this.kind = 9;
        this.target = new HandlerExecutor(handler, 0);
    }

    public MultiWrapper(ContentInfo info) {
        this.kind = 23;
        // Throws NullPointerException for a null info.
        info.getClass();
        this.target = (ContentInfo) info;
    }

    public MultiWrapper(ClipData clip, int source) {
        this.kind = 22;
        this.target = ContentBuilderHelper.createBuilder(clip, source);
    }
}
