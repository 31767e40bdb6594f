/*
 * Acts as the telecom in-call service. It mirrors system calls into the shared static slots of
 * CallManager (primaryCall, secondaryCall, activeCall, waitingCall) and refreshes the registered
 * CallbackHandler objects. Every added call is wrapped in a CallHandle, stored in activeCalls
 * under its call id, and then routed by conference property and state. onCallRemoved reverses
 * this: it drops the handle, clears whichever slot held it, promotes a waiting or secondary call,
 * and updates the call UI. callCallback is registered in onCallAdded and unregistered in
 * onCallRemoved, so the two must stay paired.
 */
package com.daldenia.dialler.nativeintegration.integration;

import app.ipcall.CallWrapper;
import app.ipcall.TelecomCallAdapter;

import app.setup2.PermissionChecker;
import app.helpers.CallStateHelper;

import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.CallStatusService;

import androidx.viewpager2.widget.b_2;

import app.telecom.CallCallback;
import app.telecom.CallHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import app.engine.CallLogEntry;
import app.engine.CallLogsHandler;
import app.engine.CallbackHandler;
import app.engine.CallManager;
import app.engine.DialerEngine;
import app.engine.NotificationEngine;

public class NativeCallService extends InCallService {
    /**
     * Static, so it is shared by every service instance. It is filled in onCallAdded and emptied
     * in onCallRemoved; a repeated call id overwrites the earlier handle.
     */
    public static final HashMap<String, CallHandle> activeCalls = new HashMap<>();
    /**
     * The same instance must be passed to both registerCallback and unregisterCallback, which is
     * why it is a field.
     */
    public final CallCallback callCallback = new CallCallback(this);

