package connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import app.calls.CallMethod;
import app.engine.AppModel;
import app.helpers.CallStateHelper;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import java.util.List;
import java.util.Locale;

/**
 * Base of the connection methods (GSM, VoIP over cellular, VoIP over Wi-Fi) that ConnectionManager
 * chooses between. A method is enabled by the user's settings, requested while it is the one the
 * manager wants up, and reports its state as 1 disabled, 2 unavailable, 3 available but not allowed
 * by the settings, 4 usable. It also builds its part of the P-Access-Network-Info header.
 */
public abstract class ConnectionMethodImpl {

    /**
     * This runs during construction, so RcsApplication.instance must exist before any method
     * object is built.
     */
    public final ConnectivityManager connectivityManager = (ConnectivityManager) RcsApplication.instance
            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Switched on in the connection settings. */
    public boolean enabled;
    /** Wanted up by the manager (a network is requested for it). */
    public boolean requested;
    /** Airplane mode, set by the manager. */
    public boolean flightMode;
    /** The process is bound to this method's network. */
    public boolean bound;

    public abstract CallMethod getType();

    /** 1 disabled, 2 unavailable, 3 available but not allowed, 4 usable. */
    public abstract int getState();

    /** Settings summary for the connection-method screen. */
    public abstract String getDetails();

    /** Current status text for the connection-method screen. */
    public abstract String getStatus();

    /** Reads the method's settings from the connection profile. */
    public abstract void loadSettings();

    public abstract void setEnabled(boolean enable);

    /**
     * By default roaming never blocks a method; subclasses that restrict roaming override this.
     */
    public boolean isRoamingBlocked() {
        return false;
    }

    /** Access type of the P-Access-Network-Info header, "" when there is none. */
    public String getAccessType() {
        return "";
    }

    /** Extra header parameters after the access type. */
    public String getExtraInfo() {
        return "";
    }

    /** Radio generation (2, 3, 4 ...) of the method's network; 0 when unknown. */
    public int getGeneration() {
        return 0;
    }

    public void setRequested(boolean request) {
        requested = request;
    }

    public void bindNetwork() {
    }

    public void unbindNetwork() {
    }

    /** Brings the method's network registration in line with its state. */
    public void updateRegistration() {
    }

    // ---- used by ConnectionManager ---------------------------------------------------------

    public boolean isConnected() {
        // Only state 4 counts as connected. State 3 (available but not allowed) does not.
        return getState() == 4;
    }

    /** The connection state the Wi-Fi receiver compares before and after a network change. */
    public int getConnectionState() {
        return getState();
    }

    /** The method the manager wants up (or not): its network is requested or released. */
    public void setActive(boolean active) {
        setRequested(active);
    }

    /** Applies the user's setting: enabling reloads the settings first. */
    public void setPreferred(boolean enable) {
        // Settings are reloaded before setEnabled, so enabling uses the current profile. Disabling
        // keeps whatever was loaded.
        if (enable) {
            loadSettings();
        }
        setEnabled(enable);
    }

    /** The method now carries the calls. */
    public void activate() {
        bindNetwork();
    }

    /** The method no longer carries the calls. */
    public void deactivate() {
        unbindNetwork();
    }

    /** Releases the method's network. */
    public void disconnect() {
        // Goes through setRequested, so subclass overrides of it run, unlike in reset.
        setRequested(false);
        unbindNetwork();
    }

    /** Back to the unrequested, unbound state before the settings are applied again. */
    public void reset() {
        // Writes the field directly: a subclass override of setRequested is not run here.
        requested = false;
        unbindNetwork();
    }

    /** The P-Access-Network-Info value of this method. */
    public String getPaniHeader() {
        String access = getAccessType();
        String extra = getExtraInfo();
        // Example: access "3GPP-E-UTRAN-FDD" with extra "x=1" gives "3GPP-E-UTRAN-FDD;x=1". An
        // empty extra adds no ";".
        return extra.isEmpty() ? access : access + ";" + extra;
    }

    /** Logs a state change; the manager reselects through {@link #refresh()}. */
    public void notifyStateChanged() {
        RcsLog.w("ConnectionMethod", "%s state %d", getType(), getState());
    }

