/*
 * Telephony callbacks for one connection method: register attaches the listener to a
 * TelephonyManager, and each callback stores the newest value in a field. Service state and signal
 * strength are also copied into a GSM owner, or make a VCS owner refresh its operator. Every
 * callback then ends in changed(), which updates the owner's registration and then calls
 * ConnectionMethodImpl.refresh().
 */
package call;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import app.helpers.CallStateHelper;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.engine.cm.ConnectionMethodGSM;
import com.daldenia.vm.application.engine.cm.ConnectionMethodVCS;

import connection.ConnectionMethodImpl;

import java.util.List;

/**
 * Follows the cellular service of a connection method (GSM or VoIP over cellular): service state,
 * signal strength, data network type and display info. Each change is copied to the method and
 * the connection manager chooses the method again.
 */
public class CallPhoneStateListener extends PhoneStateListener {

    public final ConnectionMethodImpl owner;
    public TelephonyManager telephonyManager;
    /**
     * Latest values as the platform reported them; the objects stay null until their first
     * callback.
     */
    public ServiceState serviceState;
    public SignalStrength signalStrength;
    public TelephonyDisplayInfo displayInfo;
    public int dataNetworkType;

    public CallPhoneStateListener(ConnectionMethodImpl owner) {
        this.owner = owner;
    }

    /** Starts listening on the given telephony manager. */
    @SuppressLint("MissingPermission")
    public void register(TelephonyManager manager) {
        telephonyManager = manager;
        int events = LISTEN_SERVICE_STATE | LISTEN_SIGNAL_STRENGTHS | LISTEN_DATA_CONNECTION_STATE;
        try {
            // Registering first without display info means that, if the second call throws
            // SecurityException, the listener still receives the three basic events.
            manager.listen(this, events);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Display info needs READ_PHONE_STATE; without it the other events still arrive.
                manager.listen(this, events | LISTEN_DISPLAY_INFO_CHANGED);
            }
        } catch (SecurityException e) {
            RcsLog.w("CallPhoneStateListener", "display info not available");
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState state) {
        serviceState = state;
        if (owner instanceof ConnectionMethodGSM) {
            ConnectionMethodGSM gsm = (ConnectionMethodGSM) owner;
            // A null state counts as out of service, not roaming and with no operator.
            gsm.inService = state != null && state.getState() == ServiceState.STATE_IN_SERVICE;
            gsm.roaming = state != null && state.getRoaming();
            gsm.operatorName = state == null ? null : state.getOperatorAlphaLong();
            gsm.networkOperator = state == null ? null : CallStateHelper.parseOperatorPair(state.getOperatorNumeric());
        } else if (owner instanceof ConnectionMethodVCS) {
            ConnectionMethodVCS.updateOperator((ConnectionMethodVCS) owner);
        }
        changed();
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength strength) {
        signalStrength = strength;
        if (owner instanceof ConnectionMethodGSM) {
            // 99 stays when the platform is below Q, the strength is null, the list is empty or
            // its first entry reports Integer.MAX_VALUE; only the first cell's dBm is used.
            int dbm = 99;
            if (strength != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<CellSignalStrength> list = strength.getCellSignalStrengths();
                if (!list.isEmpty() && list.get(0).getDbm() != Integer.MAX_VALUE) {
                    dbm = list.get(0).getDbm();
                }
            }
            // 99 marks a level that cannot be detected.
            ((ConnectionMethodGSM) owner).signalLevel = dbm;
        }
        changed();
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
        // Only the network type is kept; the connection state argument is ignored.
        dataNetworkType = networkType;
        changed();
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        displayInfo = info;
        changed();
    }

    /**
     * The owner's registration is updated before the static refresh, so refresh sees the new
     * values.
     */
    private void changed() {
        owner.updateRegistration();
        ConnectionMethodImpl.refresh();
    }
}
