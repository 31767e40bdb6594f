/*
 * Bundles many unrelated deferred jobs into one Runnable type. The int kind selects the job, and
 * the two Object fields payload and context carry its operands, cast to whatever that kind
 * expects. run() switches on kind. Kinds 0 to 28 cover future callbacks, serial executors, API
 * connection and sign-in results, error-resolution UI, listener delivery, player work and an
 * install-referrer query. Any other kind runs the measurement service's whole startup sequence.
 * Kind 18 loops through drainQueue(), which reuses payload to hold the task being run so that
 * toString() can report it.
 */
package app.task;

import task.AppSettings;
import task.ServicesUtil;

import work.ForegroundRunnable;
import work.ForegroundUpdateTask;
import work.ForegroundUpdater;
import work.IndexedTask;
import work.SerialExecutor;

import app.dispatch.ClientConnection;
import app.dispatch.ContactListAdapter;
import app.dispatch.FailedConnection;
import app.dispatch.ApiHandler;
import app.dispatch.LifecycleHost;
import app.dispatch.PackageAddedReceiver;
import app.dispatch.SignInHandler;

import api.ApiClient;

import binder.ParcelProxy;

import callback.ResultListener;

import compat.ContextHelper;

import concurrent.FutureResults;

import device.DeviceIdentity;

import events.Dispatcher;
import events.PendingEvent;

import executor.CallbackExecutor;

import fonts.FontCallback;

import helpers.ListenerHandle;
import helpers.ToStringBuilder;
import helpers.TriggerCallback;

import internal.AccessorStub;
import internal.AccountAccessor;
import internal.Checks;
import internal.ErrorMessages;
import internal.RemoteProxy;

import media.MediaTrack;

import monitor.HealthMonitor;

import network.NetworkListener;

import prefs.LocationHolder;

import sequential.SerialQueueExecutor;

import settable.CancelledMarker;
import settable.ResultFuture;

import store.IdentitySink;
import store.StringPref;

import support.FontRequestHolder;
import support.TriggerReceiver;

import wrappers.InstantApps;
import wrappers.PackageAccess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Network;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.L0_2;
import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Format;
import androidx.media2.player.U_2;
import androidx.media2.player.X_2;
import androidx.media2.player.q_2;
import androidx.media2.player.s_2;
import androidx.media2.player.y_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.measurement.G_2;
import com.google.android.gms.internal.measurement.H1_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.zzdw;
import com.google.android.gms.measurement.internal.zzno;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.signin.internal.zak;
import com.google.android.material.textfield.e;
import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import player.ListenerAction;
import player.ListenerEntry;
import player.MessageSender;
import player.PlayerListener;
import player.PlayerMessage;
import player.VideoListener;

import measurement.AppIdentity;
import measurement.AppStateMonitor;
import measurement.BackgroundTask;
import measurement.ConsentSettings;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.DelayedTask;
import measurement.DmaConsent;
import measurement.EventStore;
import measurement.Frontend;
import measurement.FrontendTask;
import measurement.InitParams;
import measurement.LogChannel;
import measurement.LoggedId;
import measurement.MainThreadComponent;
import measurement.MeasurementConfig;
import measurement.MeasurementFlags;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.MeasurementUtils;
import measurement.ReferrerRequest;
import measurement.ResourceUtils;
import measurement.ServiceClient;
import measurement.ServiceHelper;
import measurement.SessionTracker;
import measurement.TcfPreferenceListener;
import measurement.ThreadChecks;
import measurement.WorkerScheduler;

import resolvable.BaseFuture;
import resolvable.OpenFuture;

import worker.ForegroundDetails;
import worker.WorkLogger;

/**
 * An instance holds no state beyond its three fields, so each kind relies entirely on the caller
 * pairing payload and context with the types its branch casts to. A mismatched pair fails with
 * ClassCastException at the first cast in run().
 */
public final class TaggedRunnable implements Runnable {

    /**
     * Selects the branch in both run() and toString(). Values 0 to 28 have dedicated cases, and
     * every other value falls to the measurement startup branch.
     */
    public final int kind;

    /**
     * Left non-final because drainQueue() overwrites it with each task it is running and clears it
     * afterwards. For most kinds it is only read.
     */
    public Object payload;

    /**
     * The second operand, usually the object that owns the callback or state the job acts on. It
     * is final, so it stays fixed for the runnable's lifetime.
     */
    public final Object context;

