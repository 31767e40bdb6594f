/*
 * Manages a cellular data call path around one tracked Network, boundNetwork, which can be bound
 * to the whole process. The network is rated against profile flags for roaming, GPRS, EDGE, 3G and
 * 4G, and against an optional list of allowed operator pairs. setEnabled and setRequested both end
 * in updateRegistration, which creates, swaps or drops the CellNetworkCallback and passes networks
 * to it through setNetwork. getState, getStatus, getGeneration and isRoaming all read the network
 * through currentNetworkInfo, so they depend on boundNetwork being set. The phone-state listener
 * supplies the operator and display info.
 */
package com.daldenia.vm.application.engine.cm;

import call.CallPhoneStateListener;
import logging.Log;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.helpers.CallStateHelper;
import settings.NetworkRequestFactory;

import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.widget.Api29Impl;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;

import app.calls.CallMethod;
import connection.CellNetworkCallback;
import connection.ConnectionMethodImpl;

public class ConnectionMethodVCS extends ConnectionMethodImpl {

    public final CallPhoneStateListener phoneStateListener = new CallPhoneStateListener(this);
    public boolean useInRoaming;
    public boolean useEdge;
    public boolean useGprs;
    public boolean use3g;
    public boolean use4g;
    public Pair<String, String> networkOperator;
    public String operatorName;
    /**
     * Holds the getState value from the end of the last updateRegistration call, which uses it to
     * detect a state change.
     */
    public int lastState = 0;
    /**
     * Null means network locking is off; otherwise only listed operator pairs are accepted, and in
     * isRoaming any other operator counts as roaming.
     */
    public ArrayList<Pair<String, String>> lockedNetworks;
    /**
     * The network tracked for this method; while it is null, currentNetworkInfo returns null and
     * getState returns 2.
     */
    public Network boundNetwork;
    /**
     * Callback registered with ConnectivityManager; its requested flag is compared with the
     * current request to decide whether the callback has to be replaced.
     */
    public CellNetworkCallback networkCallback;

    @Override
    public final CallMethod getType() {
        return CallMethod.CALL_METHOD_VCS;
    }

    /**
     * Takes the operator name and numeric code from the cached ServiceState first, and falls back
     * to TelephonyManager when there is no ServiceState or its value is null; the numeric string
     * is then turned into a pair by parseOperatorPair.
     */
    public static void updateOperator(final ConnectionMethodVCS cm) {
        final CallPhoneStateListener listener = cm.phoneStateListener;
        String operatorName = listener.serviceState == null ? null : listener.serviceState.getOperatorAlphaLong();
        if (operatorName == null && listener.telephonyManager != null) {
            operatorName = listener.telephonyManager.getNetworkOperatorName();
        }
        cm.operatorName = operatorName;

        String operator = listener.serviceState == null ? null : listener.serviceState.getOperatorNumeric();
        if (operator == null && listener.telephonyManager != null) {
            operator = listener.telephonyManager.getNetworkOperator();
        }
        cm.networkOperator = CallStateHelper.parseOperatorPair(operator);
    }

    @Override
    public final boolean isRoamingBlocked() {
        return isRoaming() && !useInRoaming;
    }

