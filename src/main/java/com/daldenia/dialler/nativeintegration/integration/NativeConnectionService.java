/*
 * Bridges the app's own call engine and Android Telecom as a ConnectionService registered with the
 * connection-manager capability. Calls the app handles itself become NativeConnection objects with
 * VoIP audio, kept in a static map by call id. Other calls are backed by RemoteConnection objects
 * created through a call-capable platform phone account. Engine code drives connections through
 * the static setters by call id, while Telecom drives them through the onCreate and onConference
 * callbacks. A single shared NativeConference groups merged calls, and
 * updateConferenceCapabilities recomputes hold, merge and separate flags from the current states;
 * helpers that read instance need the service to be alive between onCreate and onDestroy.
 */
package com.daldenia.dialler.nativeintegration.integration;

import app.ipcall.CallWrapper;
import app.ipcall.DelayedTask;
import app.ipcall.TelecomCallAdapter;

import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;

import app.ui.toast.ToastHelper;

import app.inapp.ViewActionRunnable;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.RemoteConference;
import android.telecom.RemoteConnection;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.util.Pair;

import androidx.viewpager2.widget.AppContextHelper;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.CallStatusService;

import app.telecom.CallHandle;
import app.telecom.ConferenceCallbackListener;
import app.telecom.ConnectionCallbackListener;
import app.telecom.ConnectionUpdateTask;
import app.telecom.NativeConference;
import app.telecom.NativeConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;

import app.engine.AppModel;
import app.engine.CallFallbackTask;
import app.engine.CallManager;
import app.engine.DialerEngine;
import app.engine.UserAgentManager;

import network.NetworkState;

public class NativeConnectionService extends ConnectionService {
    /**
     * Set in onCreate and cleared in onDestroy; static helpers that call
     * instance.getAllConnections() throw a NullPointerException while it is null.
     */
    public static NativeConnectionService instance;
    /**
     * The one app-level conference at a time, or null; it is created in onConference and dropped
     * once fewer than two members remain or it is disconnected by id.
     */
    public static NativeConference conference;
    /**
     * Holds only connections the app drives itself with VoIP audio, keyed by engine call id or by
     * a placeholder id such as "connectiongCall" or "waitingHoldingCall". updateCallId can later
     * re-key them; remote-backed connections are never stored here.
     */
    public static final HashMap<String, NativeConnection> connectionsById = new HashMap<>();

    /**
     * Returns the first call-capable account that DialerEngine.isSupportedAccountHandle accepts,
     * or null when there is no TelecomManager, the app context is not initialized, or no account
     * passes. Once an account is found, later candidates are skipped.
     */
    public static PhoneAccountHandle findSimAccountHandle() {
        TelecomManager telecomManager = (TelecomManager) AppContextHelper.getTelecomManager();
        PhoneAccountHandle phoneAccountHandle = null;
        if (telecomManager != null) {
            for (PhoneAccountHandle candidate : telecomManager.getCallCapablePhoneAccounts()) {
                if (phoneAccountHandle == null) {
                    boolean supported;
                    if (AppContextHelper.isInitialized()) {
                        ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
                        supported = DialerEngine.isSupportedAccountHandle(candidate);
                    } else {
                        supported = false;
                    }
                    if (supported) {
                        phoneAccountHandle = candidate;
                    }
                }
            }
        }
        return phoneAccountHandle;
    }