    /**
     * Matches by comparing Details string forms rather than object identity. It returns true as
     * soon as any child of any tracked call matches. The getClass call throws NullPointerException
     * if the service argument is null.
     */
    public static boolean hasMatchingChildCall(Call call, NativeCallService nativeCallService) {
        nativeCallService.getClass();
        Iterator it = activeCalls.values().iterator();
        while (it.hasNext()) {
            Iterator<Call> it2 = ((CallHandle) it.next()).call.getChildren().iterator();
            while (it2.hasNext()) {
                if (call.getDetails().toString().equals(it2.next().getDetails().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // android.telecom.InCallService
    public final void onCallAdded(Call call) {
        call.getDetails().toString();
        CallHandle callHandle = new CallHandle(call, this);
        // Stored before any routing, so the handle is tracked even when b_2.p() is false.
        activeCalls.put(CallHandle.getCallId(call), callHandle);
        // Call.Details.PROPERTY_CONFERENCE
        if (call.getDetails().hasProperty(1)) {
            if (b_2.p()) {
                ((DialerEngine) b_2.j().o).getClass();
                boolean logEnabled = CallManager.logEnabled;
                RcsCall rcsCall = null;
                // Only native-account calls look for an RCS conference, and the first
                // conference-type call by index wins. If none is found, or the account is not
                // native, the adapter gets a null RCS call.
                if (callHandle.isNativeAccount()) {
                    int i = 0;
                    while (true) {
                        if (i >= CallManager.rcsService.mCalls.getCallCount()) {
                            break;
                        }
                        RcsCall callByIndex = CallManager.rcsService.mCalls.getCallByIndex(i);
                        if (callByIndex.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                            rcsCall = callByIndex;
                            break;
                        }
                        i++;
                    }
                }
                // A new conference takes over the primary slot and clears the secondary.
                CallManager.secondaryCall = null;
                CallManager.primaryCall = new TelecomCallAdapter(callHandle, rcsCall);
                CallManager.addConferenceCall(callHandle);
            }
        } else if (b_2.p()) {
            ((DialerEngine) b_2.j().o).getClass();
            call.getState();
            PhoneAccountHandle phoneAccountHandle = null;
            PhoneAccountHandle phoneAccountHandle2 = null;
            // Call.STATE_SELECT_PHONE_ACCOUNT
            if (call.getState() == 8) {
                // The flag stays true only when a default outgoing "tel" account was found and is
                // supported. For example, with READ_PHONE_STATE missing, both handles stay null
                // and false is passed.
                boolean z = true;
                if (PermissionChecker.isGranted("android.permission.READ_PHONE_STATE") && PermissionChecker.hasPhoneNumberAccess()) {
                    phoneAccountHandle = CallStateHelper.getInstance().getDefaultOutgoingPhoneAccount("tel");
                }
                if (phoneAccountHandle != null) {
                    // The callback account handle is passed only when a default account exists.
                    phoneAccountHandle2 = callHandle.callBackAccountHandle;
                }
                if (phoneAccountHandle == null || !DialerEngine.isSupportedAccountHandle(phoneAccountHandle)) {
                    z = false;
                }
                CallManager.startCall(callHandle, z, phoneAccountHandle, phoneAccountHandle2);
            } else if (call.getState() == 2) {
                // Call.STATE_RINGING
                boolean logEnabled = CallManager.logEnabled;
                callHandle.isNativeAccount();
                if (callHandle.isNativeAccount()) {
                    RcsCall call3 = CallManager.rcsService.mCalls.findByCallId(CallHandle.getCallId(call));
                    TelecomCallAdapter telecomCallAdapter = new TelecomCallAdapter(callHandle, call3);
                    CallManager.activeCall = telecomCallAdapter;
                    String callId = telecomCallAdapter.getCallId();
                    String msisdn = CallManager.activeCall.getMsisdn();
                    HashMap hashMap = CallLogsHandler.entries;
                    // No call log entry is created for an empty call id; a non-empty id gets an
                    // entry with code 3.
                    if (!TextUtils.isEmpty(callId)) {
                        CallLogEntry callLogEntry = new CallLogEntry(msisdn, 3);
                        CallLogsHandler.entries.put(callId, callLogEntry);
                    }
                    // The call UI is shown here only when a primary call already exists.
                    if (CallManager.primaryCall != null) {
                        CallManager.callUi.show();
                    }
                    CallManager.showCall(callHandle.getNumber());
                    Iterator it = CallManager.callbacks.iterator();
                    while (it.hasNext()) {
                        ((CallbackHandler) it.next()).refresh();
                    }
                } else {
                    CallManager.handleRingingCall(callHandle);
                    // Before API 26 the call is shown directly; from API 26 the status service is
                    // started instead.
                    if (Build.VERSION.SDK_INT < 26) {
                        CallManager.showCall(callHandle.getNumber());
                    } else {
                        CallStatusService.start(RcsApplication.instance.getApplicationContext());
                    }
                    Iterator it2 = CallManager.callbacks.iterator();
                    while (it2.hasNext()) {
                        ((CallbackHandler) it2.next()).refresh();
                    }
                }
            } else if (call.getState() == 9 || call.getState() == 1) {
                // Call.STATE_CONNECTING or Call.STATE_DIALING
                CallManager.startCall(callHandle, true, null, null);
            } else {
                // Every other state falls through to the generic incoming handler.
                CallManager.handleIncoming(callHandle);
            }
        }
        // Registered for every added call, whichever branch ran.
        call.registerCallback(this.callCallback);
    }

    @Override // android.telecom.InCallService
    public final void onCallAudioStateChanged(CallAudioState callAudioState) {
        if (callAudioState != null) {
            callAudioState.getRoute();
        }
        if (b_2.p()) {
            ((DialerEngine) b_2.j().o).getClass();
            // Every callback first gets setState(1). On API 33 and above, when this app is the
            // default dialer and the primary call is a telecom adapter, they get a second pass
            // with setState(2), so the last value they see is 2.
            Iterator it = CallManager.callbacks.iterator();
            while (it.hasNext()) {
                ((CallbackHandler) it.next()).setState(1);
            }
            if (DialerEngine.isDefaultDialer() && Build.VERSION.SDK_INT >= 33) {
                CallWrapper call = CallManager.primaryCall;
                if (call != null && (call instanceof TelecomCallAdapter)) {
                    Iterator it2 = CallManager.callbacks.iterator();
                    while (it2.hasNext()) {
                        ((CallbackHandler) it2.next()).setState(2);
                    }
                }
            }
        }
    }

    @Override // android.telecom.InCallService
    public final void onCallRemoved(Call call) {
        // Removing first keeps the ended call out of the snapshot below. An untracked call yields
        // null, so the non-conference branch does nothing for it.
        CallHandle callHandle = (CallHandle) activeCalls.remove(CallHandle.getCallId(call));
        // Call.Details.PROPERTY_CONFERENCE
        if (call.getDetails().hasProperty(1)) {
            // The copy lets the loop below reassign slots without iterating the live map.
            ArrayList<CallHandle> arrayList = new ArrayList<>(activeCalls.values());
            if (b_2.p()) {
                ((DialerEngine) b_2.j().o).getClass();
                CallWrapper call2 = CallManager.primaryCall;
                // Only slots that hold a conference-type call are cleared; ordinary calls keep
                // their slots.
                if (call2 != null && call2.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                    CallManager.primaryCall = null;
                }
                CallWrapper call3 = CallManager.secondaryCall;
                if (call3 != null && call3.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                    CallManager.secondaryCall = null;
                }
                // The empty slots are refilled from the remaining calls in map order. For example,
                // with primary null and A and B remaining, A becomes primary; B then becomes
                // secondary because its id differs from A's.
                for (CallHandle callHandle2 : arrayList) {
                    CallWrapper call4 = CallManager.primaryCall;
                    if (call4 == null) {
                        CallManager.primaryCall = new TelecomCallAdapter(callHandle2, CallManager.rcsService.mCalls.findByCallId(CallHandle.getCallId(callHandle2.call)));
                    } else if (CallManager.secondaryCall == null && call4.getCallId() != null && !CallManager.primaryCall.getCallId().equals(CallHandle.getCallId(callHandle2.call))) {
                        CallManager.secondaryCall = new TelecomCallAdapter(callHandle2, CallManager.rcsService.mCalls.findByCallId(CallHandle.getCallId(callHandle2.call)));
                    }
                }
            }
            // This runs even when b_2.p() is false, passing each remaining non-conference handle
            // to b_2.v.
            for (CallHandle callHandle3 : (Collection<CallHandle>) activeCalls.values()) {
                if (!callHandle3.call.getDetails().hasProperty(1)) {
                    callHandle3.call.getState();
                    b_2.v(callHandle3);
                }
            }
        } else if (callHandle != null && b_2.p()) {
            ((DialerEngine) b_2.j().o).getClass();
            CallManager.pendingAction = null;
            CallManager.initialized = false;
            CallWrapper call5 = CallManager.activeCall;
            Call call6 = callHandle.call;
            // If the removed call was the ringing activeCall, its display number goes to
            // showMissedCall and the slot is cleared. Otherwise only the primary or secondary slot
            // with a matching id is cleared.
            if (call5 != null && call5.getCallId().equals(CallHandle.getCallId(call6))) {
                NotificationEngine.showMissedCall(RcsApplication.instance.getApplicationContext(), CallManager.activeCall.getDisplayNumber(), false);
                CallManager.activeCall = null;
            } else {
                CallWrapper call7 = CallManager.primaryCall;
                if (call7 == null || !call7.getCallId().equals(CallHandle.getCallId(call6))) {
                    CallWrapper call8 = CallManager.secondaryCall;
                    if (call8 != null && call8.getCallId().equals(CallHandle.getCallId(call6))) {
                        CallManager.secondaryCall = null;
                    }
                } else {
                    CallManager.primaryCall = null;
                }
            }
            // The call log entry is closed only for native-account calls.
            if (callHandle.isNativeAccount()) {
                CallLogsHandler.handleEndedEntry(RcsApplication.instance.getApplicationContext(), CallHandle.getCallId(call6), CallManager.autoResumeBlocked);
            }
            if (CallManager.activeCall == null) {
                CallManager.callUi.hide();
            }
            // A waiting call takes priority: it becomes primary and is accepted. Otherwise the
            // secondary is promoted only when the primary is empty and autoResumeBlocked is false.
            CallWrapper call9 = CallManager.waitingCall;
            if (call9 != null) {
                CallManager.primaryCall = call9;
                CallManager.waitingCall = null;
                call9.accept();
            } else {
                CallWrapper call10 = CallManager.secondaryCall;
                if (call10 != null && CallManager.primaryCall == null && !CallManager.autoResumeBlocked) {
                    CallManager.primaryCall = call10;
                    CallManager.secondaryCall = null;
                }
            }
            CallManager.callUi.update();
            // If autoResumeBlocked is set and the removed call was native, the flag stays set and
            // no refresh happens. In every other case the flag is cleared and the callbacks
            // refresh.
            if (!CallManager.autoResumeBlocked || !callHandle.isNativeAccount()) {
                CallManager.autoResumeBlocked = false;
                Iterator it = CallManager.callbacks.iterator();
                while (it.hasNext()) {
                    ((CallbackHandler) it.next()).refresh();
                }
            }
            b_2.C(CallHandle.getCallId(call6));
        }
        // Runs for every removed call, matching the registration in onCallAdded.
        call.unregisterCallback(this.callCallback);
    }

    /**
     * Connection events are accepted and ignored.
     */
    @Override // android.telecom.InCallService
    public final void onConnectionEvent(Call call, String str, Bundle bundle) {
    }
}