    /**
     * Bound to the main looper, so the selection always runs on the main thread whichever thread
     * calls refresh.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs the manager's method selection once for any number of refresh requests. */
    private static final Runnable selectTask = () -> {
        // Before the call controller exists the request is dropped, not retried later.
        if (AppModel.callController != null) {
            AppModel.callController.selectConnectionMethod();
        }
    };

    /**
     * Lets the connection manager choose the method again. The choice runs on the main thread after
     * the current work, so a method changing state during the selection does not re-enter it.
     */
    public static void refresh() {
        // Removing before posting leaves at most one pending run: three refreshes in a row select
        // once.
        mainHandler.removeCallbacks(selectTask);
        mainHandler.post(selectTask);
    }

    // ---- cell information for the access header --------------------------------------------

    /** The serving cell's "cell id" parameter text, "" when unknown. */
    public String getCellInfo() {
        TelephonyManager manager = CallStateHelper.getTelephonyManager();
        // Without a telephony service there is no cell and the result is "".
        CellInfo info = manager == null ? null : findCellInfo(manager);
        String cellId = cellId(info);
        if (cellId.isEmpty()) {
            return "";
        }
        // A CDMA cell takes the 3GPP2 parameter name; every other radio kind takes the 3GPP one.
        return (info instanceof CellInfoCdma ? "ci-3gpp2=" : "utran-cell-id-3gpp=") + cellId;
    }

    /** The registered (serving) cell, or null without permission or cells. */
    @SuppressLint("MissingPermission")
    public static CellInfo findCellInfo(TelephonyManager manager) {
        try {
            // The call needs a location permission that is not checked here. A SecurityException
            // is logged and null returned.
            List<CellInfo> cells = manager.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    // The first registered cell in the list wins; when several are registered, the
                    // others are ignored.
                    if (cell.isRegistered()) {
                        return cell;
                    }
                }
            }
        } catch (SecurityException e) {
            RcsLog.w("ConnectionMethod", "no permission for cell info");
        }
        return null;
    }

    private static String cellId(CellInfo info) {
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            // An unknown MCC gives "". Example: MCC "262", MNC "01", TAC 0x1A2B, CI 0x1234567 give
            // "262011A2B1234567". Widths are minimums, so Integer.MAX_VALUE for an unavailable
            // field prints as 7FFFFFFF.
            return id.getMccString() == null ? "" : String.format(Locale.US, "%s%s%04X%07X",
                    id.getMccString(), id.getMncString(), id.getTac(), id.getCi());
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            // Same layout as LTE, with the LAC in place of the TAC and the CID in place of the CI.
            return id.getMccString() == null ? "" : String.format(Locale.US, "%s%s%04X%07X",
                    id.getMccString(), id.getMncString(), id.getLac(), id.getCid());
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            // The GSM cell id takes 4 hex digits here instead of 7.
            return id.getMccString() == null ? "" : String.format(Locale.US, "%s%s%04X%04X",
                    id.getMccString(), id.getMncString(), id.getLac(), id.getCid());
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            // CDMA has no MCC check: system, network and base-station ids are always printed, 4
            // hex digits each.
            return String.format(Locale.US, "%04X%04X%04X", id.getSystemId(), id.getNetworkId(), id.getBasestationId());
        }
        return "";
    }

    /** Access type of a CDMA network with its cell, as "3GPP2-1X;ci-3gpp2=...". */
    public static String getCdmaNetworkClass(String access, CellInfo info) {
        // Only a CDMA cell adds a parameter; any other cell, or null, gives the bare access type.
        String cellId = info instanceof CellInfoCdma ? cellId(info) : "";
        return cellId.isEmpty() ? access : access + ";ci-3gpp2=" + cellId;
    }

    /** Access type of a 3GPP network with its cell and optional extra parameters. */
    public static String getCellNetworkClass(String access, CellInfo info, String extra) {
        // The reverse: a CDMA cell adds nothing here. A null or empty extra is left off.
        String cellId = info instanceof CellInfoCdma ? "" : cellId(info);
        String value = cellId.isEmpty() ? access : access + ";utran-cell-id-3gpp=" + cellId;
        return extra == null || extra.isEmpty() ? value : value + ";" + extra;
    }
}