    /**
     * Unlike findSimAccountHandle, the check here never looks at the candidate itself. It depends
     * only on permissions, the configured carrier list and the active SIM subscriptions, so it
     * returns the first call-capable account whenever the check passes and null otherwise.
     */
    public static PhoneAccountHandle findSupportedAccountHandle() {
        TelecomManager telecomManager = (TelecomManager) AppContextHelper.getTelecomManager();
        PhoneAccountHandle phoneAccountHandle = null;
        if (telecomManager != null) {
            for (PhoneAccountHandle candidate : telecomManager.getCallCapablePhoneAccounts()) {
                if (phoneAccountHandle == null) {
                    boolean initialized = AppContextHelper.isInitialized();
                    boolean supported = false;
                    if (initialized) {
                        ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
                        // Without READ_PHONE_STATE and the other required permissions,
                        // subscriptions cannot be read, so supported stays false, a warning is
                        // logged and the method ends up returning null.
                        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")
                                && PermissionChecker.hasRequiredPermissions()) {
                            // The carrier list is parsed from a string array resource once and
                            // cached in ConfigUtils.carrierCodes, so later calls reuse the parsed
                            // pairs.
                            if (ConfigUtils.carrierCodes == null) {
                                ConfigUtils.carrierCodes = ConfigUtils.parseMccMncPairs(
                                        ConfigUtils.getResources().getStringArray(2130903052));
                            }
                            ArrayList supportedNetworks = ConfigUtils.carrierCodes;
                            if (supportedNetworks != null && !supportedNetworks.isEmpty()) {
                                Collection<SubscriptionInfo> subscriptions =
                                        CallStateHelper.getSubscriptionManager().getActiveSubscriptionInfoList();
                                if (subscriptions != null) {
                                    subscriptions.size();
                                    for (SubscriptionInfo info : subscriptions) {
                                        info.getCarrierName();
                                        info.getSimSlotIndex();
                                        info.getMcc();
                                        info.getMnc();
                                        // An active subscription matches when its (MCC, MNC) pair
                                        // equals one of the configured pairs under Pair equality;
                                        // one match is enough for any SIM slot.
                                        if (supportedNetworks.contains(new Pair<>(info.getMcc(), info.getMnc()))) {
                                            supported = true;
                                        }
                                    }
                                }
                            } else {
                                // No configured networks: every subscription is accepted
                                supported = true;
                            }
                        } else {
                            RcsLog.w("NativeDiallerEngine", "isSupportedIncomingAccountHandle missing permissions!");
                        }
                    }
                    if (supported) {
                        phoneAccountHandle = candidate;
                    }
                }
            }
        }
        return phoneAccountHandle;
    }

    /**
     * Finds a connection the service holds that is not yet a conference member. When several
     * exist, the last one in iteration order wins, and it is added to the conference.
     */
    public static void addNewConnectionToConference() {
        if (conference != null) {
            Connection connection = null;
            for (Connection candidate : instance.getAllConnections()) {
                conference.getConnections();
                if (!conference.getConnections().contains(candidate)) {
                    connection = candidate;
                }
            }
            if (connection != null) {
                conference.addConnection(connection);
                // 5 is Connection.STATE_HOLDING, so a newcomer joins a held conference on hold and
                // otherwise becomes active.
                if (conference.getState() == 5) {
                    connection.setOnHold();
                } else {
                    connection.setActive();
                }
            }
        }
    }

    /**
     * Removes the connection and dissolves the conference once fewer than two members remain. For
     * example, removing one leg of a two-party conference leaves one member, so the conference is
     * destroyed and cleared.
     */
    public static void removeFromConference(Connection connection) {
        NativeConference nativeConference = conference;
        if (nativeConference != null) {
            nativeConference.removeConnection(connection);
            if (conference.getConnections().size() < 2) {
                conference.destroy();
                conference = null;
                for (Connection remaining : instance.getAllConnections()) {
                    // 12355 is HOLD(1) | SUPPORT_HOLD(2) | MUTE(64) |
                    // SEPARATE_FROM_CONFERENCE(4096) | DISCONNECT_FROM_CONFERENCE(8192), applied
                    // to every connection left after the conference is dissolved.
                    remaining.setConnectionCapabilities(12355);
                }
            }
        }
    }

    /**
     * The first pass classifies every NativeConnection by isLocal, and the second assigns each one
     * its capability bits. The last block sets the conference's own bits. It reads instance, so it
     * must run while the service is alive.
     */
    public static void updateConferenceCapabilities() {
        Collection<Connection> allConnections = instance.getAllConnections();
        // allIp stays true only when every NativeConnection is local, and allCs only when none is
        // local; merging is offered only when one of them holds.
        boolean allIp = true;
        boolean allCs = true;
        for (Connection connection : allConnections) {
            if (connection instanceof NativeConnection) {
                if (((NativeConnection) connection).isLocal()) {
                    allCs = false;
                } else {
                    allIp = false;
                }
            }
        }
        for (Connection connection : allConnections) {
            if (connection instanceof NativeConnection) {
                // Base 66 is SUPPORT_HOLD(2) | MUTE(64); 67 adds HOLD(1) when this is the only
                // connection.
                int capabilities = 66;
                // 4 is STATE_ACTIVE. For two local connections, one active and one held, each gets
                // 66 | MERGE_CONFERENCE(4) = 70, except on Samsung devices at API 29 or later,
                // where bit 4 is never set.
                if (connection.getState() == 4) {
                    if (allConnections.size() == 1) {
                        capabilities = 67;
                    }
                    setConferenceableConnections((NativeConnection) connection);
                    if ((allIp || allCs) && allConnections.size() > 1
                            && (Build.VERSION.SDK_INT < 29 || !Build.MANUFACTURER.equalsIgnoreCase("samsung"))) {
                        capabilities |= 4;
                    }
                } else if (connection.getState() == 5) {
                    if (allConnections.size() == 1) {
                        capabilities = 67;
                    } else {
                        setConferenceableConnections((NativeConnection) connection);
                    }
                    if ((allIp || allCs) && allConnections.size() > 1
                            && (Build.VERSION.SDK_INT < 29 || !Build.MANUFACTURER.equalsIgnoreCase("samsung"))) {
                        capabilities |= 4;
                    }
                }
                NativeConference nativeConference = conference;
                // Conference members gain DISCONNECT_FROM_CONFERENCE (8192). They also gain
                // SEPARATE_FROM_CONFERENCE (4096) when the conference is active or when the member
                // is not local; && binds tighter than || in this condition.
                if (nativeConference != null ? nativeConference.getConnections().contains(connection) : false) {
                    NativeConference currentConference = conference;
                    if (currentConference != null && currentConference.getState() == 4
                            || !((NativeConnection) connection).isLocal()) {
                        capabilities |= 4096;
                    }
                    capabilities |= 8192;
                }
                connection.getState();
                connection.setConnectionCapabilities(capabilities);
            }
        }
        boolean sameCallType = allCs || allIp;
        NativeConference nativeConference = conference;
        if (nativeConference != null) {
            // Conference bits start from 66 and become 194 (adding MANAGE_CONFERENCE 128) while
            // the conference is active or held.
            int capabilities = 66;
            if (nativeConference.getState() == 4 || conference.getState() == 5) {
                capabilities = 194;
            }
            boolean hasActiveOrHeld = false;
            boolean hasDisconnected;
            // The scan runs only when connections outside the conference exist and all are of one
            // kind. Any active or held outsider adds MERGE_CONFERENCE (4), and any disconnected
            // one (state 6) adds HOLD (1). Otherwise HOLD is added directly. For example, an
            // active two-member conference plus one held outsider of the same kind gets 194 | 4 =
            // 198.
            if (conference.getConnections().size() < allConnections.size() && sameCallType) {
                hasDisconnected = false;
                for (Connection connection : allConnections) {
                    NativeConference currentConference = conference;
                    if (currentConference != null ? !currentConference.getConnections().contains(connection) : true) {
                        int state = connection.getState();
                        if (state != 4 && state != 5) {
                            if (state == 6) {
                                hasDisconnected = true;
                            }
                            continue;
                        }
                        hasActiveOrHeld = true;
                    }
                }
            } else {
                capabilities |= 1;
                hasDisconnected = false;
            }
            if (hasActiveOrHeld) {
                capabilities |= 4;
            }
            int finalCapabilities = hasDisconnected ? capabilities | 1 : capabilities;
            conference.setConnectionCapabilities(finalCapabilities);
        }
    }

    /**
     * Offers every connection of the same local or remote kind, including the given connection
     * itself, as conferenceable. Each connection is cast to NativeConnection, so the service is
     * expected to hold only that type.
     */
    public static void setConferenceableConnections(NativeConnection nativeConnection) {
        ArrayList<Connection> conferenceable = new ArrayList<>();
        for (Connection connection : instance.getAllConnections()) {
            if (nativeConnection.isLocal() == ((NativeConnection) connection).isLocal()) {
                conferenceable.add(connection);
            }
        }
        nativeConnection.setConferenceableConnections(conferenceable);
    }

    /**
     * Returns the label of the account from findSimAccountHandle as a string, or null when there
     * is no TelecomManager, no account or no label.
     */
    @SuppressLint("MissingPermission")
    public static String getCurrentPhoneAccountName() {
        TelecomManager telecomManager = (TelecomManager) AppContextHelper.getTelecomManager();
        if (telecomManager != null) {
            PhoneAccount phoneAccount = telecomManager.getPhoneAccount(findSimAccountHandle());
            if (phoneAccount != null && phoneAccount.getLabel() != null) {
                return phoneAccount.getLabel().toString();
            }
        }
        return null;
    }

    /**
     * True exactly when findSupportedAccountHandle finds an account, so it has the same permission
     * and carrier conditions.
     */
    public static boolean hasSupportedPhoneAccount() {
        return findSupportedAccountHandle() != null;
    }

    /**
     * Asks Telecom for an incoming call whose extras carry extraCsCall=false and the engine call
     * id; onCreateIncomingConnection reads both to build an app-driven connection. Any exception
     * is only logged, so the caller gets no failure signal.
     */
    @SuppressLint("MissingPermission")
    public static void newIncomingCall(String number, String callId) {
        try {
            Uri uri = Uri.fromParts("tel", number, null);
            PhoneAccountHandle accountHandle = findSupportedAccountHandle();
            Bundle bundle = new Bundle();
            bundle.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", accountHandle);
            bundle.putParcelable("android.telecom.extra.INCOMING_CALL_ADDRESS", uri);
            Bundle incomingExtras = new Bundle();
            incomingExtras.putBoolean("extraCsCall", false);
            incomingExtras.putString("extraCallId", callId);
            bundle.putBundle("android.telecom.extra.INCOMING_CALL_EXTRAS", incomingExtras);
            ((TelecomManager) AppContextHelper.getTelecomManager()).addNewIncomingCall(accountHandle, bundle);
        } catch (Exception e) {
            RcsLog.e("NativeConnectionService", "newIncomingCall ", e);
        }
    }

    /**
     * Places a tel: call through the account from findSimAccountHandle. It returns true as soon as
     * placeCall returns, and false when no account exists or an exception is logged.
     */
    @SuppressLint("MissingPermission")
    public static boolean newOutGoingCall(String number) {
        try {
            Uri uri = Uri.fromParts("tel", number, null);
            PhoneAccountHandle accountHandle = findSimAccountHandle();
            if (accountHandle != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", accountHandle);
                ((TelecomManager) AppContextHelper.getTelecomManager()).placeCall(uri, bundle);
                return true;
            }
        } catch (Exception e) {
            RcsLog.e("NativeConnectionService", "newOutGoingCall", e);
        }
        return false;
    }

    /**
     * Moves an app-driven call to a remote outgoing connection on the account from
     * findSimAccountHandle, dialing the original request's address again with the connection's
     * current extras. The map entry is removed before the account check, so after any false return
     * past that point the connection is no longer reachable by id.
     */
    @SuppressLint("MissingPermission")
    public static boolean reconnectCall(String callId) {
        NativeConnection nativeConnection = connectionsById.remove(callId);
        if (nativeConnection != null) {
            Uri address = nativeConnection.connectionRequest.getAddress();
            PhoneAccountHandle accountHandle = findSimAccountHandle();
            if (accountHandle != null) {
                try {
                    accountHandle.getComponentName();
                    nativeConnection.setAudioModeIsVoip(false);
                    // The same NativeConnection object stays in Telecom's hands; it only gains a
                    // RemoteConnection whose events reach it through ConnectionCallbackListener,
                    // and its audio mode is switched off VoIP first.
                    ConnectionRequest request = new ConnectionRequest(accountHandle, address, nativeConnection.getExtras());
                    (nativeConnection.remoteConnection = instance.createRemoteOutgoingConnection(accountHandle, request))
                            .registerCallback(new ConnectionCallbackListener(nativeConnection));
                    return true;
                } catch (Exception e) {
                    RcsLog.e("NativeConnectionService", "reconnectCall createRemoteOutgoingConnection", e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Registers this service's account under the given label. Telecom may keep earlier
     * registrations, and any failure is only logged.
     */
    public static void registerPhoneAccount(String label) {
        try {
            Context applicationContext;
            if (AppContextHelper.isInitialized()) {
                ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
                applicationContext = RcsApplication.instance.getApplicationContext();
            } else {
                applicationContext = null;
            }
            // The account uses the fixed id "daldeniaConnectionServiceId" and accepts only tel URIs.
            // If the context is not initialized, the null context makes ComponentName throw, and
            // the catch block only logs it.
            ComponentName componentName = new ComponentName(applicationContext, NativeConnectionService.class);
            // Capability 1 is PhoneAccount.CAPABILITY_CONNECTION_MANAGER, which is what allows
            // this service to create remote connections through other accounts.
            PhoneAccount.Builder builder = PhoneAccount.builder(new PhoneAccountHandle(componentName,
                    "daldeniaConnectionServiceId"), label).setCapabilities(1).addSupportedUriScheme("tel");
            ((TelecomManager) AppContextHelper.getTelecomManager()).registerPhoneAccount(builder.build());
        } catch (Exception e) {
            RcsLog.e("NativeConnectionService", "registerPhoneAccount ", e);
        }
    }

    /**
     * An unknown id falls through to the conference, which is activated whatever the id is, and
     * capabilities are then recomputed. Activating a known connection also sets VoIP audio.
     */
    public static void setCallActive(String callId) {
        NativeConnection nativeConnection = connectionsById.get(callId);
        if (nativeConnection != null) {
            nativeConnection.setAudioModeIsVoip(true);
            nativeConnection.setActive();
            return;
        }
        NativeConference nativeConference = conference;
        if (nativeConference != null) {
            nativeConference.setActive();
            updateConferenceCapabilities();
        }
    }

    /**
     * A known id is disconnected, removed from the map and then removed from the conference. The
     * loop stops right after the removal, so the iterator is not advanced over a changed list.
     */
    public static void setCallDisconnected(String callId) {
        HashMap<String, NativeConnection> connections = connectionsById;
        NativeConnection nativeConnection = connections.get(callId);
        if (nativeConnection != null) {
            nativeConnection.onDisconnect();
            connections.remove(callId);
            NativeConference nativeConference = conference;
            if (nativeConference != null) {
                Iterator<Connection> iterator = nativeConference.getConnections().iterator();
                while (iterator.hasNext()) {
                    Connection next = iterator.next();
                    if ((next instanceof NativeConnection) && ((NativeConnection) next).callId.equals(callId)) {
                        conference.removeConnection(next);
                        break;
                    }
                }
            }
        } else {
            NativeConference nativeConference = conference;
            // With no matching connection, the conference is torn down only when the id equals its
            // phone account handle id, using DisconnectCause REMOTE (2).
            if (nativeConference != null && nativeConference.getPhoneAccountHandle().getId().equals(callId)) {
                conference.setDisconnected(new DisconnectCause(2));
                conference.destroy();
                conference = null;
            }
        }
    }

    /**
     * As in setCallDisconnected, the conference is held only when the id matches its phone account
     * handle id; unknown ids are otherwise ignored.
     */
    public static void setCallOnHold(String callId) {
        NativeConnection nativeConnection = connectionsById.get(callId);
        if (nativeConnection != null) {
            nativeConnection.setOnHold();
            return;
        }
        NativeConference nativeConference = conference;
        if (nativeConference != null && nativeConference.getPhoneAccountHandle().getId().equals(callId)) {
            conference.setOnHold();
        }
    }

    /**
     * Only app-driven connections in the map are affected; an unknown id does nothing.
     */
    public static void setVoipAudioMode(String callId) {
        NativeConnection nativeConnection = connectionsById.get(callId);
        if (nativeConnection != null) {
            nativeConnection.setAudioModeIsVoip(true);
        }
    }

    /**
     * Re-keys a map entry and updates the connection's own callId, for example from the
     * placeholder "waitingHoldingCall" to the engine's real id. It returns false when the old id
     * is unknown.
     */
    public static boolean updateCallId(String oldCallId, String newCallId) {
        HashMap<String, NativeConnection> connections = connectionsById;
        NativeConnection nativeConnection = connections.get(oldCallId);
        if (nativeConnection != null) {
            nativeConnection.callId = newCallId;
            connections.remove(oldCallId);
            connections.put(newCallId, nativeConnection);
            return true;
        }
        return false;
    }

    /**
     * Applies only from API 30. It ORs in HIGH_DEF_AUDIO (4) and WIFI (8) and never clears them,
     * so a false flag leaves an already set bit in place.
     */
    public static void updateProperties(String callId, boolean highDefAudio, boolean wifi) {
        NativeConnection nativeConnection = connectionsById.get(callId);
        if (nativeConnection != null && Build.VERSION.SDK_INT >= 30) {
            int properties = nativeConnection.getConnectionProperties();
            if (highDefAudio) {
                properties |= 4;
            }
            if (wifi) {
                properties |= 8;
            }
            nativeConnection.setConnectionProperties(properties);
        }
    }

    /**
     * Telecom calls this to merge two connections. When a conference is active or held, the second
     * leg joins it through the platform for remote-backed legs, or through the app engine
     * otherwise. Without one, a new conference is built with 194 added, held legs are activated,
     * and the first leg's kind alone picks the merge path and sets useNativeCalls.
     */
    @Override // android.telecom.ConnectionService
    public final void onConference(Connection connection, Connection otherConnection) {
        NativeConnection first = (NativeConnection) connection;
        NativeConnection second = (NativeConnection) otherConnection;
        NativeConference nativeConference = conference;
        if (nativeConference != null && (nativeConference.getState() == 4 || conference.getState() == 5)) {
            RemoteConnection remoteConnection = first.remoteConnection;
            if (remoteConnection != null) {
                conferenceRemoteConnections(remoteConnection, second.remoteConnection);
            } else {
                // After the engine merges the two calls, addNewConnectionToConference picks the
                // connection not yet in the conference, and the conference is reactivated.
                AppContextHelper.mergeCalls(first.callId, second.callId);
                addNewConnectionToConference();
                conference.setActive();
            }
        } else {
            NativeConference newConference = new NativeConference(findSimAccountHandle());
            newConference.setConnectionCapabilities(newConference.getConnectionCapabilities() | 194);
            conference = newConference;
            if (connection.getState() == 5) {
                connection.setActive();
            }
            if (otherConnection.getState() == 5) {
                otherConnection.setActive();
            }
            if (first.isLocal()) {
                AppContextHelper.mergeCalls(first.callId, second.callId);
                conference.useNativeCalls = false;
            } else {
                conferenceRemoteConnections(first.remoteConnection, second.remoteConnection);
                conference.useNativeCalls = true;
            }
            conference.addConnection(first);
            conference.addConnection(second);
            // addConference hands the new conference to Telecom; the RemoteConference for remote
            // merges arrives later through onRemoteConferenceAdded.
            addConference(conference);
            conference.setActive();
        }
    }

    /**
     * Publishes the running service so the static helpers can reach getAllConnections and the
     * remote-connection factories.
     */
    @Override // android.telecom.ConnectionService
    public final void onCreate() {
        instance = this;
    }

    /**
     * Extras without the nested bundle, or without extraCsCall, default to a remote-backed call,
     * so only calls raised by newIncomingCall become app-driven. App-driven calls must carry a
     * call id, and requireNonNull throws without one.
     */
    @Override // android.telecom.ConnectionService
    public final Connection onCreateIncomingConnection(PhoneAccountHandle phoneAccountHandle, ConnectionRequest connectionRequest) {
        Bundle bundle = connectionRequest.getExtras().getBundle("android.telecom.extra.INCOMING_CALL_EXTRAS");
        boolean csCall;
        String callId;
        if (bundle != null) {
            csCall = bundle.getBoolean("extraCsCall", true);
            callId = bundle.getString("extraCallId");
        } else {
            callId = null;
            csCall = true;
        }
        NativeConnection nativeConnection = new NativeConnection(connectionRequest, callId);
        nativeConnection.setInitializing();
        nativeConnection.setExtras(connectionRequest.getExtras());
        // Presentation 1 is TelecomManager.PRESENTATION_ALLOWED. The connection is walked through
        // initializing and initialized to ringing before it is returned.
        nativeConnection.setAddress(connectionRequest.getAddress(), 1);
        nativeConnection.setInitialized();
        nativeConnection.setRinging();
        // A remote-backed call gets a platform incoming connection whose callbacks are forwarded
        // to this wrapper through ConnectionCallbackListener.
        if (csCall) {
            (nativeConnection.remoteConnection = createRemoteIncomingConnection(phoneAccountHandle, connectionRequest))
                    .registerCallback(new ConnectionCallbackListener(nativeConnection));
            nativeConnection.setAudioModeIsVoip(false);
        } else {
            Objects.requireNonNull(callId);
            nativeConnection.setAudioModeIsVoip(true);
            connectionsById.put(callId, nativeConnection);
        }
        // Posting defers the ConnectionUpdateTask to a later turn of the main looper, after this
        // connection has been returned to Telecom.
        new Handler(getMainLooper()).post(new ConnectionUpdateTask(nativeConnection, 1));
        return nativeConnection;
    }

    /**
     * Before creating the new call, existing calls are put on hold, or the request fails. The
     * dialled number is then routed into one of three outcomes: a failed connection, an app-driven
     * connection keyed by a call id or placeholder, or a remote outgoing connection when callId
     * ends up null.
     */
    @Override // android.telecom.ConnectionService
    public final Connection onCreateOutgoingConnection(PhoneAccountHandle phoneAccountHandle, ConnectionRequest connectionRequest) {
        Handler handler = new Handler(getMainLooper());
        Uri address = connectionRequest.getAddress();
        // Connections that are conference members are left out, so the conference can be counted
        // as one call below.
        ArrayList<Connection> standaloneConnections = new ArrayList<>();
        for (Connection connection : instance.getAllConnections()) {
            NativeConference nativeConference = conference;
            if (nativeConference != null && nativeConference.getConnections().contains(connection)) {
                continue;
            }
            standaloneConnections.add(connection);
        }
        int size = standaloneConnections.size();
        NativeConference nativeConference = conference;
        // A conference with members counts as a single call
        int callCount = size + (nativeConference != null && nativeConference.getConnections().size() > 0 ? 1 : 0);
        // With one call, an active conference is held. Otherwise the first connection the service
        // holds is held if it is remote-backed and not already held, while a local one is left
        // untouched. With no calls, nothing is changed.
        if (callCount == 1) {
            NativeConference currentConference = conference;
            if (currentConference != null && (currentConference.getState() == 4 || conference.getState() == 5)) {
                if (conference.getState() == 4) {
                    conference.setOnHold();
                }
            } else {
                NativeConnection existingConnection = (NativeConnection) getAllConnections().toArray()[0];
                if (!existingConnection.isLocal() && existingConnection.getState() != 5) {
                    existingConnection.setOnHold();
                }
            }
        } else if (callCount > 1) {
            NativeConference currentConference = conference;
            // Two or more separate calls are accepted only when they are already grouped in an
            // active or held conference. Otherwise a ViewActionRunnable is posted after 200 ms and
            // Telecom gets a failed connection with DisconnectCause LOCAL (1).
            if (currentConference == null || currentConference.getState() != 4 && conference.getState() != 5) {
                RcsLog.w("NativeConnectionService", "onCreateOutgoingConnection conference state");
                handler.postDelayed(new ViewActionRunnable(24, this), 200L);
                return Connection.createFailedConnection(new DisconnectCause(1));
            }
            if (conference.getState() == 4) {
                conference.setOnHold();
            }
        }
        PhoneAccountHandle accountHandle = connectionRequest.getAccountHandle();
        accountHandle.getId();
        boolean supportedAccount;
        if (AppContextHelper.isInitialized()) {
            ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
            supportedAccount = DialerEngine.isSupportedAccountHandle(accountHandle);
        } else {
            supportedAccount = false;
        }
        String callId;
        // Each branch below that leaves callId null sends the call out through a remote outgoing
        // connection instead of the app engine.
        if (supportedAccount) {
            String number = address.getSchemeSpecificPart();
            if (AppContextHelper.isInitialized()) {
                ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
                boolean callsEnabled = CallManager.callsEnabled;
                UserAgentManager.isRegistered();
                CallManager.refreshState();
                if (UserAgentManager.isStarted() && ApplicationSettings.isClientEnabled()) {
                    String normalizedNumber = PhoneNumberFormatter.normalize(number);
                    // The call is refused with "failDialling" only for an emergency number when
                    // the app is the default dialer below API 33; in every other case the checks
                    // go on.
                    if (!CallManager.isEmergencyNumber(normalizedNumber) || !DialerEngine.isDefaultDialer()
                            || Build.VERSION.SDK_INT >= 33) {
                        int networkState = NetworkState.getState();
                        Handler callHandler = CallManager.handler;
                        // Network state 3 schedules a CallFallbackTask one second later under the
                        // "connectiongCall" placeholder, state 2 hands the call to the platform,
                        // and other states continue only if the user agent is registered.
                        if (networkState == 3) {
                            callHandler.postDelayed(new CallFallbackTask(number, 1), 1000L);
                            callId = "connectiongCall";
                        } else if (networkState == 2) {
                            callId = null;
                        } else if (UserAgentManager.isRegistered()) {
                            int dialMode = AppModel.getDialMode(number);
                            // Dial mode 3 shows a toast and fails the request. Mode 1 reuses or
                            // starts an engine call, and any other mode goes to the platform.
                            if (dialMode == 3) {
                                ToastHelper.show(RcsApplication.instance.getApplicationContext(), 2131886511);
                                callId = "failDialling";
                            } else if (dialMode == 1) {
                                // A call already matching the normalized number is reused, so a
                                // repeated request gets the existing call's id rather than a
                                // second call.
                                RcsCall existingCall = CallManager.findCall(normalizedNumber);
                                if (existingCall != null) {
                                    callId = existingCall.getCallId();
                                } else {
                                    RcsCall activeCall = CallManager.getActiveCall();
                                    RcsCall backgroundCall = CallManager.getBackgroundCall();
                                    // On API 33 or later as default dialer with no background
                                    // call, a current call that is not on hold stores the number
                                    // and waits under "waitingHoldingCall". If that call is
                                    // already held, a new call is started at once.
                                    if (backgroundCall == null && CallManager.currentCall != null
                                            && DialerEngine.isDefaultDialer() && Build.VERSION.SDK_INT >= 33) {
                                        CallManager.currentCall.isOnHold();
                                        if (!CallManager.currentCall.isOnHold()) {
                                            // Dial once the current call has been put on hold
                                            CallManager.currentCall.setPendingNumber(number);
                                            callId = "waitingHoldingCall";
                                        } else {
                                            RcsCall newCall = CallManager.startCall(normalizedNumber, number, false, true);
                                            if (newCall != null) {
                                                callId = newCall.getCallId();
                                            } else {
                                                callId = null;
                                            }
                                        }
                                    } else if (activeCall != null && !activeCall.isLocallyHeld()) {
                                        activeCall.hold();
                                        CallManager.holdPendingNumber = number;
                                        callId = "waitingHoldingCall";
                                    } else if (backgroundCall != null && !backgroundCall.isLocallyHeld()) {
                                        backgroundCall.hold();
                                        CallManager.holdPendingNumber = number;
                                        callId = "waitingHoldingCall";
                                    } else {
                                        RcsCall newCall = CallManager.startCall(normalizedNumber, number, false, true);
                                        if (newCall != null) {
                                            callId = newCall.getCallId();
                                        } else {
                                            callId = null;
                                        }
                                    }
                                }
                            } else {
                                callId = null;
                            }
                        } else {
                            // When the user agent is not registered, the number is parked in
                            // pendingNumber, the current call is wrapped from callHandle if one
                            // exists, and a DelayedTask is posted, all under the "connectiongCall"
                            // placeholder.
                            CallManager.pendingNumber = number;
                            CallHandle callHandle = CallManager.callHandle;
                            if (callHandle != null) {
                                CallWrapper currentCall = CallManager.currentCall;
                                if (currentCall != null) {
                                    CallManager.previousCall = currentCall;
                                }
                                CallManager.currentCall = new TelecomCallAdapter(callHandle);
                            }
                            callHandler.post(new DelayedTask(4));
                            callId = "connectiongCall";
                        }
                    } else {
                        callId = "failDialling";
                    }
                } else {
                    callId = null;
                }
            } else {
                callId = null;
            }
        } else {
            callId = null;
        }
        // "failDialling" comes from either the emergency check or dial mode 3; both produce the
        // same delayed ViewActionRunnable and LOCAL failure as the conference-state check.
        if ("failDialling".equals(callId)) {
            RcsLog.w("NativeConnectionService", "onCreateOutgoingConnection fail dialling");
            handler.postDelayed(new ViewActionRunnable(24, this), 200L);
            return Connection.createFailedConnection(new DisconnectCause(1));
        }
        RcsLog.w("NativeConnectionService", "onCreateOutgoingConnection callId: " + callId);
        NativeConnection nativeConnection = new NativeConnection(connectionRequest, callId);
        nativeConnection.setAddress(address, 1);
        nativeConnection.setExtras(connectionRequest.getExtras());
        nativeConnection.setInitialized();
        // A null callId means the call goes out as a remote connection on the requested account.
        // When the engine holds a callHandle, the current call is replaced by a wrapper of it
        // first, and the previous call is kept unless it has the same number.
        if (callId == null) {
            accountHandle.getComponentName();
            String number = address.getSchemeSpecificPart();
            if (AppContextHelper.isInitialized()) {
                ((DialerEngine) AppContextHelper.getInstance().engine).getClass();
                if (CallManager.callHandle != null) {
                    CallWrapper currentCall = CallManager.currentCall;
                    if (currentCall != null && !number.equals(currentCall.getMsisdn())) {
                        CallManager.previousCall = CallManager.currentCall;
                    }
                    CallManager.currentCall = new TelecomCallAdapter(CallManager.callHandle);
                    CallStatusService.start(RcsApplication.instance.getApplicationContext());
                    if (CallManager.previousCall != null) {
                        CallManager.resumePreviousCall();
                    }
                }
            }
            RemoteConnection remoteConnection = createRemoteOutgoingConnection(accountHandle,
                    new ConnectionRequest(accountHandle, address, connectionRequest.getExtras()));
            nativeConnection.setAudioModeIsVoip(false);
            nativeConnection.remoteConnection = remoteConnection;
            remoteConnection.registerCallback(new ConnectionCallbackListener(nativeConnection));
        } else {
            nativeConnection.setAudioModeIsVoip(true);
            // Every non-null id is used as a map key, placeholders included, so engine updates can
            // find this connection by that id.
            connectionsById.put(callId, nativeConnection);
        }
        handler.post(new ConnectionUpdateTask(nativeConnection, 0));
        return nativeConnection;
    }

    /**
     * Clears all shared static state, so no connection or conference outlives the service.
     */
    @Override // android.telecom.ConnectionService
    public final void onDestroy() {
        super.onDestroy();
        instance = null;
        conference = null;
        connectionsById.clear();
    }

    /**
     * Links the platform conference to the current app conference so its events reach it through
     * ConferenceCallbackListener, then recomputes capabilities. With no app conference, only the
     * recomputation runs.
     */
    @Override // android.telecom.ConnectionService
    public final void onRemoteConferenceAdded(RemoteConference remoteConference) {
        NativeConference nativeConference = conference;
        if (nativeConference != null) {
            nativeConference.remoteConference = remoteConference;
            remoteConference.registerCallback(new ConferenceCallbackListener(nativeConference));
        }
        updateConferenceCapabilities();
    }

    /**
     * Focus changes need no action here.
     */
    @Override // android.telecom.ConnectionService
    public final void onConnectionServiceFocusGained() {
    }

    @Override // android.telecom.ConnectionService
    public final void onConnectionServiceFocusLost() {
    }

    /**
     * Remote connections that already exist are not adopted by this service.
     */
    @Override // android.telecom.ConnectionService
    public final void onRemoteExistingConnectionAdded(RemoteConnection remoteConnection) {
    }
}
