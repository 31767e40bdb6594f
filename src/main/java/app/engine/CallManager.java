package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telecom.PhoneAccountHandle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.daldenia.dialler.nativeintegration.integration.NativeConnectionService;
import com.daldenia.rcssdk.IRcsCall;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsCalls;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.alerts.InCallAlertActivity;
import com.daldenia.vm.application.alerts.InterceptAlertActivity;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import androidx.viewpager2.widget.b_2;

import app.audio.AudioRouteManager;
import app.call.WifiScanReceiver;
import app.compat.ReceiverRegistry;
import app.inapp.ViewActionRunnable;
import app.ipcall.CallWrapper;
import app.ipcall.TelecomCallAdapter;
import app.media.ConversationIntents;
import app.rcs.ConfigUtils;
import app.telecom.CallHandle;

import persistence.handlers.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide call state: the IP calls of the RCS engine (or, as default dialer, the telecom
 * calls of NativeCallService) sorted into slots, the audio route and mute state, and the
 * CallbackHandler list that call screens and services register with.
 * <p>
 * The minified build read the same slots under several names, so the slots below come in
 * groups: {@link #activeCall}/{@link #currentCall}/{@link #primaryCall}/{@link #ongoingCall} are
 * the call in front, {@link #secondCall}/{@link #secondaryCall}/{@link #heldCall} the other one,
 * {@link #incomingCall}/{@link #waitingCall} a ringing call, {@link #outgoingCall}/
 * {@link #dialingCall}/{@link #pendingCall} a call being set up. {@link #syncCalls()} refills all
 * of them from the engine after each call event; telecom calls are put in place by
 * NativeCallService itself.
 */
public final class CallManager {
    private static final String TAG = "CallManager";

    /** Audio routes, as AudioRouteManager numbers them. */
    public static final int ROUTE_EARPIECE = 0;
    public static final int ROUTE_SPEAKER = 1;

    // The user agent whose call list is used; one object under each name the callers use.
    public static RcsUseragent useragent;
    /**
     * Same object as useragent; bindUseragent and setUseragent keep all six names in step.
     */
    public static RcsUseragent rcsUseragent;
    public static RcsUseragent rcsService;
    public static RcsUseragent rcs;
    public static RcsUseragent rcsSession;
    public static RcsUseragent instance;

    // Call slots (see the class comment).
    public static CallWrapper activeCall;
    public static CallWrapper currentCall;
    public static CallWrapper primaryCall;
    public static CallWrapper ongoingCall;
    public static CallWrapper secondCall;
    public static CallWrapper secondaryCall;
    public static CallWrapper heldCall;
    /**
     * The call that resumePreviousCall brings back; it is cleared when taken.
     */
    public static CallWrapper previousCall;
    public static CallWrapper incomingCall;
    public static CallWrapper waitingCall;
    public static CallWrapper outgoingCall;
    public static CallWrapper dialingCall;
    public static CallWrapper pendingCall;
    public static CallWrapper fallbackCall;
    /** The engine call of the front slot while a call session runs, else null. */
    public static RcsCall activeSession;

    /** Audio of the calls (created by RcsApplication); callAudio is the same object. */
    public static CallAudioManager audioManager;
    public static CallAudioManager callAudio;

    /** Registered screens, services and listeners (main thread). */
    public static final ArrayList<CallbackHandler> callbacks = new ArrayList<>();

    /**
     * Main-looper handler, so posted work runs on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** Shows, hides and refreshes the call screen. */
    public static final CallUi callUi = new CallUi();

    /** Number that this client hands to the platform itself, so interception lets it pass once. */
    public static String pendingNumber;
    /** Number to dial once the current call is held. */
    public static String holdPendingNumber;
    /** Call id the telecom connection accepted before the engine call existed. */
    public static String pendingAcceptCallId;
    public static Runnable pendingFallback;
    public static Runnable pendingAction;
    public static boolean fallbackActive;
    public static boolean autoResumeBlocked;
    public static boolean initialized;
    /**
     * When false, the IP startCall and canStartIpCall refuse every call; telecom calls are not
     * affected.
     */
    public static boolean callsEnabled = true;
    public static boolean logEnabled;
    /** Telecom connection of the call being placed through NativeConnectionService. */
    public static CallHandle callHandle;

    /**
     * A single listener instance, so the hasListenerAdded check keeps it from being added twice.
     */
    private static final CallEventListener eventListener = new CallEventListener();
    private static AudioRouteManager routeManager;
    private static WifiScanReceiver wifiScan;
    private static boolean muted;
    /**
     * Taken as registered until onRegistrationChanged reports otherwise.
     */
    private static boolean registered = true;
    private static boolean serviceBound;

    private CallManager() {
    }

    // ---------------------------------------------------------------------------------------
    // User agent and slots

    /** Takes the current user agent of UserAgentManager and listens to its calls. */
    private static RcsUseragent bindUseragent() {
        // Read again on every bind, so a new agent from UserAgentManager replaces the old one
        // under every name.
        RcsUseragent ua = UserAgentManager.getUseragent();
        if (ua != useragent) {
            useragent = ua;
            rcsUseragent = ua;
            rcsService = ua;
            rcs = ua;
            rcsSession = ua;
            instance = ua;
        }
        // Added once per agent; the check keeps each call event from arriving twice.
        if (ua != null && !ua.mCalls.hasListenerAdded(eventListener)) {
            ua.mCalls.addListener(eventListener);
        }
        // The two names are one manager: the application's (a new application brings a new one).
        if (audioManager != null) {
            callAudio = audioManager;
        }
        return ua;
    }

    /**
     * The call engine hands over the user agent when it is enabled and null when it is disabled;
     * null drops the references, so a later bind takes the agent afresh.
     */
    public static void setUseragent(RcsUseragent ua) {
        if (ua == null) {
            useragent = null;
            rcsUseragent = null;
            rcsService = null;
            rcs = null;
            rcsSession = null;
            instance = null;
            return;
        }
        // A non-null argument is not stored as given: the agent UserAgentManager holds now is
        // taken.
        bindUseragent();
    }

    private static RcsCalls calls() {
        RcsUseragent ua = bindUseragent();
        return ua != null ? ua.mCalls : null;
    }

    /** True while the slots hold telecom calls, which NativeCallService manages. */
    private static boolean isTelecomMode() {
        // An adapter in any of the three front slots counts.
        return activeCall instanceof TelecomCallAdapter || primaryCall instanceof TelecomCallAdapter
                || currentCall instanceof TelecomCallAdapter;
    }

    private static boolean isLive(RcsCall call) {
        RcsCall.CallState state = call.getState();
        // Every state except ended counts, including verifying and ringing.
        return state != RcsCall.CallState.RCS_CALL_STATE_ENDED;
    }

    /** Rebuilds the IP call slots from the engine's call list. */
    public static synchronized void syncCalls() {
        // Synchronized on the class, so concurrent rebuilds run one after another. calls() binds
        // first, even in telecom mode, so the event listener is in place.
        RcsCalls list = calls();
        // In telecom mode the slots are left exactly as NativeCallService set them.
        if (isTelecomMode()) {
            return;
        }
        RcsCall connected = null;
        RcsCall held = null;
        RcsCall ringing = null;
        RcsCall dialing = null;
        if (list != null) {
            int count = list.getCallCount();
            for (int i = 0; i < count; i++) {
                RcsCall call = list.getCallByIndex(i);
                // Calls with a parent are conference members; only top-level live calls fill
                // slots.
                if (call == null || !isLive(call) || list.getParent(call) != null) {
                    continue;
                }
                RcsCall.CallState state = call.getState();
                // The first call in list order wins each slot; later calls of the same kind are
                // dropped.
                if (state == RcsCall.CallState.RCS_CALL_STATE_RINGING && call.isIncoming()) {
                    if (ringing == null) ringing = call;
                } else if (state == RcsCall.CallState.RCS_CALL_STATE_CONNECTED && !call.isLocallyHeld()) {
                    // A second connected call that is not held goes to the held slot.
                    if (connected == null) connected = call; else if (held == null) held = call;
                } else if (call.isLocallyHeld() || call.isRemotlyHeld()) {
                    // Held on either side, but not connected and unheld (that case is above).
                    if (held == null) held = call;
                } else if (!call.isIncoming()) {
                    // Any other outgoing call is still being set up.
                    if (dialing == null) dialing = call;
                } else if (ringing == null) {
                    // An incoming call in any other state, such as verifying, counts as ringing.
                    ringing = call;
                }
            }
        }
        // Front priority is connected, then dialing, then held. Example: a held call plus a
        // dialing call give front = dialing and back = held.
        RcsCall front = connected != null ? connected : dialing != null ? dialing : held;
        // When the held call is itself in front, nothing stays behind it.
        RcsCall back = front == held ? null : held;
        // A ringing call alone is the call in front (currentCall) but not an active one: answering it ends no other call.
        activeCall = wrap(front, activeCall != null ? activeCall : incomingCall);
        incomingCall = ringing == null ? null : wrap(ringing, incomingCall);
        // With no front call, currentCall is the ringing call, or null.
        currentCall = front == null ? incomingCall : activeCall;
        primaryCall = currentCall;
        ongoingCall = connected != null ? activeCall : null;
        secondCall = wrap(back, secondCall);
        secondaryCall = secondCall;
        // heldCall is the back call, or the front one when that is the held call itself.
        heldCall = back != null ? secondCall : (front != null && front == held ? activeCall : null);
        // Only a call ringing while another call is in front is waiting.
        waitingCall = ringing != null && front != null ? incomingCall : null;
        outgoingCall = dialing == null ? null : wrap(dialing, front == dialing ? activeCall : outgoingCall);
        dialingCall = outgoingCall;
        // A dialing call behind a connected front call; null when the dialing call is in front.
        pendingCall = dialing != null && front != dialing ? outgoingCall : null;
        // Falls back to the ringing call, so a lone ringing call also has a session.
        activeSession = front != null ? front : ringing;
    }

    /** Keeps an existing wrapper (and its pending state) when it wraps the same call. */
    private static CallWrapper wrap(RcsCall call, CallWrapper old) {
        if (call == null) {
            return null;
        }
        // Any other call gets a new wrapper, with no pending state.
        if (old != null && call.equals(old.rcsCall)) {
            return old;
        }
        return new CallWrapper(call);
    }

    /** Same as {@link #syncCalls()}; run when the registration or the call list changed. */
    public static void update() {
        // Unlike syncCalls alone, this also notifies the handlers.
        syncCalls();
        notifyCallsChanged();
    }

    /**
     * Rebuilds the slots without notifying any handler.
     */
    public static void refreshState() {
        syncCalls();
    }

    /** Tells every registered handler that the calls changed. */
    private static void notifyCallsChanged() {
        // Walks a copy, so a handler may register or unregister while it is being notified.
        for (CallbackHandler handler : new ArrayList<>(callbacks)) {
            handler.reset();
        }
    }

    /** Tells every registered handler that the audio route or mute state changed. */
    private static void notifyAudioChanged() {
        for (CallbackHandler handler : new ArrayList<>(callbacks)) {
            handler.setState(1);
        }
    }

    /** Entry of the engine's call events (see CallEventListener). */
    public static void dispatchCallEvent(IRcsCall.CallEvent event, RcsCall.CallState state,
            RcsCall.CallState prevState, RcsCall call, int callFlags) {
        // Slots are rebuilt first, so every branch below and the handlers see the new state.
        syncCalls();
        // A pending DTMF string only asks the handlers to confirm (answered through confirmCall);
        // the rest of the handling is skipped.
        if (event == IRcsCall.CallEvent.CALL_PENDING_DTMF && call != null) {
            String dtmf = call.getPendingDtmfString();
            for (CallbackHandler handler : new ArrayList<>(callbacks)) {
                handler.onEvent(dtmf, call.getCallId());
            }
            return;
        }
        // Native integration (as IpCallReceiver checks it): telecom gets each incoming IP call and follows its state.
        boolean telecom = call != null && ConfigUtils.isNativeIntegrationEnabled()
                && b_2.q(RcsApplication.instance);
        // Only the change into ringing is reported, so a repeated ringing event adds no second
        // telecom call.
        if (telecom && call.isIncoming() && state == RcsCall.CallState.RCS_CALL_STATE_RINGING
                && prevState != RcsCall.CallState.RCS_CALL_STATE_RINGING) {
            toTelecom("newIncomingCall", call.getMsisdn(), call.getCallId());
        } else if (telecom && (state == RcsCall.CallState.RCS_CALL_STATE_CONNECTED || state == RcsCall.CallState.RCS_CALL_STATE_ENDED)) {
            // Ended takes precedence; a connected call reports hold or active from its local hold
            // flag.
            toTelecom(state == RcsCall.CallState.RCS_CALL_STATE_ENDED ? "setCallDisconnected"
                    : call.isLocallyHeld() ? "setCallOnHold" : "setCallActive", call.getCallId());
        }
        if (call != null && state == RcsCall.CallState.RCS_CALL_STATE_CONNECTED) {
            // The accept that arrived before the engine call existed is done once that call
            // connects.
            if (pendingAcceptCallId != null && pendingAcceptCallId.equals(call.getCallId())) {
                pendingAcceptCallId = null;
            }
            // Runs for every event that reports connected, not only the first one.
            if (callAudio() != null) {
                callAudio().startCall(false);
            }
        }
        // A call put on hold to make room for a new one (replaceAndHold keeps the number on its wrapper): dial the new one now.
        if (call != null && holdPendingNumber == null && call.isLocallyHeld()) {
            // The first slot that wraps the held call supplies the number.
            for (CallWrapper held : new CallWrapper[] {activeCall, heldCall, secondCall}) {
                if (held != null && call.equals(held.rcsCall)) {
                    holdPendingNumber = held.takeReplacementName();
                    break;
                }
            }
        }
        if (call != null && holdPendingNumber != null && call.isLocallyHeld()) {
            // Cleared before dialling, so the number is dialled at most once even when startCall
            // fails.
            String number = holdPendingNumber;
            holdPendingNumber = null;
            // Dialled in normalised form; the raw number is kept for display. The call screen is
            // opened for it.
            RcsCall placed = startCall(PhoneNumberUtils.normalizeNumber(number), number, false, true);
            if (telecom && placed != null) {
                // The telecom connection that asked for this call waits under the marker id NativeConnectionService gave it.
                toTelecom("updateCallId", "waitingHoldingCall", placed.getCallId());
            }
        }
        // On Wi-Fi an incoming call is verified before it rings: the Wi-Fi scan rings it on a good signal and rejects it
        // with bad_wifi_rejection_code otherwise.
        if (call != null && call.isIncoming() && state == RcsCall.CallState.RCS_CALL_STATE_VERIFYING
                && event == IRcsCall.CallEvent.CALL_ADDED
                && RcsEngine.getConnectionMode() == RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI) {
            scanWifi();
        }
        // Only the event that adds a ringing call opens the screen; later ringing events don't.
        if (call != null && call.isIncoming() && state == RcsCall.CallState.RCS_CALL_STATE_RINGING
                && event == IRcsCall.CallEvent.CALL_ADDED) {
            showInCallScreen();
        }
        // Once the last call is gone, mute is reset for the next call and call audio ends.
        if (getCallCount() == 0) {
            muted = false;
            activeSession = null;
            if (callAudio() != null) {
                callAudio().endCall(false);
            }
        }
        notifyCallsChanged();
    }

    /** Starts the Wi-Fi scan whose result rings or rejects the call waiting in the verifying state. */
    private static void scanWifi() {
        Context context = RcsApplication.instance.getApplicationContext();
        // One receiver is created per process and reused for later calls.
        if (wifiScan == null) {
            wifiScan = new WifiScanReceiver(context);
        }
        // The callback marks that a call waits for the scan.
        wifiScan.callback = new CallbackDispatcher(8);
        // The receiver's own flag keeps it from being registered twice.
        if (!wifiScan.registered) {
            ReceiverRegistry.registerReceiver(context, wifiScan, new IntentFilter("android.net.wifi.SCAN_RESULTS"), 2);
            wifiScan.registered = true;
        }
        // Acquired before the scan request is posted.
        wifiScan.wakeLock.acquire();
        handler.post(new ViewActionRunnable(13, wifiScan));
    }

    /** Calls a NativeConnectionService hook by reflection, as the other native-integration callers do. */
    private static void toTelecom(String hook, String... args) {
        // Every hook is looked up with one String parameter per argument; a hook with another
        // signature is not found and is only logged.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try {
            NativeConnectionService.class.getMethod(hook, types).invoke(NativeConnectionService.class, (Object[]) args);
        } catch (Exception e) {
            // Any failure, including one thrown by the hook, is logged and event handling goes on.
            RcsLog.e("NativeDialler", "invoke " + hook, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Queries

    public static int getCallCount() {
        RcsCalls list = calls();
        // Telecom mode counts filled slots, not engine calls, so the result is at most three.
        if (isTelecomMode()) {
            int count = 0;
            if (primaryCall != null) count++;
            if (secondaryCall != null) count++;
            if (waitingCall != null) count++;
            return count;
        }
        if (list == null) {
            return 0;
        }
        int count = 0;
        // Same filter as syncCalls: live top-level calls only, so conference members are not
        // counted.
        for (int i = 0; i < list.getCallCount(); i++) {
            RcsCall call = list.getCallByIndex(i);
            if (call != null && isLive(call) && list.getParent(call) == null) {
                count++;
            }
        }
        return count;
    }

    public static boolean hasCalls() {
        return getCallCount() > 0;
    }

    /**
     * True while the phone is in a call on the mobile network (telecom's calls; the IP calls here don't go through
     * telecom): AppModel.routeOutgoing then leaves a new call to the phone.
     */
    public static boolean isCallActive() {
        // isInCall needs phone-state permission; without it, or with a null manager, the answer is
        // false.
        try {
            return app.helpers.CallStateHelper.getTelecomManager().isInCall();
        } catch (SecurityException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isCallInProgress() {
        return getCallCount() > 0;
    }

    public static boolean isIpCallActive() {
        syncCalls();
        // && binds before ||: true for a front call that is not a telecom call, or for any live
        // engine call.
        return activeCall != null && !(activeCall instanceof TelecomCallAdapter) || getCallCount() > 0;
    }

    public static boolean hasActiveCall() {
        syncCalls();
        return activeCall != null || currentCall != null;
    }

    public static boolean hasIncomingCall() {
        syncCalls();
        return incomingCall != null;
    }

    public static boolean hasConnectedCalls() {
        RcsCalls list = calls();
        if (list == null) {
            return false;
        }
        return list.findCallWithState(RcsCall.CallState.RCS_CALL_STATE_CONNECTED) != null;
    }

    public static boolean hasPendingCalls() {
        syncCalls();
        return outgoingCall != null;
    }

    /** The call in front. */
    public static CallWrapper currentCall() {
        syncCalls();
        return currentCall;
    }

    public static CallWrapper getCurrentCall() {
        return currentCall();
    }

    /** The engine call in front (connected before dialing before held). */
    public static RcsCall getActiveCall() {
        RcsCalls list = calls();
        if (list == null) {
            return null;
        }
        // The engine's own active call is used first; the slots are consulted only when it has
        // none.
        RcsCall call = list.getActive();
        if (call != null) {
            return call;
        }
        syncCalls();
        // A call still ringing in is not in front yet (answering it must not hold it first).
        return activeCall != null && activeCall != incomingCall ? activeCall.rcsCall : null;
    }

    /** The held engine call behind the front one, if any. */
    public static RcsCall getBackgroundCall() {
        syncCalls();
        return secondCall != null ? secondCall.rcsCall : null;
    }

    public static RcsCall getCall(String callId) {
        RcsCalls list = calls();
        // A null or empty id returns null without asking the engine.
        if (list == null || TextUtils.isEmpty(callId)) {
            return null;
        }
        return list.findByCallId(callId);
    }

    public static RcsCall findCall(String number) {
        RcsCalls list = calls();
        if (list == null || TextUtils.isEmpty(number)) {
            return null;
        }
        RcsCall call = list.find(number);
        // An ended call found by number counts as none.
        return call != null && isLive(call) ? call : null;
    }

    public static RcsCall getConferenceCall() {
        RcsCalls list = calls();
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.getCallCount(); i++) {
            RcsCall call = list.getCallByIndex(i);
            if (call != null && isLive(call) && call.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                return call;
            }
        }
        return null;
    }

    /** The member of the conference with the given call id. */
    public static RcsCall getConferenceMember(String callId, RcsCall conference) {
        RcsCalls list = calls();
        if (list == null || conference == null) {
            return null;
        }
        int count = list.getConferenceCallCount(conference);
        for (int i = 0; i < count; i++) {
            RcsCall member = list.getSubcall(conference, i);
            if (member != null && TextUtils.equals(member.getCallId(), callId)) {
                return member;
            }
        }
        // Falls back to a search of all calls, so an id outside the conference is also found.
        return list.findByCallId(callId);
    }

    public static boolean hasCallWith(String number) {
        // A null number is normalised as empty, which isNumberInCall rejects.
        return isNumberInCall(PhoneNumberUtils.normalizeNumber(number == null ? "" : number));
    }

    public static boolean isNumberInCall(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // The engine is searched by the exact number first; slots are compared with
        // PhoneNumberUtils.compare, so formatting differences still match.
        if (findCall(number) != null) {
            return true;
        }
        syncCalls();
        for (CallWrapper call : new CallWrapper[] {activeCall, secondCall, incomingCall, primaryCall, secondaryCall}) {
            if (call != null && PhoneNumberUtils.compare(number, call.getMsisdn())) {
                return true;
            }
        }
        return false;
    }

    /** A number already in a call can't be called a second time (see handleRestrictedNumber). */
    public static boolean isRedirectTarget(String number) {
        // With no live call, no number is treated as already in a call.
        return getCallCount() > 0 && isNumberInCall(number);
    }

    /** True when the number is this client's own pending hand-off to the platform. */
    public static boolean matchesPendingNumber(String number) {
        return pendingNumber != null && number != null
                && PhoneNumberUtils.compare(pendingNumber, number);
    }

    /** True when the number is already being called by this client. */
    public static boolean isCallHandled(String number) {
        // The pending number is compared as given; engine calls are searched with the normalised
        // form.
        return matchesPendingNumber(number) || (number != null && findCall(PhoneNumberUtils.normalizeNumber(number)) != null);
    }

    public static boolean isRcsCall(RcsCall call) {
        // Any non-null call that is not a conference counts.
        return call != null && call.getType() != RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;
    }

    public static boolean isEmergencyNumber(String number) {
        return number != null && PhoneNumberUtils.isEmergencyNumber(number);
    }

    /** True when the engine runs and is registered, so IP calls can be placed. */
    public static boolean isEngineAvailable() {
        return bindUseragent() != null && UserAgentManager.isRegistered();
    }

    public static boolean isServiceReady() {
        return isEngineAvailable();
    }

    public static boolean canStartIpCall() {
        // Uses the last reported registration state, unlike isEngineAvailable, which asks
        // UserAgentManager.
        return callsEnabled && bindUseragent() != null && registered;
    }

    public static boolean isCallServiceBound() {
        return serviceBound;
    }

    /** True while a registered handler (the call screen) is in front. */
    public static boolean isCallUiShown() {
        for (CallbackHandler handler : new ArrayList<>(callbacks)) {
            if (handler.isActive()) {
                return true;
            }
        }
        return false;
    }

    public static void onRegistrationChanged(boolean isRegistered) {
        registered = isRegistered;
        notifyCallsChanged();
    }

    // ---------------------------------------------------------------------------------------
    // Actions

    /**
     * Places an IP call. fromCallScreen is true when the call screen places it itself;
     * showCallScreen opens the call screen for it. Returns null when no call could be made.
     */
    public static RcsCall startCall(String msisdn, String displayNumber, boolean fromCallScreen, boolean showCallScreen) {
        RcsCalls list = calls();
        // A disabled call feature is logged the same way as a missing engine.
        if (list == null || TextUtils.isEmpty(msisdn) || !callsEnabled) {
            RcsLog.w(TAG, "startCall: no engine");
            return null;
        }
        RcsCall call = list.create(msisdn, displayNumber);
        if (call == null) {
            return null;
        }
        // Dialled before the rebuild, so the slots below already include the new call.
        call.dial();
        syncCalls();
        // A call screen that placed the call itself is already open, so it is not started again.
        if (showCallScreen && !fromCallScreen) {
            showInCallScreen();
        }
        notifyCallsChanged();
        return call;
    }

    /**
     * A telecom call from NativeCallService: selectAccount tells that its phone account is
     * chosen; the handles are the default account and the account to call back on. A call with no
     * account chosen waits in SELECT_PHONE_ACCOUNT for the SIM picker, which marks the default.
     */
    public static void startCall(CallHandle handle, boolean selectAccount, PhoneAccountHandle account,
            PhoneAccountHandle callBackAccount) {
        callHandle = handle;
        if (selectAccount && account != null) {
            handle.call.phoneAccountSelected(account, false);
        }
        TelecomCallAdapter adapter = new TelecomCallAdapter(handle, findTelecomRcsCall(handle));
        // Fills the first free of the two slots; a third call gets no slot but still becomes
        // currentCall.
        if (primaryCall == null) {
            primaryCall = adapter;
        } else if (secondaryCall == null) {
            secondaryCall = adapter;
        }
        // activeCall stays NativeCallService's slot of a ringing call, which it reports missed when removed unanswered.
        currentCall = adapter;
        // Only native-account calls with an id get a call-log entry here.
        if (handle.isNativeAccount() && !TextUtils.isEmpty(adapter.getCallId())) {
            CallLogsHandler.entries.put(adapter.getCallId(), new CallLogEntry(adapter.getMsisdn(), 2));
        }
        initialized = true;
        showCall(handle.getNumber());
        // With no account chosen, the SIM picker opens with the suggested account.
        if (!selectAccount) {
            Context context = RcsApplication.instance.getApplicationContext();
            Intent picker = new Intent(context, InterceptAlertActivity.class).putExtra("EXTRA_SHOW_SIM_SELECTION", true)
                    .putExtra("EXTRA_SUGGESTED_PHONE_ACCOUNT_HANDLE", account);
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, required to start an activity from the
            // application context.
            context.startActivity(picker.setFlags(0x10000000));
        }
        notifyCallsChanged();
    }

    private static RcsCall findTelecomRcsCall(CallHandle handle) {
        RcsCalls list = calls();
        return list != null ? list.findByCallId(CallHandle.getCallId(handle.call)) : null;
    }

    /** A ringing telecom call that is not on this client's account. */
    public static void handleRingingCall(CallHandle handle) {
        TelecomCallAdapter adapter = new TelecomCallAdapter(handle, findTelecomRcsCall(handle));
        if (primaryCall == null) {
            primaryCall = adapter;
        } else {
            // A second ringing call waits; primaryCall keeps the first one.
            waitingCall = adapter;
        }
        incomingCall = adapter;
        notifyCallsChanged();
    }

    /** Any other telecom call that was added (active, held, connecting). */
    public static void handleIncoming(CallHandle handle) {
        TelecomCallAdapter adapter = new TelecomCallAdapter(handle, findTelecomRcsCall(handle));
        if (primaryCall == null) {
            primaryCall = adapter;
            currentCall = adapter;
        } else if (secondaryCall == null) {
            // A third call fills no slot, but the handlers are still notified.
            secondaryCall = adapter;
            secondCall = adapter;
        }
        notifyCallsChanged();
    }

    /**
     * A telecom call connected: a ringing call leaves the ringing slot (answered, it is no missed call) for the
     * call in front, and its call-log entry counts from now.
     */
    public static void onTelecomCallActive(String callId) {
        // Matches only when the ringing slot holds this telecom call; otherwise only the log entry
        // is updated.
        if (activeCall instanceof TelecomCallAdapter && callId != null && callId.equals(activeCall.getCallId())) {
            if (primaryCall == null) {
                primaryCall = activeCall;
            }
            currentCall = activeCall;
            activeCall = null;
        }
        if (CallLogsHandler.entries.containsKey(callId)) {
            CallLogsHandler.updateEntryToConnected(callId);
        }
    }

    /** A telecom call was removed: the call in front is no longer it. */
    public static void onTelecomCallRemoved(String callId) {
        if (currentCall instanceof TelecomCallAdapter && callId != null && callId.equals(currentCall.getCallId())) {
            // Falls back to primaryCall, then secondaryCall.
            currentCall = primaryCall != null ? primaryCall : secondaryCall;
        }
    }

    public static void addConferenceCall(CallHandle handle) {
        // The merged call shows as one: the first slot is in front and nothing is behind it.
        currentCall = primaryCall;
        activeCall = primaryCall;
        secondCall = null;
        notifyCallsChanged();
    }

    /** Opens the call screen for the given number. */
    public static void showCall(String number) {
        Context context = RcsApplication.instance.getApplicationContext();
        Intent intent = ConversationIntents.createIpCallIntent(context, false);
        if (!TextUtils.isEmpty(number)) {
            intent.putExtra("msisdn_extra", number);
        }
        context.startActivity(intent);
    }

    public static void showInCallScreen() {
        showCall(null);
    }

    /** Restarts the ringing of a single ringing call (after the screen came back). */
    public static void refreshRinging() {
        // Only with exactly one call, the ringing one; a call waiting behind another does not
        // restart the ringer.
        if (callAudio() != null && getCallCount() == 1 && incomingCall != null) {
            callAudio().startCall(false);
        }
    }

    public static void answerCall() {
        syncCalls();
        CallWrapper call = incomingCall;
        if (call == null) {
            return;
        }
        // Another call in front is put on hold before answering, unless it is already held; the
        // ringing call itself is never held here.
        if (activeCall != null && activeCall != call && !activeCall.isLocallyHeld()) {
            activeCall.hold();
        }
        call.accept();
        // Cleared at once, so handlers stop showing a ringing call before the engine reports the
        // new state.
        incomingCall = null;
        waitingCall = null;
        notifyCallsChanged();
    }

    /** Confirms (or refuses) sending the pending DTMF string of the call with the given id. */
    public static void confirmCall(String callId, boolean confirm) {
        RcsCall call = getCall(callId);
        if (call == null) {
            return;
        }
        if (confirm) {
            call.acceptPendingDtmfString();
        } else {
            call.cancelPendingDtmfString();
        }
    }

    public static void endCall() {
        syncCalls();
        // The call in front ends first; the ringing call is only turned down when nothing else is
        // in front.
        CallWrapper call = activeCall != null ? activeCall : incomingCall;
        if (call != null) {
            // activeCall can be the ringing call's own wrapper (see syncCalls), so the ringing
            // case is checked by identity.
            if (call == incomingCall && !call.isLocallyHeld()) {
                call.reject();
            } else {
                call.end();
            }
        }
        notifyCallsChanged();
    }

    public static void endIncomingCall() {
        CallWrapper call = incomingCall;
        if (call != null) {
            call.reject();
            incomingCall = null;
            waitingCall = null;
        }
        notifyCallsChanged();
    }

    public static void endOngoingCall() {
        CallWrapper call = ongoingCall != null ? ongoingCall : activeCall;
        if (call != null) {
            call.end();
        }
        notifyCallsChanged();
    }

    public static void endAllCalls() {
        hangUpAll();
    }

    /** Ends every call; true when there was one to end. */
    public static boolean hangUpAll() {
        boolean ended = false;
        RcsCalls list = calls();
        if (list != null) {
            // Collected first, so ending calls does not shift the indexes of the list being
            // walked.
            List<RcsCall> all = new ArrayList<>();
            for (int i = 0; i < list.getCallCount(); i++) {
                RcsCall call = list.getCallByIndex(i);
                if (call != null && isLive(call)) {
                    all.add(call);
                }
            }
            for (RcsCall call : all) {
                // |= keeps ending the rest even after one call reports success.
                ended |= call.end();
            }
        }
        // Telecom calls are ended through their adapters; engine calls were ended above.
        for (CallWrapper call : new CallWrapper[] {primaryCall, secondaryCall, waitingCall}) {
            if (call instanceof TelecomCallAdapter) {
                ended |= call.end();
            }
        }
        syncCalls();
        notifyCallsChanged();
        return ended;
    }

    /** Takes the previous call back to the front (after the telecom call before it ended). */
    public static void resumePreviousCall() {
        CallWrapper call = previousCall;
        // Cleared before resuming, so the call is taken only once.
        previousCall = null;
        // Only a locally held call is resumed.
        if (call != null && call.isLocallyHeld()) {
            call.resume();
        }
        notifyCallsChanged();
    }

    /** Places a circuit-switched call through the platform, marked so interception lets it pass. */
    public static void placeCsCall(String number) {
        // Set before sending, so it is in place when the placed call is intercepted; cleared when
        // sending fails.
        pendingNumber = number;
        if (!ConversationIntents.sendCallIntent(TAG, "android.intent.action.CALL", number)) {
            pendingNumber = null;
        }
    }

    public static void startGsmCall(String number) {
        placeCsCall(number);
    }

    /** Places an intercepted native call as an IP call (outgoing call broadcast). */
    public static void startSipCall(String number) {
        ConversationIntents.startOutgoingIpCall(number);
    }

    /** Tells the user that the number is already in a call. */
    public static void handleRestrictedNumber() {
        Context context = RcsApplication.instance.getApplicationContext();
        Intent intent = new Intent(context, InCallAlertActivity.class);
        intent.putExtra("ALERT_INTENT_EXTRA_TYPE", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------------------------------
    // Audio

    private static CallAudioManager callAudio() {
        // Refreshed each time, so a new application's manager replaces the old one.
        if (audioManager != null) {
            callAudio = audioManager;
        }
        return callAudio;
    }

    /**
     * Created on first use; synchronized so only one manager is ever made.
     */
    private static synchronized AudioRouteManager routes() {
        if (routeManager == null) {
            AudioManager am = (AudioManager) RcsApplication.instance.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            routeManager = new AudioRouteManager(am, new app.metrics.Clock2(16));
        }
        return routeManager;
    }

    public static int getAudioRoute() {
        // Telecom calls route audio through their adapter; the route manager serves IP calls only.
        if (currentCall instanceof TelecomCallAdapter) {
            return currentCall.getAudioRoute();
        }
        return routes().getCurrentRoute();
    }

    /** The audio routes the call can use now (see AudioRouteManager). */
    @SuppressWarnings("unchecked")
    public static List<Integer> getAudioRoutes() {
        if (currentCall instanceof TelecomCallAdapter) {
            return currentCall.getAudioRoutes();
        }
        // With no answer from the route manager, the earpiece alone is offered.
        ArrayList<Integer> available = routes().getAvailableRoutes();
        // A copy: callers remove entries from the list they get.
        return available != null ? new ArrayList<>(available) : new ArrayList<>(Collections.singletonList(ROUTE_EARPIECE));
    }

    public static void setAudioRoute(int route) {
        if (currentCall instanceof TelecomCallAdapter) {
            currentCall.setAudioRoute(route);
        } else {
            routes().setRoute(route);
        }
        notifyAudioChanged();
    }

    public static boolean isMuted() {
        if (currentCall instanceof TelecomCallAdapter) {
            return currentCall.isMuted();
        }
        return muted;
    }

    /** Mutes the microphone for all calls; fromUser false when the app does it. */
    public static void setMuted(boolean mute, boolean fromUser) {
        // Remembered even in telecom mode, and reset when the last call ends.
        muted = mute;
        if (currentCall instanceof TelecomCallAdapter) {
            currentCall.setMuted(mute);
        } else {
            RcsCalls list = calls();
            if (list != null) {
                for (int i = 0; i < list.getCallCount(); i++) {
                    RcsCall call = list.getCallByIndex(i);
                    // Every call is muted, held and ringing ones included, so a call that comes to
                    // the front is muted too.
                    if (call != null) {
                        call.setMute(mute);
                    }
                }
            }
        }
        notifyAudioChanged();
    }

    // ---------------------------------------------------------------------------------------
    // Handlers (the names are those of the callers)

    public static void addCallback(CallbackHandler handler) {
        // Binding here adds the event listener before the first handler waits for events.
        bindUseragent();
        // A handler registered twice is kept once, so a single remove takes it out.
        if (!callbacks.contains(handler)) {
            callbacks.add(handler);
        }
    }

    public static void removeCallback(CallbackHandler handler) {
        callbacks.remove(handler);
    }

    public static void addCallbackHandler(CallbackHandler handler) {
        addCallback(handler);
    }

    public static void removeCallbackHandler(CallbackHandler handler) {
        removeCallback(handler);
    }

    public static void addListener(CallbackHandler handler) {
        addCallback(handler);
    }

    public static void removeListener(CallbackHandler handler) {
        removeCallback(handler);
    }

    public static void register(CallbackHandler handler) {
        addCallback(handler);
    }

    public static void unregister(CallbackHandler handler) {
        removeCallback(handler);
    }

    /** CallStatusService registers while it runs. */
    public static void registerListener(CallbackHandler handler) {
        // Set even when the handler was already registered.
        serviceBound = true;
        addCallback(handler);
    }

    public static void unregisterListener(CallbackHandler handler) {
        serviceBound = false;
        removeCallback(handler);
    }

    /** Shows, hides and refreshes the call screen for telecom calls. */
    public static final class CallUi {
        public void show() {
            showInCallScreen();
        }

        /** The screen closes itself once it sees no call left. */
        public void hide() {
            notifyCallsChanged();
        }

        public void update() {
            notifyCallsChanged();
        }
    }
}
