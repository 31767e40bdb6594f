/*
 * Watches WiFi signal strength while a call is active on a WiFi connection. It raises or clears a
 * low-signal warning through WifiWarningNotifier, whose isWarningShown flag it reads and resets.
 */
package com.daldenia.vm.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.engine.CallManager;

import app.rcs.ProfileUtils;

import wifi.WifiWarningNotifier;

import com.daldenia.rcssdk.RcsEngine;

public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch(intent.getAction()) {
            case WifiManager.RSSI_CHANGED_ACTION:
                // Any path that does not raise a warning falls through to the reset below, whether
                // there is no call, the connection is not WiFi or the threshold is zero.
                if((CallManager.getCurrentCall() != null) && (RcsEngine.getConnectionMode() == RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI)) {
                    int wifiWarningLevel = (int) ProfileUtils.getLong(0L, "wifi_warning_level_dbm");

                    if(wifiWarningLevel != 0) {
                        Context appContext = context.getApplicationContext();
                        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        int rssi = wifiInfo.getRssi();

                        // With wifi_warning_level_dbm at -80, an RSSI of -85 raises the warning
                        // and -70 clears it; an invalid reading never raises it.
                        if((rssi <= wifiWarningLevel) && (rssi != android.net.wifi.WifiInfo.INVALID_RSSI)) {
                            WifiWarningNotifier.showWarning(1);
                            return;
                        }
                    }
                }

                // Reset a previously shown warning
                if(WifiWarningNotifier.isWarningShown) {
                    WifiWarningNotifier.showNotification(1, 99);
                    WifiWarningNotifier.isWarningShown = false;
                }
                break;
            // Connectivity changes are received but cause no action.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                break;

        }
    }
}
