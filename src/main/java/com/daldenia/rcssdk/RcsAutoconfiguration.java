package com.daldenia.rcssdk;

import android.os.Handler;
import android.os.Looper;

import com.daldenia.rcssdk.utils.RcsFields;

/**
 * Handle autoconfiguration of library. Events from native side are passed to the
 * listener on the UI thread.
 */
public class RcsAutoconfiguration {
    private static final String DTAG = "RcsAutoconfiguration";

    public enum RcsProfile {
        RCS_CONFIG_PROFILE_RCS_CRANE,
        RCS_CONFIG_PROFILE_RCS_51,
        RCS_CONFIG_PROFILE_RCS_52,
        RCS_CONFIG_PROFILE_RCS_53,
        RCS_CONFIG_PROFILE_RCS_BLACKBIRD,
        RCS_CONFIG_PROFILE_RCS_60,
        RCS_CONFIG_PROFILE_UP_10,
        RCS_CONFIG_PROFILE_VOIP,
        RCS_CONFIG_PROFILE_RCS_70,
        RCS_CONFIG_PROFILE_UP_20,
        RCS_CONFIG_PROFILE_UP_21,
        RCS_CONFIG_PROFILE_RCS_80,
        RCS_CONFIG_PROFILE_UP_22,
    }

    public enum RcsAutoconfigurationEvent {
        RCS_AUTOCONFIG_MSISDN_REQUIRED,
        RCS_AUTOCONFIG_PIN_REQUIRED,
        RCS_AUTOCONFIG_PASSWORD_REQUIRED,
        RCS_AUTOCONFIG_COMPLETED,
        RCS_AUTOCONFIG_ERROR
    }

    /**
     * Most recent input-request event; setMsisdn and setPin act only while it matches and clear it
     * afterwards.
     */
    RcsAutoconfigurationEvent lastEvent = null;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    final IRcsAutoconfiguration listener;
    /**
     * Zero until start() stores the native session handle.
     */
    long handler = 0;           // valid under HTTP Autoconfiguration session
    private ConfigurationParams params;

    /**
     * Called from native; the event is handled as runnable in UI thread.
     *
     * @param useragent useragent handle
     * @param event event that occurred
     * @param session session ID
     * @param data possible event data for some events
     *
     */
    private void onConfigurationEvent(final long useragent, final int event, final int session,
            final RcsFields data) {

        // Native calls arrive off the UI thread; the runnable is posted so the listener runs on
        // the main looper.
        RcsAutoconfigurationEventRunnable task = new RcsAutoconfigurationEventRunnable(this, this,
                useragent, event, session, data);
        uiHandler.post(task);
    }

    /**
     * Private; instances come only from start().
     */
    private RcsAutoconfiguration(IRcsAutoconfiguration listener) {
        this.listener = listener;
    }

    /**
     * Cancel running session.
     */
    public void cancel() {
        // Called without checking the handle, even when it is zero.
        rcsCancelSession(handler);
    }

    /**
     * Set MSISDN for session if in state of RCS_AUTOCONFIG_MSISDN_REQUIRED.
     *
     * @param msisdn MSISDN to configure
     */
    public void setMsisdn(final String msisdn) {
        // Ignored unless an MSISDN was requested; clearing lastEvent before continuing makes a
        // repeated call a no-op.
        if (lastEvent == RcsAutoconfigurationEvent.RCS_AUTOCONFIG_MSISDN_REQUIRED) {
            rcsConfigureNumber(msisdn, handler);
            lastEvent = null;
            rcsContinueSession(handler);
        }
    }

    /**
     * Set PIN for session if in state of RCS_AUTOCONFIG_PIN_REQUIRED or
     * RCS_AUTOCONFIG_PASSWORD_REQUIRED.
     *
     * @param pin PIN or password to configure
     */
    public void setPin(final String pin) {
        // One call handles both PIN and password requests.
        if (lastEvent == RcsAutoconfigurationEvent.RCS_AUTOCONFIG_PIN_REQUIRED ||
                lastEvent == RcsAutoconfigurationEvent.RCS_AUTOCONFIG_PASSWORD_REQUIRED){
            rcsConfigurePincode(pin, handler);
            lastEvent = null;
            rcsContinueSession(handler);
        }
    }

    /**
     * Start autoconfiguration session to useragent. Errors and info is given through listener.
     *
     * @param ua Useragent instance
     * @param params configuration parameters
     * @param profile configuration profile
     * @param listener listener for autoconfiguration events
     * @return created RcsAutoconfiguration instance or null if useragent is missing or has no handle
     */
    public static RcsAutoconfiguration start(final RcsUseragent ua,
                                 ConfigurationParams params,
                                 RcsProfile profile,
                                 final IRcsAutoconfiguration listener) {
        RcsAutoconfiguration rv = null;
        // Returns null without a useragent or a non-zero useragent handle; the listener is set
        // before the session starts so early events have a target.
        if (ua != null && ua.getHandler() != 0) {
            rv = new RcsAutoconfiguration(listener);
            // The params reference is kept for the whole session.
            rv.params = params;
            rv.handler = rv.rcsStartConfigurationSession(ua.getHandler(), rv.params, profile);
        }
        return rv;
    }

    private native long rcsStartConfigurationSession(long useragent, ConfigurationParams params,
            RcsProfile profile);

    private native int rcsContinueSession(long autoconfig);

    private native int rcsConfigureNumber(String local_msisdn, long autoconfig);

    private native int rcsConfigurePincode(String pin, long autoconfig);

    private native void rcsCancelSession(long autoconfig);

    /**
     * Collection of parameters for auto configuration session.
     */
    public static class ConfigurationParams {
        /**
         * Trailing comments give the configuration request name for each field.
         */
        public String sipUri;           // Dev_sipUri
        public String imei;             // Dev_IMEI
        public String clientVersion;    // Dev_ClientVersion
        public String imsi;             // Dev_IMSI
        public String msisdn;           // Dev_MSISDN
        public String version;          // Dev_version
        public String deviceType;       // Dev_Type
        public String clientVendor;     // Dev_ClientVendor
        public String token;            // Dev_Token
        public String rcsState;         // Dev_RCSstate
        public String defaultSmsApp;    // Dev_DefaultSmsApp
        public String headerEnrichment; // Dev_CommonHeaderEnrichment
        public String userParams;       // Dev_Userparams
        public String appParam;         // Dev_Appparam
        public String clientMCC;
        public String clientMNC;
        public String acceptLanguage;
        public String configurationFile;
        public String provisioningVersion;
        public String friendlyDeviceName;
        public String terminalModel;    // Dev_TerminalModel
        public String rcsProfiles;
        public String terminalVendor;
        public String terminalOsVersion;
        public String defaultVvmApp;
        public String pinCode;          // PIN code from user for authentication
        public String rcsVersion;       // Dev_RcsVersion
        public String basicAuthorizationUsername; // Dev_DefaultAuthorizationUsername
        public String serverUri;        // Dev_ServerUri
        public String basicAuthorizationPassword; // Dev_DefaultAuthorizationPassword
        public String use500as511;
        public String smsPort;          // Dev_SmsPort
    }
}
