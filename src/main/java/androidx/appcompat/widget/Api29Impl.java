package androidx.appcompat.widget;

import android.app.role.RoleManager;
import android.content.Intent;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.webkit.WebSettings;

import java.util.List;

/**
 * The app's calls of newer framework APIs, which the minifier moved out of their callers into one
 * class under a library package name (API outlining). Each method is one framework call; callers
 * check the API level first.
 */
public final class Api29Impl {
    /**
     * Static calls only; no instances.
     */
    private Api29Impl() {
    }

    /** Intent asking the user to make this app the default SMS app (API 29). */
    public static Intent createRequestSmsRoleIntent(RoleManager roleManager) {
        // The role APIs do not exist below API 29, so callers must check the level before calling
        // any method here.
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
    }

    /** Whether this app holds the SMS role (API 29). */
    public static boolean isSmsRoleHeld(RoleManager roleManager) {
        // This is true only while the SMS role is held, so check again after the user answers the
        // request.
        return roleManager.isRoleHeld(RoleManager.ROLE_SMS);
    }

    /** Forces the dark rendering of a WebView's content (API 29). */
    @SuppressWarnings("deprecation")
    public static void setForceDarkOn(WebSettings settings) {
        // The suppression covers the deprecation of setForceDark on newer API levels. The call
        // itself is unchanged.
        settings.setForceDark(WebSettings.FORCE_DARK_ON);
    }

    /** CDMA (3GPP2 1x) signal strengths (API 29). */
    public static List<CellSignalStrengthCdma> getCdmaStrengths(SignalStrength signalStrength) {
        // Each getter returns only the entries of its own cell type. The list is empty when no
        // cell of that type is reported.
        return signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }

    /** LTE (E-UTRAN) signal strengths (API 29). */
    public static List<CellSignalStrengthLte> getLteStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    /** WCDMA (UTRAN) signal strengths (API 29). */
    public static List<CellSignalStrengthWcdma> getWcdmaStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }

    /** GSM (GERAN) signal strengths (API 29). */
    public static List<CellSignalStrengthGsm> getGsmStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthGsm.class);
    }
}
