/*
 * Reports a GSM call path as a connection method by turning its roaming, service, signal and
 * operator fields into a numeric state, a status text and a details text. loadSettings fills the
 * two profile-driven limits, which are roaming use and minimum signal. setEnabled starts or stops
 * the phone-state listener, which is given this object when it is built. getState and getStatus
 * only read the roaming, inService, signalLevel and operator fields, so those fields must be
 * current before either method is called.
 */
package com.daldenia.vm.application.engine.cm;

import call.CallPhoneStateListener;
import app.rcs.ProfileUtils;
import app.helpers.CallStateHelper;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import app.calls.CallMethod;
import connection.ConnectionMethodImpl;

public class ConnectionMethodGSM extends ConnectionMethodImpl {

    /**
     * Starts true, so until something clears it, isRoamingBlocked and getState treat the phone as
     * roaming whenever useInRoaming is false.
     */
    public boolean roaming = true;
    public boolean inService = false;
    /**
     * Read as dBm by getStatus and compared with minSignalLevel in getState; the value 99 is
     * printed as not detectable.
     */
    public int signalLevel = 0;
    public String operatorName = null;
    public Pair<String, String> networkOperator;
    public boolean useInRoaming;
    /**
     * Zero turns the signal check off; loadSettings reads it from the profile with 0 as the
     * default.
     */
    public int minSignalLevel;
    public final CallPhoneStateListener phoneStateListener = new CallPhoneStateListener(this);

    @Override
    public final CallMethod getType() {
        return CallMethod.CALL_METHOD_GSM;
    }

    @Override
    public final boolean isRoamingBlocked() {
        return roaming && !useInRoaming;
    }

    /**
     * The checks run in order and the first one that fails decides the result: disabled gives 1,
     * flight mode or no service gives 2, a profile block (roaming not allowed, or signal below the
     * minimum) gives 3, and only a network that passes every check gives 4. Example: in service on
     * the home network with minSignalLevel -100 and signalLevel -105 gives 3.
     */
    @Override
    public final int getState() {
        if (!enabled) {
            return 1;
        }
        if (flightMode) {
            return 2;
        }
        if (!inService) {
            return 2;
        }
        if (roaming && !useInRoaming) {
            return 3;
        }
        if (minSignalLevel != 0 && signalLevel < minSignalLevel) {
            return 3;
        }
        return 4;
    }

    @Override
    public final String getDetails() {
        final StringBuilder builder = new StringBuilder();

        if (useInRoaming) {
            builder.append("Use in roaming");
        } else {
            builder.append("NOT used in roaming");
        }

        if (minSignalLevel != 0) {
            builder.append('\n');
            builder.append("Min signal level: ");
            builder.append(minSignalLevel);
            builder.append(" dBm");
        }

        return builder.toString();
    }

    @Override
    public final String getStatus() {
        if (!enabled) {
            return "Disabled";
        }
        if (flightMode) {
            return "Flight mode";
        }
        if (!inService) {
            return "Out of service";
        }
        final StringBuilder builder = new StringBuilder();
        // 99 is caught as a special value before any dBm figure is printed.
        if (signalLevel == 99) {
            builder.append("Signal level: not detectable");
        } else {
            builder.append("Signal level: ");
            builder.append(signalLevel);
            builder.append(" dBm");
        }
        builder.append('\n');
        if (roaming) {
            builder.append("Roaming");
        } else {
            builder.append("Home network");
        }
        builder.append('\n');
        if (!TextUtils.isEmpty(operatorName)) {
            builder.append(operatorName);
        }
        // The numeric operator pair is put in parentheses only when a name comes before it; with
        // no name it prints as "first, second".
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

    @Override
    public final void loadSettings() {
        useInRoaming = ProfileUtils.getBoolean2("connection_profile_gsm_use_in_roaming", true);
        // The stored long is narrowed to int; the zero default means there is no minimum.
        minSignalLevel = (int) ProfileUtils.getLong(0L, "connection_profile_gsm_min_signal_level_dbm");
    }

    @Override
    public final void setEnabled(final boolean enable) {
        enabled = enable;
        // Disabling also drops any pending request, so a disabled method is never left requested.
        if (!enable) {
            requested = false;
        }
        if (enable) {
            phoneStateListener.register(CallStateHelper.getTelephonyManager());
        } else {
            // Stop listening and forget the last known phone state
            final TelephonyManager manager = CallStateHelper.getTelephonyManager();
            // An event mask of 0 stops the listener; its cached fields are then cleared so no
            // service, signal or display data is kept until the next register call.
            manager.listen(phoneStateListener, 0);
            phoneStateListener.telephonyManager = null;
            phoneStateListener.serviceState = null;
            phoneStateListener.signalStrength = null;
            phoneStateListener.displayInfo = null;
            phoneStateListener.dataNetworkType = 0;
        }
    }

    @Override
    public final String getCellInfo() {
        return "";
    }

    @Override
    public final String getExtraInfo() {
        return "";
    }
}
