/*
 * Presents Wi-Fi as a connection method by caching the latest NetworkInfo and WifiInfo and
 * deriving a numeric state, an access-type string, a status and details from them. setEnabled
 * fills the cache from the active network and registers a MultiplexReceiver for Wi-Fi and
 * connectivity broadcasts; disabling unregisters the receiver and clears both cached objects.
 * updateRegistration passes the current active network and Wi-Fi info to that receiver at most
 * once per setEnabled call, guarded by refreshPending.
 */
package com.daldenia.vm.application.engine.cm;

import app.inapp.MultiplexReceiver;
import app.rcs.ProfileUtils;
import app.setup2.PermissionChecker;

import app.compat.ReceiverRegistry;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.vm.application.RcsApplication;

import app.calls.CallMethod;
import connection.ConnectionMethodImpl;

public class ConnectionMethodVPS extends ConnectionMethodImpl {

    public final WifiManager wifiManager = (WifiManager) RcsApplication.getService("wifi");
    public MultiplexReceiver wifiReceiver;
    public boolean useInFlightMode;
    /**
     * In dBm; zero turns the check off, and loadSettings uses -95 as the default.
     */
    public int minLevel;
    public android.net.wifi.WifiInfo wifiInfo;
    public android.net.NetworkInfo networkInfo;
    /**
     * Set once updateRegistration has pushed state to the receiver, and cleared by every
     * setEnabled call.
     */
    public boolean refreshPending;

    public ConnectionMethodVPS() {
    }

    @Override
    public final CallMethod getType() {
        return CallMethod.CALL_METHOD_VPS;
    }

    /**
     * Null counts as not connected.
     */
    public static boolean isConnected(android.net.NetworkInfo networkInfo) {
        return (networkInfo != null)
                && (networkInfo.getState() == android.net.NetworkInfo.State.CONNECTED);
    }

    /**
     * An RSSI of 0, which is also used when wifiInfo is null, counts as no signal and gives 2.
     * Flight mode blocks with 3 only when the profile forbids use in flight mode. Example:
     * connected with minLevel -95 gives 3 at RSSI -97 and 4 at RSSI -80.
     */
    @Override
    public final int getState() {
        if (!enabled) {
            return 1;
        }
        if (!isConnected(networkInfo)) {
            return 2;
        }
        if ((wifiInfo != null ? wifiInfo.getRssi() : 0) == 0) {
            return 2;
        }
        if (flightMode && !useInFlightMode) {
            return 3;
        }
        if (minLevel != 0 && (wifiInfo != null ? wifiInfo.getRssi() : 0) < minLevel) {
            return 3;
        }
        return 4;
    }

    /**
     * Empty when not connected. With the extra cell-info flag on, cell info is added instead of
     * the BSSID. Otherwise the BSSID is added with its colons removed, but only with location
     * permission and a non-empty BSSID; for example 00:11:22:33:44:55 becomes
     * i-wlan-node-id=001122334455.
     */
    @Override
    public final String getAccessType() {
        String accessType = "";
        if (isConnected(networkInfo)) {
            accessType = "IEEE-802.11";
            String extra = "";
            if (ProfileUtils.getBoolean2("voip_pani_extra_cellinfo_enabled", false)) {
                extra = getCellInfo();
            } else {
                String bssid = wifiInfo != null ? wifiInfo.getBSSID() : null;
                if (PermissionChecker.hasLocationPermission()
                        && !TextUtils.isEmpty(bssid)) {
                    accessType = "IEEE-802.11;i-wlan-node-id=" + bssid.replace(":", "");
                }
            }
            if (!extra.isEmpty()) {
                accessType = Concat.j(accessType, ";", extra);
            }
        }
        return accessType;
    }

    @Override
    public final String getDetails() {
        final StringBuilder builder = new StringBuilder();
        if (!useInFlightMode) {
            builder.append("Do not use in flight mode\n");

        }
        if (minLevel != 0) {
            builder.append("Min signal level: ");
            builder.append(minLevel);
            builder.append(" dBm");
        }
        return builder.toString();
    }

    @Override
    public final String getStatus() {
        if (!enabled) {
            return "Disabled";
        }
        if (!isConnected(networkInfo)) {
            return "No WIFI network";
        }
        final StringBuilder builder = new StringBuilder();

        builder.append("Signal level = ");
        builder.append(wifiInfo != null ? wifiInfo.getRssi() : 0);
        builder.append(" dBm (");
        // With 101 levels, calculateSignalLevel maps the RSSI to a value from 0 to 100, which is
        // printed as a percentage.
        builder.append(
                WifiManager.calculateSignalLevel(
                        wifiInfo != null ? wifiInfo.getRssi() : 0,
                        101));
        builder.append("%)");

        // The SSID comes first, with the BSSID in parentheses when both exist; with no SSID, the
        // BSSID is printed alone.
        if (TextUtils.isEmpty(wifiInfo != null ? wifiInfo.getSSID() : null)) {
            if (!TextUtils.isEmpty(wifiInfo != null ? wifiInfo.getBSSID() : null)) {
                builder.append("\n");
                builder.append(wifiInfo != null ? wifiInfo.getBSSID() : null);
            }
        } else {
            builder.append("\n");
            builder.append(wifiInfo != null ? wifiInfo.getSSID() : null);
            if (!TextUtils.isEmpty(wifiInfo != null ? wifiInfo.getBSSID() : null)) {
                builder.append(" (");
                builder.append(wifiInfo != null ? wifiInfo.getBSSID() : null);
                builder.append(")");
            }
        }

        if (flightMode) {
            builder.append("\nFlight mode");
        }

        return builder.toString();
    }

    @Override
    public final void loadSettings() {
        useInFlightMode = ProfileUtils.getBoolean2("connection_profile_vps_use_in_flight_mode", true);
        minLevel = (int) ProfileUtils.getLong(-95L, "connection_profile_vps_min_level_dbm");
    }

    @Override
    public final void setEnabled(final boolean enable) {
        enabled = enable;
        if (!enable) {
            requested = false;
        }
        refreshPending = false;
        if (enable) {
            // Skipped while a receiver is already registered, so enabling twice does not register
            // a second one.
            if (wifiReceiver == null) {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Only a Wi-Fi active network fills the cache; otherwise the cached values are
                // left as they were.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkInfo = activeNetworkInfo;
                    wifiInfo = wifiManager.getConnectionInfo();
                }
                final IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wifiReceiver = new MultiplexReceiver(15, this);
                ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), wifiReceiver, filter, Context.RECEIVER_EXPORTED);
            }
        } else {
            if (wifiReceiver != null) {
                final Context context = RcsApplication.instance.getApplicationContext();
                context.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            // Cleared so that nothing cached survives until the next setEnabled(true).
            networkInfo = null;
            wifiInfo = null;
        }
    }

    @Override
    public final void updateRegistration() {
        // Push the current connection state to the receiver once until the next enable
        if (wifiReceiver != null && !refreshPending) {
            refreshPending = true;
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            wifiReceiver.updateConnectionState(activeNetworkInfo, connectionInfo);
        }
    }

}