    /**
     * Payload-first constructor. It stores the three arguments unchanged and fixes no kind itself.
     */
    public TaggedRunnable(Object payload, int kind, Object context) {
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Each branch handles its own failures. Branches that complete a future catch Throwable and
     * route it there, while others let exceptions escape to whatever executor runs this.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The context is the trigger callback, which carries the frontend and the trigger
                // being registered. The payload is the pending result that is awaited below.
                TriggerCallback callback = (TriggerCallback) context;
                PendingResult result = (PendingResult) payload;
                try {
                    // Blocks until the pending result finishes. An ExecutionException is unwrapped
                    // to its cause, and a RuntimeException or Error is passed as is. Any failure
                    // goes to onFailure and skips the bookkeeping below, so a failed trigger stays
                    // in whatever state the callback leaves it.
                    FutureResults.awaitResult(result);
                } catch (ExecutionException executionException) {
                    callback.onFailure(executionException.getCause());
                    return;
                } catch (RuntimeException runtimeException) {
                    callback.onFailure(runtimeException);
                    return;
                } catch (Error error) {
                    callback.onFailure(error);
                    return;
                }
                // The success path touches frontend trigger state and preferences, so it asserts
                // that it is on the worker thread first.
                Frontend frontend = (Frontend) callback.frontend;
                frontend.checkOnWorkerThread();
                // This flag decides whether the registration time is persisted and the attempt
                // counter reset, or whether only the pending marker is cleared.
                boolean tracksResults = ((MeasurementService) frontend.service).config.isEnabled(null, MeasurementFlags.TRIGGER_URI_RESULTS);
                zzno trigger = (zzno) callback.trigger;
                String uri = trigger.n;
                if (tracksResults) {
                    // Read-modify-write of the stored timestamp map. The entry for trigger.p is
                    // replaced with trigger.o, and the whole map is written back so the next read
                    // sees the new entry.
                    SparseArray timestamps = frontend.prefs().triggerUriTimestamps();
                    Long timestamp = trigger.o;
                    timestamps.put(trigger.p, timestamp);
                    frontend.prefs().setTriggerUriTimestamps(timestamps);
                    // Clears the pending marker and resets attempts to 1 before asking for the
                    // next trigger. This way the next trigger starts from a fresh count rather
                    // than inheriting this one's retries.
                    frontend.triggerPending = false;
                    frontend.triggerAttempts = 1;
                    frontend.log().debug.logWith(uri, "Successfully registered trigger URI");
                    frontend.registerNextTrigger();
                } else {
                    // Without the flag, the attempt counter is left untouched and the next trigger
                    // is requested before logging.
                    frontend.triggerPending = false;
                    frontend.registerNextTrigger();
                    frontend.log().debug.logWith(uri, "registerTriggerAsync ran. uri");
                }
                return;
            }
            // Runs the wrapped task. The finally block guarantees the serial executor advances to
            // its next task even when this one throws, so one failing task does not stall the
            // queue.
            case 1:
                try {
                    ((Runnable) context).run();
                } finally {
                    // scheduleNext() is invoked while holding the executor's lock object. Any
                    // other code that updates the executor's queue under that same lock sees a
                    // consistent state.
                    synchronized (((SerialExecutor) payload).lock) {
                        ((SerialExecutor) payload).scheduleNext();
                    }
                }
                break;
            case 2:
                // If the worker's own future already holds the cancelled marker, the foreground
                // step is skipped entirely and nothing is set on that future.
                if (!(((ForegroundRunnable) context).future.value instanceof CancelledMarker)) {
                    try {
                        // Reads the foreground details produced by the payload future. A null
                        // result is turned into an IllegalStateException, which the catch below
                        // stores on the worker future.
                        ForegroundDetails foregroundInfo = (ForegroundDetails) ((ResultFuture) payload).get();
                        if (foregroundInfo == null) {
                            String message = "Worker was marked important (" + ((ForegroundRunnable) context).workSpec.workerClassName
                                    + ") but did not provide ForegroundInfo";
                            throw new IllegalStateException(message);
                        }
                        WorkLogger logger = WorkLogger.get();
                        int tagId = ForegroundRunnable.tagId;
                        String workerClassName = ((ForegroundRunnable) context).workSpec.workerClassName;
                        logger.getClass();
                        ForegroundRunnable runnable = (ForegroundRunnable) context;
                        ResultFuture future = runnable.future;
                        ForegroundUpdater updater = runnable.updater;
                        Context workerContext = runnable.context;
                        UUID id = runnable.worker.params.id;
                        updater.getClass();
                        // A fresh future tracks the foreground update. The update task runs on the
                        // updater's executor, and setFuture chains the worker future to it, so the
                        // worker future completes or fails when the update does.
                        ResultFuture updateFuture = new ResultFuture();
                        ForegroundUpdateTask updateTask = new ForegroundUpdateTask(updater, updateFuture, id, foregroundInfo, workerContext, 0);
                        updater.executor.execute(updateTask);
                        future.setFuture(updateFuture);
                    } catch (Throwable th) {
                        ((ForegroundRunnable) context).future.setException(th);
                    }
                }
                break;
            // The context is the client connection, and the payload is the connection result. If
            // the manager no longer has a handler registered under the connection's key, the
            // result is dropped without any callback.
            case 3: {
                ClientConnection connection = (ClientConnection) context;
                ApiHandler handler = (ApiHandler) connection.manager.handlers.get(connection.key);
                if (handler != null) {
                    ConnectionResult connectionResult = (ConnectionResult) payload;
                    // A result code of 0 is treated as success, and every other code is forwarded
                    // unchanged to the handler's onConnectionFailed.
                    if (connectionResult.o == 0) {
                        // Marks the connection ready before anything else. For clients that need
                        // sign-in, the remote service is requested here only when the sign-in
                        // branch (kind 4) has already stored an accessor. Otherwise kind 4 makes
                        // the request itself when it sees ready set.
                        connection.ready = true;
                        ApiClient client = connection.client;
                        if (client.requiresSignIn()) {
                            if (connection.ready) {
                                AccountAccessor accessor = connection.accessor;
                                if (accessor != null) {
                                    client.getRemoteService(accessor, connection.scopes);
                                }
                            }
                        } else {
                            // Clients without sign-in request the service with a null accessor and
                            // their own scopes, and return on success. A SecurityException from
                            // either getScopes or getRemoteService falls through to disconnect the
                            // client and report a failure result built with code 10.
                            try {
                                Set scopes = client.getScopes();
                                try {
                                    client.getRemoteService(null, scopes);
                                    return;
                                } catch (SecurityException ignored) {
                                    // falls through to the broker failure below
                                }
                            } catch (SecurityException ignored) {
                                // falls through to the broker failure below
                            }
                            client.disconnect("Failed to get service from broker.");
                            handler.onConnectionFailed(new ConnectionResult(10), null);
                        }
                    } else {
                        handler.onConnectionFailed(connectionResult, null);
                    }
                }
                break;
            }
            case 4: {
                // The payload is the sign-in response, and the context is the sign-in handler with
                // its connection, scopes and client. A top-level result code of 0 counts as
                // success.
                zak response = (zak) payload;
                ConnectionResult result = response.o;
                boolean succeeded = result.o == 0;
                SignInHandler signIn = (SignInHandler) context;
                if (succeeded) {
                    zav accountResponse = response.p;
                    Checks.checkNotNull(accountResponse);
                    ConnectionResult accountResult = accountResponse.p;
                    // Sign-in can succeed while account resolution fails. In that case the account
                    // result is reported as a sign-in failure, the sign-in client is released, and
                    // the branch returns early.
                    if (accountResult.o != 0) {
                        String valueOf = String.valueOf(accountResult);
                        new Exception();
                        "Sign-in succeeded with resolve account failure: ".concat(valueOf);
                        signIn.connection.onSignInFailed(accountResult);
                        signIn.signInClient.release();
                        return;
                    }
                    ClientConnection connection = signIn.connection;
                    // Turns the returned binder into an accessor using the usual Binder pattern.
                    // An in-process object that already implements AccountAccessor is used
                    // directly, and anything else is wrapped in a RemoteProxy under the same
                    // interface descriptor. A null binder leaves the accessor null.
                    IBinder binder = accountResponse.o;
                    AccountAccessor accessor;
                    if (binder == null) {
                        accessor = null;
                    } else {
                        int stubId = AccessorStub.stubId;
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new RemoteProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    connection.getClass();
                    Set scopes;
                    // Both an accessor and scopes are required. They are stored on the connection
                    // so kind 3 can use them later. The service is requested now only if the
                    // connection is already ready, so whichever of kind 3 and kind 4 runs second
                    // issues the request.
                    if (accessor != null && (scopes = signIn.scopes) != null) {
                        connection.accessor = accessor;
                        connection.scopes = scopes;
                        if (connection.ready) {
                            connection.client.getRemoteService(accessor, scopes);
                        }
                    } else {
                        new Exception();
                        // A missing accessor or missing scopes is reported as a sign-in failure
                        // built with code 4.
                        connection.onSignInFailed(new ConnectionResult(4));
                    }
                } else {
                    signIn.connection.onSignInFailed(result);
                }
                // Every path that does not return early also ends here, so the sign-in client is
                // released once per response.
                signIn.signInClient.release();
                break;
            }
            case 5: {
                // Nothing happens unless the lifecycle callback has been started. A failure that
                // arrives while it is stopped is simply dropped by this runnable.
                if (!((ContactListAdapter) context).started) {
                    return;
                }
                ConnectionResult connectionResult = ((FailedConnection) payload).result;
                // A non-success result that carries a resolution PendingIntent is resolved by
                // launching GoogleApiActivity for a result with request code 1. The intent carries
                // the pending intent, the failing client id and notify_manager set to false.
                if (connectionResult.o != 0 && connectionResult.p != null) {
                    LifecycleCallback lifecycleCallback = (ContactListAdapter) context;
                    Object host = lifecycleCallback.n;
                    Activity activity = lifecycleCallback.a();
                    PendingIntent resolution = connectionResult.p;
                    Checks.checkNotNull(resolution);
                    int clientId = ((FailedConnection) payload).clientId;
                    int activityMarker = GoogleApiActivity.o;
                    Intent intent = new Intent(activity, GoogleApiActivity.class);
                    intent.putExtra("pending_intent", resolution);
                    intent.putExtra("failing_client_id", clientId);
                    intent.putExtra("notify_manager", false);
                    ((LifecycleHost) host).startForResult(intent, 1);
                    return;
                }
                ContactListAdapter adapter = (ContactListAdapter) context;
                Activity activity = adapter.a();
                int errorCode = connectionResult.o;
                // Without an attached resolution, the settings are asked for one from the error
                // code alone. If one exists, an error dialog is shown, with the adapter passed as
                // the dialog's listener.
                if (adapter.settings.getResolutionIntent(errorCode, activity, null) != null) {
                    ContactListAdapter dialogAdapter = (ContactListAdapter) context;
                    Activity dialogActivity = dialogAdapter.a();
                    Object host = dialogAdapter.n;
                    int dialogErrorCode = connectionResult.o;
                    ContactListAdapter listener = (ContactListAdapter) context;
                    dialogAdapter.settings.showErrorDialog(dialogActivity, (LifecycleHost) host, dialogErrorCode, listener);
                    return;
                }
                // Error code 18 gets its own path: an indeterminate progress dialog is shown, and
                // a receiver for package-added broadcasts is registered on the application
                // context. H1_2 wraps this runnable and the dialog for the receiver.
                if (connectionResult.o == 18) {
                    ContactListAdapter updatingAdapter = (ContactListAdapter) context;
                    AppSettings settings = updatingAdapter.settings;
                    Activity dialogActivity = updatingAdapter.a();
                    settings.getClass();
                    ProgressBar bar = new ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge);
                    bar.setIndeterminate(true);
                    bar.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                    builder.setView(bar);
                    builder.setMessage(ErrorMessages.getMessage(dialogActivity, 18));
                    builder.setPositiveButton("", null);
                    AlertDialog dialog = builder.create();
                    AppSettings.showDialog(dialogActivity, dialog, "GooglePlayServicesUpdatingDialog", updatingAdapter);
                    ContactListAdapter receiverAdapter = (ContactListAdapter) context;
                    Context applicationContext = receiverAdapter.a().getApplicationContext();
                    H1_2 updateListener = new H1_2(this, 1, dialog);
                    receiverAdapter.settings.getClass();
                    IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                    filter.addDataScheme("package");
                    PackageAddedReceiver receiver = new PackageAddedReceiver(updateListener);
                    // From API 33 the three-argument registerReceiver is used, and it passes flags
                    // value 2. Older releases use the two-argument form, which takes no flags.
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 33) {
                        applicationContext.registerReceiver(receiver, filter, sdkInt >= 33 ? 2 : 0);
                    } else {
                        applicationContext.registerReceiver(receiver, filter);
                    }
                    // Recording the context lets the receiver be unregistered later. The block
                    // below treats a null context as already unregistered.
                    receiver.context = applicationContext;
                    // The updating state is checked only after the receiver is registered. If the
                    // update has already finished, this check notices it and tears down at once:
                    // the stored failure is cleared, message 3 is sent to the manager's handler,
                    // the dialog is dismissed and the receiver is unregistered.
                    if (!ServicesUtil.isUpdating(applicationContext)) {
                        ContactListAdapter failedAdapter = (ContactListAdapter) context;
                        failedAdapter.failure.set(null);
                        Handler handler = failedAdapter.manager.handler;
                        handler.sendMessage(handler.obtainMessage(3));
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Reading and clearing the receiver's context under its own monitor means
                        // only one caller can see a non-null context and unregister. A second
                        // attempt finds null and does nothing.
                        synchronized (receiver) {
                            Context registeredContext = receiver.context;
                            if (registeredContext != null) {
                                registeredContext.unregisterReceiver(receiver);
                            }
                            receiver.context = null;
                        }
                    }
                    return;
                }
                // Every other error clears the stored failure and hands the result, with the
                // failing client id, to the manager's handleFailure.
                ContactListAdapter failedAdapter = (ContactListAdapter) context;
                int clientId = ((FailedConnection) payload).clientId;
                failedAdapter.failure.set(null);
                failedAdapter.manager.handleFailure(connectionResult, clientId);
                break;
            }
            case 6:
                // put() blocks while a bounded queue is full. If the thread is interrupted, the
                // identity is not queued and the interrupt flag is restored for the caller.
                try {
                    ((IdentitySink) context).queue.put((DeviceIdentity) payload);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                }
                break;
            case 7: {
                // The context is the retrieved typeface. If the holder has no callback, the result
                // is discarded.
                FontCallback fontCallback = (FontCallback) ((FontRequestHolder) payload).callback;
                if (fontCallback != null) {
                    fontCallback.onFontRetrieved((Typeface) context);
                }
                break;
            }
            case 8:
                ((ResultListener) payload).onResult(context);
                break;
            case 9:
                ((NetworkListener) context).onAvailable((Network) payload);
                break;
            case 10: {
                CallbackExecutor callbackExecutor = (CallbackExecutor) context;
                // When network detection is enabled, a StrictMode policy with penaltyDeath is
                // installed on the current thread, so any network call there crashes the process.
                // The policy is not reset afterwards and stays on that thread for later tasks.
                if (callbackExecutor.detectNetwork) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                // A Throwable from the wrapped task does not escape this runnable, so the executor
                // running it never sees the failure.
                try {
                    ((Runnable) payload).run();
                } catch (Throwable th) {
                    callbackExecutor.errorHandler.getClass();
                }
                break;
            }
            case 11:
                ((Dispatcher) payload).getClass();
                Dispatcher.deliver((PendingEvent) context);
                break;
            case 12:
                ((VideoListener) ((ListenerHandle) payload).listener).onInputFormatChanged((Format) context);
                break;
            case 13:
                ((VideoListener) ((ListenerHandle) payload).listener).onRenderedFirstFrame((Surface) context);
                break;
            case 14:
                ((q_2) payload).h((U_2) context);
                break;
            case 15: {
                // Runs a teardown on the player reached through the context, inside a try block.
                // The open future is completed with null on success or with any Throwable, so a
                // waiting caller is always released.
                BaseFuture future = (OpenFuture) payload;
                try {
                    y_2 player = (y_2) ((s_2) context).a;
                    if (player.g != null) {
                        player.d.removeCallbacks(player.f);
                        player.g.y();
                        player.g = null;
                        player.k.a();
                        player.l = false;
                    }
                    future.set(null);
                } catch (Throwable th) {
                    future.setException(th);
                }
                break;
            }
            case 16: {
                // Calls the Callable in context and completes the future in payload with its
                // value. Any Throwable, checked or not, is stored on the future instead of being
                // thrown.
                BaseFuture future = (OpenFuture) payload;
                try {
                    future.set(((Callable) context).call());
                } catch (Throwable th) {
                    future.setException(th);
                }
                break;
            }
            case 17:
                ((X_2) payload).d((MediaTrack) context);
                break;
            case 18:
                // drainQueue() logs and survives RuntimeExceptions itself, so only an Error
                // reaches this catch. The executor state is reset to 1 (IDLE, as toString() shows)
                // under the queue lock, so a later submission can start a new worker, and the
                // Error is then rethrown.
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SerialQueueExecutor) context).queue) {
                        ((SerialQueueExecutor) context).state = 1;
                    }
                    throw error;
                }
            case 19: {
                // Detaches the text watcher reached through the context from the field held in
                // payload.
                L0_2 watcher = ((e) ((com.google.android.material.textfield.b_2) context).b).d;
                ((EditText) payload).removeTextChangedListener(watcher);
                break;
            }
            case 20: {
                // Reads whether the dropdown popup is currently showing, then passes that flag
                // both to g() and to field i on the object held by the context's watcher.
                boolean isPopupShowing = ((AutoCompleteTextView) payload).isPopupShowing();
                com.google.android.material.textfield.h_2 watcher = (com.google.android.material.textfield.h_2) context;
                ((com.google.android.material.textfield.l_2) watcher.o).g(isPopupShowing);
                ((com.google.android.material.textfield.l_2) watcher.o).i = isPopupShowing;
                break;
            }
            case 21: {
                // Same detach step as the earlier case, but for an AutoCompleteTextView and a
                // watcher reached through a different owner type.
                com.google.android.material.textfield.h_2 watcher = ((com.google.android.material.textfield.l_2) ((com.google.android.material.textfield.b_2) context).b).d;
                ((AutoCompleteTextView) payload).removeTextChangedListener(watcher);
                break;
            }
            case 22: {
                com.google.android.material.textfield.h_2 watcher = ((com.google.android.material.textfield.q_2) ((com.google.android.material.textfield.b_2) context).b).d;
                ((EditText) payload).removeTextChangedListener(watcher);
                break;
            }
            case 23:
                ((RcsBotInfo) context).completeFetch((RcsFields) payload);
                break;
            case 24: {
                RcsUseragent useragent = (RcsUseragent) context;
                // Forwards the raw PDU bytes to the user agent's handler. With no handler
                // installed, the bytes are dropped and only an error is logged.
                if (useragent.mPduHandler != null) {
                    useragent.mPduHandler.onPduReceived((byte[]) payload);
                } else {
                    RcsLog.e("RcsUseragent", "NativePduCallback.run no handler!");
                }
                break;
            }
            case 25: {
                // Iterating a CopyOnWriteArrayList walks a snapshot. Listeners added or removed
                // while the action runs do not change this pass, and no
                // ConcurrentModificationException can occur.
                CopyOnWriteArrayList entries = (CopyOnWriteArrayList) payload;
                ListenerAction action = (ListenerAction) context;
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    ListenerEntry entry = (ListenerEntry) it.next();
                    action.invoke((PlayerListener) entry.listener);
                }
                break;
            }
            case 26: {
                PlayerMessage message = (PlayerMessage) context;
                ((MessageSender) payload).getClass();
                try {
                    // acquires and releases the message's lock before delivering it
                    synchronized (message) {
                    }
                    try {
                        // Delivers the message's type and content to its target. The finally block
                        // marks the message processed even when the target throws, and an
                        // ExoPlaybackException is rethrown wrapped in a RuntimeException.
                        message.target.handleMessage(message.type, message.content);
                    } finally {
                        message.markProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException exception) {
                    throw new RuntimeException(exception);
                }
            }
            case 27: {
                ((MainThreadComponent) payload).prepare();
                if (ThreadChecks.shouldPost()) {
                    ((MainThreadComponent) payload).scheduler().post(this);
                    return;
                }
                // Triggers the delayed task only when its scheduled time is non-zero, and zeroes
                // that time first. A cancelled task, or a runnable that runs a second time,
                // therefore does nothing.
                boolean wasScheduled = ((DelayedTask) context).scheduledTime != 0L;
                ((DelayedTask) context).scheduledTime = 0L;
                if (wasScheduled) {
                    ((DelayedTask) context).trigger();
                }
                break;
            }
            case 28: {
                // The context is the referrer request with its helper and package name, and the
                // payload is the referrer service binder. The work requires the scheduler's worker
                // thread.
                ReferrerRequest request = (ReferrerRequest) context;
                ServiceHelper helper = request.helper;
                MeasurementService service = helper.service;
                WorkerScheduler scheduler = service.scheduler;
                MeasurementService.ensureReady(scheduler);
                scheduler.checkOnWorkerThread();
                J_2 referrerService = (J_2) payload;
                MeasurementLog log = service.log;
                // The request is a Bundle holding only the package name. It is written into a
                // Parcel and sent as transaction 1 through the binder proxy.
                Bundle bundle = new Bundle();
                bundle.putString("package_name", request.packageName);
                try {
                    ParcelProxy proxy = (com.google.android.gms.internal.measurement.K_2) referrerService;
                    Parcel data = proxy.obtainData();
                    G_2.c(data, bundle);
                    Parcel reply = proxy.transact(data, 1);
                    // The reply is read back as a Bundle. A null response and any exception from
                    // the transaction are logged as errors rather than thrown.
                    Bundle response = (Bundle) G_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        MeasurementService.ensureReady(log);
                        log.error.log("Install Referrer Service returned a null response");
                    }
                } catch (Exception exception) {
                    MeasurementService.ensureReady(log);
                    String message = exception.getMessage();
                    log.error.logWith(message, "Exception occurred while retrieving the Install Referrer");
                }
                WorkerScheduler helperScheduler = helper.service.scheduler;
                MeasurementService.ensureReady(helperScheduler);
                helperScheduler.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            default: {
                // The context is the measurement service, and the payload is its init parameters.
                // The whole startup must run on the scheduler's worker thread, which is asserted
                // first.
                MeasurementService service = (MeasurementService) context;
                WorkerScheduler scheduler = service.scheduler;
                MeasurementService.ensureReady(scheduler);
                scheduler.checkOnWorkerThread();
                // Creates and starts the app-state monitor, then builds the identity, event store
                // and service client. Each is initialized before being stored on the service, so
                // later steps see only initialized components.
                AppStateMonitor stateMonitor = new AppStateMonitor(service);
                stateMonitor.start();
                service.stateMonitor = stateMonitor;
                InitParams params = (InitParams) payload;
                long version = params.version;
                AppIdentity identity = new AppIdentity(service);
                // The identity's reset time and pending value are cleared, and the version from
                // the init parameters is stored before initialize().
                identity.resetTime = 0L;
                identity.pending = null;
                identity.version = version;
                identity.initialize();
                service.identity = identity;
                EventStore eventStore = new EventStore(service);
                eventStore.initialize();
                service.eventStore = eventStore;
                ServiceClient serviceClient = new ServiceClient(service);
                serviceClient.initialize();
                service.serviceClient = serviceClient;
                MeasurementUtils utils = service.utils;
                // Each component guards against a second initialization with
                // IllegalStateException, so running this branch twice on the same service fails
                // here.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.checkOnWorkerThread();
                // Seeds the utilities with a SecureRandom value. A zero draw is retried once, and
                // if the second draw is also zero a warning is logged and that value is stored.
                Random random = new SecureRandom();
                long nextLong = random.nextLong();
                if (nextLong == 0L) {
                    nextLong = random.nextLong();
                    if (nextLong == 0L) {
                        utils.log().warning.log("Utils falling back to Random for random id");
                    }
                }
                utils.randomSeed.set(nextLong);
                ((MeasurementService) utils.service).initializedComponents.incrementAndGet();
                utils.initialized = true;
                MeasurementPrefs prefs = service.prefs;
                if (prefs.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // Opens the private measurement preferences. hasBeenOpened keeps the value read
                // before the write below, so it is false only on the very first launch.
                prefs.prefsFile = ((MeasurementService) prefs.service).context
                        .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                prefs.hasBeenOpened = prefs.prefsFile.getBoolean("has_been_opened", false);
                if (!prefs.hasBeenOpened) {
                    SharedPreferences.Editor edit = prefs.prefsFile.edit();
                    edit.putBoolean("has_been_opened", true);
                    edit.apply();
                }
                // The health window flag is clamped to at least 0, and then checkArgument requires
                // it to be positive. For example, a flag value of -5 becomes 0 and throws
                // IllegalArgumentException, which aborts the rest of startup.
                long max = Math.max(0L, ((Long) MeasurementFlags.HEALTH_MONITOR_WINDOW.get(null)).longValue());
                HealthMonitor healthMonitor = new HealthMonitor();
                healthMonitor.prefs = prefs;
                Checks.checkNotEmpty("health_monitor");
                Checks.checkArgument(max > 0L);
                healthMonitor.startKey = "health_monitor:start";
                healthMonitor.countKey = "health_monitor:count";
                healthMonitor.valueKey = "health_monitor:value";
                healthMonitor.maxWindow = max;
                prefs.healthMonitor = healthMonitor;
                ((MeasurementService) prefs.service).initializedComponents.incrementAndGet();
                prefs.initialized = true;
                AppIdentity appIdentity = service.identity;
                // Initializes the app identity from the owner's context and package manager. The
                // defaults below remain whenever a lookup is impossible or fails.
                if (appIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                MeasurementService owner = (MeasurementService) appIdentity.service;
                Context ownerContext = owner.context;
                String packageOverride = owner.packageOverride;
                String packageName = ownerContext.getPackageName();
                Context appContext = owner.context;
                PackageManager packageManager = appContext.getPackageManager();
                String emptyAppId = "";
                String installerPackageName = "unknown";
                String versionName = "Unknown";
                // Defaults are an installer of "unknown", a version name of "Unknown" and a
                // version code of Integer.MIN_VALUE. These remain, for example, when the
                // PackageManager is null.
                int versionCode = Integer.MIN_VALUE;
                if (packageManager == null) {
                    MeasurementLog identityLog = appIdentity.log();
                    LoggedId loggedId = MeasurementLog.wrapAppId(packageName);
                    identityLog.error.logWith(loggedId, "PackageManager is null, app identity information might be inaccurate. appId");
                } else {
                    try {
                        installerPackageName = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException exception) {
                        MeasurementLog identityLog = appIdentity.log();
                        LoggedId loggedId = MeasurementLog.wrapAppId(packageName);
                        identityLog.error.logWith(loggedId, "Error retrieving app installer package name. appId");
                    }
                    // A null installer is recorded as "manual_install", and the named store
                    // installer package is recorded as an empty string. Any other installer name
                    // is kept as returned.
                    if (installerPackageName == null) {
                        installerPackageName = "manual_install";
                    } else if ("com.android.vending".equals(installerPackageName)) {
                        installerPackageName = "";
                    }
                    String appName = "Unknown";
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException exception) {
                        MeasurementLog identityLog = appIdentity.log();
                        LoggedId loggedId = MeasurementLog.wrapAppId(packageName);
                        identityLog.error.logWithBoth(loggedId, appName, "Error retrieving package info. appId, appName");
                    }
                }
                appIdentity.packageName = packageName;
                appIdentity.installerPackage = installerPackageName;
                appIdentity.versionName = versionName;
                appIdentity.versionCode = versionCode;
                appIdentity.timestamp = 0L;
                String customAppId = owner.customAppId;
                // A custom app id is used only when it is non-empty and the owner's origin is
                // exactly "am".
                boolean useCustomAppId = !TextUtils.isEmpty(customAppId) && "am".equals(owner.origin);
                // Only state 0 counts as collection enabled. States 1 to 8 log their reason, and
                // any other value also logs an internal error. The state is used again below only
                // to decide whether to log the enabled message.
                int collectionState = owner.collectionState();
                switch (collectionState) {
                    case 0:
                        appIdentity.log().verbose.log("App measurement collection enabled");
                        break;
                    case 1:
                        appIdentity.log().info.log("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        appIdentity.log().verbose.log("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        appIdentity.log().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        appIdentity.log().info.log("App measurement disabled via the manifest");
                        break;
                    case 5:
                        appIdentity.log().verbose.log("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        appIdentity.log().notice
                                .log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        appIdentity.log().info.log("App measurement disabled via the global data collection setting");
                        break;
                    case 8:
                        appIdentity.log().info.log("App measurement disabled due to denied storage consent");
                        break;
                    default:
                        appIdentity.log().info.log("App measurement disabled");
                        appIdentity.log().internalError.log("Invalid scion state in identity");
                        break;
                }
                boolean collectionEnabled = collectionState == 0;
                appIdentity.gmpAppId = "";
                appIdentity.admobAppId = "";
                // The custom id is written into the admob id first. If a google_app_id resource is
                // found below, the admob id is replaced by the admob_app_id resource value, or by
                // null when that resource is missing.
                if (useCustomAppId) {
                    appIdentity.admobAppId = customAppId;
                }
                try {
                    Resources resources = appContext.getResources();
                    // Resource lookup uses the package override when one is set, and otherwise the
                    // context's resource package. A missing identifier or a NotFoundException both
                    // produce null.
                    int identifier = resources.getIdentifier("google_app_id", "string",
                            !TextUtils.isEmpty(packageOverride) ? packageOverride : ResourceUtils.resourcePackage(appContext));
                    String googleAppId;
                    if (identifier != 0) {
                        try {
                            googleAppId = resources.getString(identifier);
                        } catch (Resources.NotFoundException exception) {
                            googleAppId = null;
                        }
                    } else {
                        googleAppId = null;
                    }
                    appIdentity.gmpAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : emptyAppId;
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Resources admobResources = appContext.getResources();
                        int admobIdentifier = admobResources.getIdentifier("admob_app_id", "string",
                                TextUtils.isEmpty(packageOverride) ? ResourceUtils.resourcePackage(appContext) : packageOverride);
                        String admobAppId;
                        if (admobIdentifier != 0) {
                            try {
                                admobAppId = admobResources.getString(admobIdentifier);
                            } catch (Resources.NotFoundException exception) {
                                admobAppId = null;
                            }
                        } else {
                            admobAppId = null;
                        }
                        appIdentity.admobAppId = admobAppId;
                    }
                    // The enabled message names the gmp app id, or the admob id when the gmp id is
                    // empty.
                    if (collectionEnabled) {
                        appIdentity.log().verbose
                                .logWithBoth(appIdentity.packageName, TextUtils.isEmpty(appIdentity.gmpAppId) ? appIdentity.admobAppId : appIdentity.gmpAppId,
                                "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException exception) {
                    MeasurementLog identityLog = appIdentity.log();
                    LoggedId loggedId = MeasurementLog.wrapAppId(packageName);
                    identityLog.error.logWithBoth(loggedId, exception, "Fetching Google App Id failed with exception. appId");
                }
                appIdentity.safelistedEvents = null;
                MeasurementConfig ownerConfig = owner.config;
                ownerConfig.getClass();
                Checks.checkNotEmpty("analytics.safelisted_events");
                // The safelist comes from an integer metadata entry naming a string-array
                // resource. A null metadata bundle, a missing key or a missing resource all leave
                // the list null.
                BaseBundle metadata = ownerConfig.getMetadata();
                Integer resourceId;
                if (metadata == null) {
                    ownerConfig.log().error.log("Failed to load metadata: Metadata bundle is null");
                    resourceId = null;
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    resourceId = metadata.getInt("analytics.safelisted_events");
                } else {
                    resourceId = null;
                }
                List list;
                if (resourceId != null) {
                    try {
                        String[] stringArray = ((MeasurementService) ownerConfig.service).context.getResources().getStringArray(resourceId);
                        if (stringArray != null) {
                            list = Arrays.asList(stringArray);
                        } else {
                            list = null;
                        }
                    } catch (Resources.NotFoundException exception) {
                        ownerConfig.log().error.logWith(exception, "Failed to load string array from metadata: resource not found");
                        list = null;
                    }
                } else {
                    list = null;
                }
                safelist:
                {
                    // An empty list is ignored, and if any name fails event-name validation the
                    // whole list is discarded. For example, a list of "purchase" and one invalid
                    // name leaves safelistedEvents null.
                    if (list != null) {
                        if (list.isEmpty()) {
                            appIdentity.log().notice.log("Safelisted event list is empty. Ignoring");
                            break safelist;
                        }
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            String event = (String) iterator.next();
                            if (!appIdentity.utils().isValidEventName("safelisted event", event)) {
                                break safelist;
                            }
                        }
                    }
                    appIdentity.safelistedEvents = list;
                }
                // The instant-app flag is 1 or 0, and it is forced to 0 when no PackageManager was
                // available.
                if (packageManager != null) {
                    appIdentity.instantApp = InstantApps.isInstantApp(appContext) ? 1 : 0;
                } else {
                    appIdentity.instantApp = 0;
                }
                owner.initializedComponents.incrementAndGet();
                appIdentity.initialized = true;
                MeasurementLog log = service.log;
                MeasurementService.ensureReady(log);
                // The version logged here is a fixed literal, not read from the package.
                Long sdkVersion = 106000L;
                LogChannel info = log.info;
                info.logWith(sdkVersion, "App measurement initialized, version");
                MeasurementService.ensureReady(log);
                info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String appPackage = identity.appPackage();
                // Debug-mode hints are logged only when the service has no custom app id. The hint
                // differs depending on whether the debug app matches this package.
                boolean noCustomAppId = TextUtils.isEmpty(service.customAppId);
                MeasurementConfig serviceConfig = service.config;
                if (noCustomAppId) {
                    if (utils.matchesDebugApp(appPackage, serviceConfig.debugApp)) {
                        MeasurementService.ensureReady(log);
                        info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementService.ensureReady(log);
                        info.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                                + appPackage);
                    }
                }
                MeasurementService.ensureReady(log);
                log.debug.log("Debug-level message logging enabled");
                int expectedComponents = service.expectedComponents;
                AtomicInteger initializedComponents = service.initializedComponents;
                // A mismatch between expected and initialized component counts is only logged.
                // Startup continues and the service is marked started either way.
                if (expectedComponents != initializedComponents.get()) {
                    MeasurementService.ensureReady(log);
                    Integer expectedCount = service.expectedComponents;
                    Integer initializedCount = initializedComponents.get();
                    log.error.logWithBoth(expectedCount, initializedCount, "Not all components initialized");
                }
                service.started = true;
                zzdw initParams = params.initParams;
                WorkerScheduler startScheduler = service.scheduler;
                MeasurementService.ensureReady(startScheduler);
                startScheduler.checkOnWorkerThread();
                Y3_2.a();
                // With the trigger-receiver flag on and registration mode 1, an exported-flag
                // receiver for the triggers-available broadcast is registered on the service
                // context.
                if (serviceConfig.isEnabled(null, MeasurementFlags.TRIGGER_RECEIVER)) {
                    MeasurementService.ensureInitialized(utils);
                    utils.checkOnWorkerThread();
                    if (utils.registrationMode() == 1L) {
                        utils.checkOnWorkerThread();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        MeasurementService utilsService = (MeasurementService) utils.service;
                        TriggerReceiver triggerReceiver = new TriggerReceiver(utilsService);
                        ContextHelper.registerReceiver(utilsService.context, triggerReceiver, filter, 2);
                        utils.log().debug.log("Registered app receiver");
                    }
                }
                MeasurementService.ensureInitialized(prefs);
                // Consent starts from the stored value. Manifest defaults for ad and analytics
                // storage win, with source -10, only when at least one is set and canOverride
                // allows it against the stored consent_source, which defaults to 100.
                ConsentSettings consent = prefs.getConsent();
                ConsentStatus adStorage = serviceConfig.getConsentStatus("google_analytics_default_allow_ad_storage", false);
                ConsentStatus analyticsStorage = serviceConfig.getConsentStatus("google_analytics_default_allow_analytics_storage", false);
                ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                ConsentType analyticsType = ConsentType.ANALYTICS_STORAGE;
                long startTime = service.startTime;
                Frontend frontend = service.frontend;
                ConsentSettings defaultConsent;
                if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                        && ConsentSettings.canOverride(-10, prefs.getPreferences().getInt("consent_source", 100))) {
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, adStorage);
                    map.put(analyticsType, analyticsStorage);
                    defaultConsent = new ConsentSettings(map, -10);
                } else {
                    defaultConsent = null;
                    resolveConsent:
                    {
                        // Without manifest defaults, an app with a gmp id whose stored source is
                        // one of the listed values gets an empty consent applied directly at -10.
                        // This path leaves defaultConsent null.
                        if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId())) {
                            int source = consent.source;
                            if (source == 0 || source == 30 || source == 10 || source == 30 || source == 30 || source == 40) {
                                MeasurementService.ensureActive(frontend);
                                frontend.applyConsent(new ConsentSettings(-10), startTime, false);
                                break resolveConsent;
                            }
                        }
                        // Apps without a gmp id may take consent from the init parameters' bundle
                        // at source 30. That consent is used only if at least one of its values is
                        // not UNINITIALIZED.
                        if (TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && initParams != null) {
                            Bundle consentBundle = initParams.t;
                            if (consentBundle != null && ConsentSettings.canOverride(30, prefs.getPreferences().getInt("consent_source", 100))) {
                                ConsentSettings bundleConsent = ConsentSettings.fromBundle(30, consentBundle);
                                Iterator iterator = bundleConsent.values.values().iterator();
                                while (iterator.hasNext()) {
                                    if ((ConsentStatus) iterator.next() != uninitialized) {
                                        defaultConsent = bundleConsent;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // A chosen default is applied to the frontend and replaces the in-memory consent,
                // so setConsent below receives the default rather than the stored value.
                if (defaultConsent != null) {
                    MeasurementService.ensureActive(frontend);
                    frontend.applyConsent(defaultConsent, startTime, true);
                    consent = defaultConsent;
                }
                MeasurementService.ensureActive(frontend);
                frontend.setConsent(consent);
                prefs.checkOnWorkerThread();
                // DMA consent follows a similar order. A manifest ad-user-data default at -10
                // comes first. Next, an app with a gmp id whose stored DMA source is 0 or 30 gets
                // an empty DMA consent. Otherwise the bundle's DMA consent is applied at 30 if any
                // value is set.
                int dmaSource = DmaConsent.parse(prefs.getPreferences().getString("dma_consent_settings", null)).source;
                ConsentStatus adPersonalization = serviceConfig.getConsentStatus("google_analytics_default_allow_ad_personalization_signals", true);
                if (adPersonalization != uninitialized) {
                    MeasurementService.ensureReady(log);
                    log.verbose.logWith(adPersonalization, "Default ad personalization consent from Manifest");
                }
                ConsentStatus adUserData = serviceConfig.getConsentStatus("google_analytics_default_allow_ad_user_data", true);
                MeasurementService frontendService = (MeasurementService) frontend.service;
                if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    MeasurementService.ensureActive(frontend);
                    EnumMap map = new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_USER_DATA, adUserData);
                    frontend.applyDmaConsent(new DmaConsent(map, -10, null, null), true);
                } else if (!TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    MeasurementService.ensureActive(frontend);
                    frontend.applyDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else {
                    if (TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && initParams != null) {
                        Bundle consentBundle = initParams.t;
                        if (consentBundle != null && ConsentSettings.canOverride(30, dmaSource)) {
                            DmaConsent bundleConsent = DmaConsent.fromBundle(30, consentBundle);
                            Iterator iterator = bundleConsent.values.values().iterator();
                            while (iterator.hasNext()) {
                                if ((ConsentStatus) iterator.next() != uninitialized) {
                                    MeasurementService.ensureActive(frontend);
                                    frontend.applyDmaConsent(bundleConsent, true);
                                    break;
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(service.getIdentity().getGmpAppId()) && initParams != null) {
                        Bundle consentBundle = initParams.t;
                        // A personalized-ads value from the bundle becomes the
                        // allow_personalized_ads user property, but only when no setting is stored
                        // yet.
                        if (consentBundle != null && prefs.personalizedAdsSetting.get() == null) {
                            Boolean allowAds = DmaConsent.adPersonalization(consentBundle);
                            if (allowAds != null) {
                                MeasurementService.ensureActive(frontend);
                                String value = allowAds.toString();
                                frontendService.clock.getClass();
                                long currentTimeMillis = System.currentTimeMillis();
                                frontend.setUserProperty(initParams.r, "allow_personalized_ads", value, false, currentTimeMillis);
                            }
                        }
                    }
                }
                Boolean tcfEnabled = serviceConfig.getBoolean("google_analytics_tcf_data_enabled");
                // TCF handling is on unless the manifest sets the flag to false, and an absent
                // flag counts as enabled. The listener is created only once, but it is registered
                // on the default preferences on every run before the TCF data is refreshed.
                if (tcfEnabled == null ? true : tcfEnabled.booleanValue()) {
                    MeasurementService.ensureReady(log);
                    log.debug.log("TCF client enabled.");
                    MeasurementService.ensureActive(frontend);
                    frontend.checkOnWorkerThread();
                    frontend.log().debug.log("Register tcfPrefChangeListener.");
                    if (frontend.tcfListener == null) {
                        frontend.tcfTask = new FrontendTask(frontend, frontendService, 1);
                        TcfPreferenceListener listener = new TcfPreferenceListener(0);
                        listener.frontend = frontend;
                        frontend.tcfListener = listener;
                    }
                    frontend.prefs().getDefaultPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
                    MeasurementService.ensureActive(frontend);
                    frontend.updateTcfData();
                }
                LocationHolder firstOpen = prefs.firstOpenTime;
                // The first-open time is written only while it is still 0, and it takes the
                // service's start time.
                if (firstOpen.get() == 0L) {
                    MeasurementService.ensureReady(log);
                    Long firstOpenTime = startTime;
                    log.verbose.logWith(firstOpenTime, "Persisting first open");
                    firstOpen.set(startTime);
                }
                MeasurementService.ensureActive(frontend);
                ServiceHelper helper = frontend.referrerHelper;
                // Pending referrer diagnostics are cleared when the helper is configured and its
                // data has expired.
                if (helper.isConfigured() && helper.isExpired()) {
                    MeasurementPrefs helperPrefs = helper.service.prefs;
                    MeasurementService.ensureInitialized(helperPrefs);
                    helperPrefs.pendingDiagnostics.set(null);
                }
                startup:
                {
                    // When uploading is impossible and measurement is enabled, missing permissions
                    // and components are logged. The component checks are skipped for instant apps
                    // and test environments. Nothing is logged when measurement is disabled.
                    if (!service.canUpload()) {
                        if (service.isMeasurementEnabled()) {
                            MeasurementService.ensureInitialized(utils);
                            if (!utils.hasPermission("android.permission.INTERNET")) {
                                MeasurementService.ensureReady(log);
                                log.error.log("App is missing INTERNET permission");
                            }
                            if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                                MeasurementService.ensureReady(log);
                                log.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context serviceContext = service.context;
                            if (!PackageAccess.of(serviceContext).isInstant() && !serviceConfig.isTestEnvironment()) {
                                if (!MeasurementUtils.isReceiverEnabled(serviceContext)) {
                                    MeasurementService.ensureReady(log);
                                    log.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(serviceContext)) {
                                    MeasurementService.ensureReady(log);
                                    log.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            MeasurementService.ensureReady(log);
                            log.error.log("Uploading is not possible. App measurement disabled");
                        }
                    } else {
                        boolean noGmpAppId = TextUtils.isEmpty(service.getIdentity().getGmpAppId());
                        StringPref instanceId = prefs.appInstanceId;
                        appIds:
                        {
                            // App-id bookkeeping is skipped only when both the gmp id and the
                            // admob id are empty.
                            if (noGmpAppId) {
                                AppIdentity current = service.getIdentity();
                                current.checkInitialized();
                                if (TextUtils.isEmpty(current.admobAppId)) {
                                    break appIds;
                                }
                            }
                            service.refreshState();
                            String gmpAppId = service.getIdentity().getGmpAppId();
                            prefs.checkOnWorkerThread();
                            String storedGmpAppId = prefs.getPreferences().getString("gmp_app_id", null);
                            AppIdentity current = service.getIdentity();
                            current.checkInitialized();
                            String admobAppId = current.admobAppId;
                            prefs.checkOnWorkerThread();
                            // A changed gmp or admob id clears all stored preferences except
                            // measurement_enabled. That value is read first and written back, so
                            // stored false stays false and an absent value stays absent.
                            if (MeasurementUtils.appIdChanged(gmpAppId, storedGmpAppId, admobAppId, prefs.getPreferences().getString("admob_app_id", null))) {
                                MeasurementService.ensureReady(log);
                                log.info.log("Rechecking which service to use due to a GMP App Id change");
                                prefs.checkOnWorkerThread();
                                prefs.checkOnWorkerThread();
                                Boolean measurementEnabled;
                                if (prefs.getPreferences().contains("measurement_enabled")) {
                                    measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor clearEditor = prefs.getPreferences().edit();
                                clearEditor.clear();
                                clearEditor.apply();
                                if (measurementEnabled != null) {
                                    prefs.checkOnWorkerThread();
                                    SharedPreferences.Editor enabledEditor = prefs.getPreferences().edit();
                                    enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                                    enabledEditor.apply();
                                }
                                // After an id change, the database is reset, the service client is
                                // cleared and reconnected, first open restarts at the start time,
                                // and the instance id is dropped.
                                service.database().resetDatabase();
                                service.serviceClient.clearState();
                                service.serviceClient.reconnect();
                                firstOpen.set(startTime);
                                instanceId.set(null);
                            }
                            // The current ids are stored on every pass through this block, so the
                            // next startup compares against them.
                            String newGmpAppId = service.getIdentity().getGmpAppId();
                            prefs.checkOnWorkerThread();
                            SharedPreferences.Editor gmpEditor = prefs.getPreferences().edit();
                            gmpEditor.putString("gmp_app_id", newGmpAppId);
                            gmpEditor.apply();
                            AppIdentity latest = service.getIdentity();
                            latest.checkInitialized();
                            String newAdmobAppId = latest.admobAppId;
                            prefs.checkOnWorkerThread();
                            SharedPreferences.Editor admobEditor = prefs.getPreferences().edit();
                            admobEditor.putString("admob_app_id", newAdmobAppId);
                            admobEditor.apply();
                        }
                        // The stored instance id is dropped when analytics storage is not granted,
                        // before it is restored on the frontend.
                        if (!prefs.getConsent().isGranted(analyticsType)) {
                            instanceId.set(null);
                        }
                        MeasurementService.ensureActive(frontend);
                        frontend.restoreInstanceId(instanceId.get());
                        MeasurementService.ensureInitialized(utils);
                        boolean hasRemoteConfig = false;
                        // The presence of the remote config class is checked through the app's
                        // class loader. If it is absent, any stored feature rollouts are cleared
                        // with a warning.
                        try {
                            ((MeasurementService) utils.service).context.getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            hasRemoteConfig = true;
                        } catch (ClassNotFoundException exception) {
                            // remote config is not part of the app
                        }
                        if (!hasRemoteConfig) {
                            StringPref rollouts = prefs.featureRollouts;
                            if (!TextUtils.isEmpty(rollouts.get())) {
                                MeasurementService.ensureReady(log);
                                log.warning.log("Remote config removed with active feature rollouts");
                                rollouts.set(null);
                            }
                        }
                        // With no app id at all, startup leaves the labeled block here. It skips
                        // collection start, but the trigger step and the startup flag below still
                        // run.
                        if (TextUtils.isEmpty(service.getIdentity().getGmpAppId())) {
                            AppIdentity current = service.getIdentity();
                            current.checkInitialized();
                            if (TextUtils.isEmpty(current.admobAppId)) {
                                break startup;
                            }
                        }
                        boolean measurementEnabled = service.isMeasurementEnabled();
                        SharedPreferences prefsFile = prefs.prefsFile;
                        // The deferred-collection preference is written only when it does not
                        // exist yet and the manifest has not deactivated collection. Its value is
                        // the inverse of whether measurement is enabled.
                        if (prefsFile == null ? true : !prefsFile.contains("deferred_analytics_collection")) {
                            Boolean deactivated = serviceConfig.getBoolean("firebase_analytics_collection_deactivated");
                            if (!(deactivated != null && deactivated.booleanValue())) {
                                prefs.setDeferredCollection(!measurementEnabled);
                            }
                        }
                        if (measurementEnabled) {
                            MeasurementService.ensureActive(frontend);
                            frontend.startCollection();
                        }
                        SessionTracker sessionTracker = service.sessionTracker;
                        MeasurementService.ensureActive(sessionTracker);
                        // Resets the session, requests the app instance id into a fresh
                        // AtomicReference, and queues task 13 on the service with app metadata and
                        // the stored default event parameters.
                        sessionTracker.session.reset();
                        service.getServiceClient().requestAppInstanceId(new AtomicReference<>());
                        ServiceClient client = service.getServiceClient();
                        Bundle defaultParams = prefs.defaultEventParams.get();
                        client.checkOnWorkerThread();
                        client.checkInitialized();
                        zzo appMetadata = client.buildAppMetadata(false);
                        client.runOnService(new IndexedTask(client, appMetadata, defaultParams, 13));
                    }
                }
                Y3_2.a();
                // The same flag and registration-mode check as before now starts a background
                // thread that runs a task targeting the frontend.
                if (serviceConfig.isEnabled(null, MeasurementFlags.TRIGGER_RECEIVER)) {
                    MeasurementService.ensureInitialized(utils);
                    utils.checkOnWorkerThread();
                    if (utils.registrationMode() == 1L) {
                        MeasurementService.ensureActive(frontend);
                        BackgroundTask backgroundTask = new BackgroundTask(0);
                        backgroundTask.target = frontend;
                        new Thread(backgroundTask).start();
                    }
                }
                // The startup flag is set on every path that reaches the end without throwing,
                // including the early exit from the startup block.
                prefs.startupFlag.set(true);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only kinds 0 and 18 have custom descriptions, and every other kind uses
        // Object.toString().
        switch (kind) {
            case 0: {
                // Builds a description with one linked holder entry that carries the trigger
                // callback from context.
                ToStringBuilder builder = new ToStringBuilder(TaggedRunnable.class.getSimpleName(), 13);
                H1_2 holder = new H1_2(5, false);
                ((H1_2) builder.tail).p = holder;
                builder.tail = holder;
                holder.o_3 = (TriggerCallback) context;
                return builder.toString();
            }
            case 18: {
                // While drainQueue() is running a task, payload holds it and the description shows
                // that task. Otherwise the executor state is reported: 1 IDLE, 2 QUEUING, 3
                // QUEUED, 4 RUNNING, and anything else "null".
                Runnable running = (Runnable) payload;
                String str;
                if (running != null) {
                    str = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("SequentialExecutorWorker{state=");
                    int state = ((SerialQueueExecutor) context).state;
                    if (state != 1) {
                        if (state != 2) {
                            str = state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED";
                        } else {
                            str = "QUEUING";
                        }
                    } else {
                        str = "IDLE";
                    }
                    sb.append(str);
                    sb.append("}");
                    str = sb.toString();
                }
                return str;
            }
            default:
                return super.toString();
        }
    }

    /**
     * Worker loop for the serial queue executor. The first pass claims the executor under the
     * queue lock: if the state is already 4, another worker is running and this one returns at
     * once. Otherwise runCount is incremented and the state becomes 4. For example, a queue
     * holding A and B runs A, then B, and then finds the queue empty, sets the state to 1 and
     * returns.
     */
    public void drainQueue() {
        boolean started = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialQueueExecutor) context).queue) {
                    if (!started) {
                        SerialQueueExecutor executor = (SerialQueueExecutor) context;
                        if (executor.state == 4) {
                            return;
                        }
                        executor.runCount += 1L;
                        executor.state = 4;
                        started = true;
                    }
                    // Polling happens under the lock, but the task runs outside it, so submitters
                    // are not blocked while a task runs. An empty queue sets IDLE in the same
                    // locked step, so a task added afterwards sees the idle state.
                    if ((payload = (Runnable) ((SerialQueueExecutor) context).queue.poll()) == null) {
                        ((SerialQueueExecutor) context).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag before each task, so one task's interrupt
                // does not leak into the next. The flags are accumulated and restored in the outer
                // finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    // A RuntimeException is logged at SEVERE and the loop continues with the next
                    // task. An Error propagates to run(), which resets the state to IDLE.
                    SerialQueueExecutor.LOG.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, e);
                } finally {
                    // Clearing payload after each task lets toString() switch back to reporting
                    // the executor state.
                    payload = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // the boolean only tells this constructor apart from the one taking the payload first
    public TaggedRunnable(Object context, Object payload, int kind, boolean b) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    /**
     * Fixes kind 28, with the referrer request as context and the service binder as payload. The
     * third argument is not stored.
     */
    public TaggedRunnable(ReferrerRequest request, J_2 referrerService, ReferrerRequest sameRequest) {
        kind = 28;
        payload = referrerService;
        context = request;
    }

    /**
     * Fixes kind 9 with a null payload, so onAvailable is called with a null network.
     */
    public TaggedRunnable(NetworkListener listener) {
        kind = 9;
        context = listener;
        payload = null;
    }

    /**
     * Fixes kind 18. The payload keeps its default null until drainQueue() starts running a task.
     */
    public TaggedRunnable(SerialQueueExecutor executor) {
        kind = 18;
        context = executor;
    }

}