    /**
     * Returns 1 when disabled, 2 when there is no usable bound network, 3 when a technology flag,
     * roaming or locking blocks the network, and 4 when it is usable. The subtype checks run
     * before the connected check, so a disallowed technology gives 3 even while the network is
     * still connecting. Example: subtype HSPA with use3g false returns 3 before roaming is looked
     * at.
     */
    @Override
    public final int getState() {
        if (!enabled) {
            return 1;
        }
        if (flightMode) {
            return 2;
        }
        if (boundNetwork == null) {
            return 2;
        }
        final NetworkInfo networkInfo = currentNetworkInfo();
        final Network currBoundNw = connectivityManager.getBoundNetworkForProcess();
        if (networkInfo == null) {
            // Network unavailable or not currently connected.
            return 2;
        }
        final int subtype = networkInfo.getSubtype();
        if (subtype == TelephonyManager.NETWORK_TYPE_GPRS && !useGprs) {
            return 3;
        }
        if (subtype == TelephonyManager.NETWORK_TYPE_EDGE && !useEdge) {
            return 3;
        }
        if (!use3g) {
            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 3;
            }
        }
        // 19 is LTE carrier aggregation
        if ((subtype == TelephonyManager.NETWORK_TYPE_LTE
                || subtype == 19) && !use4g) {
            return 3;
        }
        if (isRoaming() && !useInRoaming) {
            return 3;
        }
        // Covers a bound network that exists but is neither connected nor connecting.
        if (!networkInfo.isConnectedOrConnecting()) {
            return 2;
        }
        // With locking on, an unknown operator is treated as unavailable (2), while a known
        // operator that is not in the list is blocked (3).
        if (lockedNetworks != null) {
            if (networkOperator == null) {
                return 2;
            }
            if (!lockedNetworks.contains(networkOperator)) {
                return 3;
            }
        }
        return 4;
    }

    /**
     * With the extra cell-info flag on, the access type is joined with getCellInfo when that text
     * is not empty. Otherwise the access type chooses which network-class helper formats the found
     * CellInfo, and an unknown or empty type gives an empty string.
     */
    @Override
    public final String getAccessType() {
        final TelephonyManager telman = CallStateHelper.getTelephonyManager();
        final String access = getAccessTypeOrClass(telman);
        if (ProfileUtils.getBoolean2("voip_pani_extra_cellinfo_enabled", false)) {
            final String info = getCellInfo();
            return info.isEmpty() ? access : Concat.j(access, ";", info);
        } else {
            final CellInfo info = ConnectionMethodImpl.findCellInfo(telman);
            switch (access) {
                case "3GPP2-1X":
                    return ConnectionMethodImpl.getCdmaNetworkClass(access, info);
                case "3GPP-GERAN":
                case "3GPP-UTRAN":
                case "3GPP-E-UTRAN":
                    return ConnectionMethodImpl.getCellNetworkClass(access, info, null);
                default:
                    RcsLog.e("ConnectionMethodVCS", "getNetworkClassQ unknown access-type %s", access);
                    return "";
            }
        }
    }

    /**
     * From API 29 the type comes from which per-technology signal-strength lists are non-empty,
     * checked in the order CDMA, LTE, WCDMA, GSM, so a device reporting both LTE and GSM strengths
     * gets 3GPP-E-UTRAN. Older releases map the bound network's subtype instead.
     */
    private String getAccessTypeOrClass(final TelephonyManager telman) {
        if (Build.VERSION.SDK_INT >= 29) {
            final SignalStrength signalStrength = telman.getSignalStrength();
            if (signalStrength == null) {
                RcsLog.e("ConnectionMethodVCS", "getAccessTypeOrClassQ NULL signal strength");
                return "";
            }
            if (!Api29Impl.getCdmaStrengths(signalStrength).isEmpty()) {
                return "3GPP2-1X";
            }
            if (!Api29Impl.getLteStrengths(signalStrength).isEmpty()) {
                return "3GPP-E-UTRAN";
            }
            if (!Api29Impl.getWcdmaStrengths(signalStrength).isEmpty()) {
                return "3GPP-UTRAN";
            }
            if (!Api29Impl.getGsmStrengths(signalStrength).isEmpty()) {
                return "3GPP-GERAN";
            }
            RcsLog.e("ConnectionMethodVCS", "getAccessTypeOrClassQ unknown access-class/type");
            return "";
        }
        final NetworkInfo networkInfo = currentNetworkInfo();
        final int subtype;
        if (networkInfo != null) {
            subtype = networkInfo.getSubtype();
        } else {
            RcsLog.e("ConnectionMethodVCS", "getAccessTypeOrClassP no network info!");
            // A subtype of 0 matches no case, so a missing NetworkInfo ends in the default branch
            // and an empty string.
            subtype = 0;
        }
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "3GPP-GERAN";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3GPP-UTRAN";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3GPP2-1X";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "3GPP-E-UTRAN";
            default:
                RcsLog.e("ConnectionMethodVCS", "getAccessTypeOrClassP unknown %d", subtype);
                return "";
        }
    }

    @Override
    public final String getDetails() {
        final StringBuilder builder = new StringBuilder();
        if (useInRoaming) {
            builder.append("Used in roaming");
        } else {
            builder.append("NOT used in roaming");
        }
        builder.append('\n');
        if (useEdge) {
            builder.append("Used in Edge");
        } else {
            builder.append("NOT used in Edge");
        }
        builder.append('\n');
        if (useGprs) {
            builder.append("Used in GPRS");
        } else {
            builder.append("NOT used in GPRS");
        }
        builder.append('\n');
        if (use3g) {
            builder.append("Used in 3G");
        } else {
            builder.append("NOT used in 3G");
        }
        builder.append('\n');
        if (use4g) {
            builder.append("Used in 4G");
        } else {
            builder.append("NOT used in 4G");
        }
        builder.append('\n');
        // Each locked pair prints as (first, second), and the pairs are joined with commas.
        if (lockedNetworks != null) {
            final ArrayList<String> list = new ArrayList<>();
            for (Pair<String, String> p : lockedNetworks) {
                list.add("(" + p.first + ", " + p.second + ")");
            }
            builder.append("Locked networks: ");
            builder.append(TextUtils.join(", ", list));
        } else {
            builder.append("No network locking");
        }

        return builder.toString();
    }

    /**
     * Unlike getState, this still builds text when there is no bound network, printing "No mobile
     * data connected", and then adds the operator name and pair using the same parenthesis rule as
     * the GSM method.
     */
    @Override
    public final String getStatus() {
        if (!enabled) {
            return "Disabled";
        }
        if (flightMode) {
            return "Flight mode";
        }
        final StringBuilder builder = new StringBuilder();

        final NetworkInfo networkInfo = currentNetworkInfo();
        if (networkInfo != null) {
            builder.append(networkInfo.getTypeName());
            builder.append('\n');
            builder.append(networkInfo.getSubtypeName());
            if (isRoaming()) {
                builder.append("\nRoaming");
            }
        } else {
            builder.append("No mobile data connected");
        }
        builder.append('\n');
        if (!TextUtils.isEmpty(operatorName)) {
            builder.append(operatorName);
        }
        if (networkOperator != null) {
            if (!TextUtils.isEmpty(operatorName)) {
                builder.append(" (");
                builder.append(networkOperator.first);
                builder.append(", ");
                builder.append(networkOperator.second);
                builder.append(")");
            } else {
                builder.append(networkOperator.first);
                builder.append(", ");
                builder.append(networkOperator.second);
            }
        }

        return builder.toString();
    }

    /**
     * Returns 4 for NR, whether it shows as the subtype or as a display-info override, 3 for LTE
     * and subtype 19, 2 for the UMTS/HSPA family, and 1 for GPRS/EDGE, any other subtype, or no
     * network. Example: an LTE subtype with an NR_NSA override returns 4, not 3.
     */
    @Override
    public final int getGeneration() {
        final NetworkInfo networkInfo = currentNetworkInfo();
        if (networkInfo != null) {
            final int networkType = networkInfo.getSubtype();
            if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                return 4;
            }
            final TelephonyDisplayInfo di = phoneStateListener.displayInfo;
            if (di != null) {
                final int ot = di.getOverrideNetworkType();
                if (ot == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
                        ot == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE ||
                        ot == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED) {
                    return 4;
                }
                // Reached only when no NR override matched.
                Log.d(di);
            }
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 19:
                    return 3;
            }
        }
        return 1;
    }


    /**
     * Counts as roaming if the bound network reports it, or, when there is no bound network info,
     * if TelephonyManager reports network roaming. With locking on, an operator missing from the
     * list also counts as roaming, so getState and isRoamingBlocked treat it as blocked unless
     * roaming use is allowed.
     */
    public final boolean isRoaming() {
        final NetworkInfo networkInfo = currentNetworkInfo();
        if (networkInfo != null && networkInfo.isRoaming()) {
            return true;
        }
        if (networkInfo == null && CallStateHelper.getTelephonyManager().isNetworkRoaming()) {
            return true;
        }
        if (lockedNetworks != null && !lockedNetworks.contains(networkOperator)) {
            return true;
        }
        return false;
    }

    public final NetworkInfo currentNetworkInfo() {
        return boundNetwork == null ? null : connectivityManager.getNetworkInfo(boundNetwork);
    }

    @Override
    public final void loadSettings() {
        // Every technology flag and roaming use default to allowed.
        useEdge = ProfileUtils.getBoolean2("connection_profile_vcs_use_edge", true);
        useGprs = ProfileUtils.getBoolean2("connection_profile_vcs_use_gprs", true);
        useInRoaming = ProfileUtils.getBoolean2("connection_profile_vcs_use_in_roaming", true);

        use3g = ProfileUtils.getBoolean2("connection_profile_vcs_use_3g", true);
        use4g = ProfileUtils.getBoolean2("connection_profile_vcs_use_4g", true);

        final String[] allowedNetworksStr = ProfileUtils.getStringArray("connection_profile_vcs_locked_networks", null);

        // The parsed result replaces any earlier list; a null result turns locking off for
        // getState, isRoaming and getDetails.
        lockedNetworks = ConfigUtils.parseMccMncPairs(allowedNetworksStr);
        getDetails();
    }

    @Override
    public final void setRequested(final boolean request) {
        // Only a real change reaches updateRegistration, which may then replace the callback so
        // its requested flag matches the new value.
        if (this.requested != request) {
            this.requested = request;
            updateRegistration();
        }
    }

    @Override
    public final void setEnabled(final boolean enable) {
        // Calling again with the current value does nothing.
        if (enable != enabled) {
            enabled = enable;
            if (!enable) {
                requested = false;
            }
            if (enable) {
                phoneStateListener.register(CallStateHelper.getTelephonyManager());
            } else {
                // Stop listening and forget the last known phone state
                final TelephonyManager manager = CallStateHelper.getTelephonyManager();
                manager.listen(phoneStateListener, 0);
                phoneStateListener.telephonyManager = null;
                phoneStateListener.serviceState = null;
                phoneStateListener.signalStrength = null;
                phoneStateListener.displayInfo = null;
                phoneStateListener.dataNetworkType = 0;
                // Drops the process binding before updateRegistration runs; because enabled is now
                // false, updateRegistration then unregisters the callback.
                unbindNetwork();
            }
            updateRegistration();
        }
    }

    /**
     * Binds this whole process to the tracked cellular network.
     */
    @Override
    public final void bindNetwork() {
        // bound prevents a second bind and stores the result of bindProcessToNetwork, so a failed
        // bind leaves the method unbound.
        if (!bound && boundNetwork != null) {
            bound = connectivityManager.bindProcessToNetwork(boundNetwork);
        }
    }

    @Override
    public final void unbindNetwork() {
        // The process binding is cleared only while it still points at this network, so a binding
        // to some other network is left in place; bound is reset in both cases.
        if (bound && boundNetwork != null) {
            final Network currentBoundNetwork = connectivityManager.getBoundNetworkForProcess();
            if (currentBoundNetwork != null && currentBoundNetwork.equals(boundNetwork)) {
                connectivityManager.bindProcessToNetwork(null);
            }
            bound = false;
        }
    }

    /**
     * Without force, an existing callback is replaced only when its requested flag differs from
     * the current request; with force it is always replaced. A request goes through
     * requestNetwork, and no request goes through registerNetworkCallback. Returns true only when
     * a new callback was registered. Example: a callback registered with requested false, followed
     * by setRequested(true), is unregistered and registered again through requestNetwork, and the
     * method returns true.
     */
    public final boolean updateNetworkCallback(final boolean force) {
        final boolean cbRequest = this.requested;
        if (!force && networkCallback != null
                && networkCallback.requested != cbRequest) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        } else if (force) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        if (networkCallback == null) {
            networkCallback = new CellNetworkCallback(this, cbRequest);
            if (cbRequest) {
                connectivityManager.requestNetwork(NetworkRequestFactory.build(), networkCallback);
            } else {
                connectivityManager.registerNetworkCallback(NetworkRequestFactory.build(), networkCallback);
            }
            return true;
        }
        return false;
    }

    /**
     * When enabled, this first brings the callback in line with the request, then compares
     * boundNetwork with the network seen now. An untracked cellular internet network is handed to
     * the callback, and a tracked network that lost cellular or internet capability is cleared.
     * Any other change to a state other than 4 clears the network if bound, or rebuilds the
     * callback if not. When disabled, it unregisters the callback. lastState is updated last, so
     * the next call compares against this run.
     */
    @Override
    public final void updateRegistration() {
        final int state = getState();
        if (enabled) {
            final boolean newCallbackTogglePerformed = updateNetworkCallback(false);
            Network currNetwork = connectivityManager.getActiveNetwork();
            final Network currBoundNetwork = connectivityManager.getBoundNetworkForProcess();
            // The network bound to the process takes precedence over the default active network.
            final Network currentNetwork = ((currBoundNetwork != null) ? currBoundNetwork : currNetwork);
            if (boundNetwork == null && currentNetwork != null) {
                final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(currentNetwork);
                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // Network came up, VCS idle, turn bound state to ON!
                    networkCallback.setNetwork(currentNetwork);
                } else if (nc != null && !newCallbackTogglePerformed) {
                    // Not a usable cellular network, re-create the callback
                    updateNetworkCallback(true);
                }
            } else if (boundNetwork != null && currentNetwork == null) {
                final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(boundNetwork);
                if (nc == null || !nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // Connection lost, reset bound state!
                    RcsLog.w("ConnectionMethodVCS", "updateNetworkRegistration caps lost!");
                    networkCallback.setNetwork(null);
                }
            } else if (getState() != lastState && getState() != 4) {
                RcsLog.w("ConnectionMethodVCS", "updateNetworkRegistration state change!");
                if (bound) {
                    networkCallback.setNetwork(null);
                } else {
                    updateNetworkCallback(true);
                }
            }
        } else if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        lastState = getState();
    }
}
