/*
 * Keeps one lazily created implementation object per CallMethod and uses the configured priority
 * order to choose the method in use. It maps that choice to an RcsEngine connection mode and turns
 * the user agent on or off to match. Broadcast receivers pass service-state, configuration and
 * airplane-mode changes into onRegistrationStatusChanged, onConfigurationChanged and
 * updateAirplaneMode, and most of those paths end in selectConnectionMethod. Moving to GSM is
 * deferred through pendingMethod and applyEnabledState(false): the switch happens at once when the
 * user agent is already disabled, otherwise a delayed handover task is posted. activeMethod and
 * callMethod are assigned together in switchMethod and cleared together in onConfigurationChanged.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.cm.ConnectionMethodGSM;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import app.compat.ReceiverRegistry;
import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;
import app.connection.ConnectionSettings;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.settings.DefaultSettings;
import app.ui.base.TaskRunnable;
import app.intents.ConversationIntents;
import app.util.ArrayFactory;
import app.calls.CallMethod;
import connection.ConnectionMethodImpl;

/**
 * Chooses the active connection method (VPS, VCS or GSM) from the configured order and
 * follows registration state, configuration changes and airplane mode.
 */
public final class ConnectionManager extends BaseEngine {

    /**
     * Exists only while the manager is enabled: setEnabled(true) creates and registers it, and
     * setEnabled(false) unregisters it and sets it back to null. The null check in setEnabled
     * stops a second registration.
     */
    public ConnectivityReceiver airplaneReceiver;
    /**
     * Registered in the constructor for the service-state and configuration broadcasts, and
     * unregistered only in finalize.
     */
    public final ConnectivityReceiver connectivityReceiver;
    /**
     * Holds the last flag passed to applyEnabledState: true after a data method was chosen, false
     * after GSM.
     */
    public boolean handingOver;
    /**
     * Maps each CallMethod to its ConnectionMethodImpl and is filled lazily by getMethodInstance.
     * getMethodState and isVcsActive read it directly, so a query never creates an instance.
     */
    public final HashMap methodInstances;
    /**
     * The delayed task posted when moving to GSM while the user agent is still enabled. While it
     * is non-null, selectConnectionMethod applies the mode again even if the chosen method has not
     * changed.
     */
    public TaskRunnable handoverTask;
    /**
     * Copy of the global airplane-mode setting; updateAirplaneMode pushes it into the flightMode
     * of every existing instance.
     */
    public boolean airplaneMode;
    /**
     * While set, onRegistrationStatusChanged waits for the user agent to reach DISABLED or FAILED
     * before switching to pendingMethod. Choosing a data method clears it.
     */
    public boolean disablePending;
    /**
     * Method to switch to once the user agent is off; applyEnabledState uses GSM when this is
     * null.
     */
    public CallMethod pendingMethod;
    /**
     * Priority order read from ConnectionSettings and reloaded by onConfigurationChanged; an
     * earlier entry wins when more than one entry is in state 4.
     */
    public CallMethod[] connectionMethods;
    public CallMethod activeMethod;

    /**
     * Follows activeMethod; the call screen reads it to decide on a GSM call.
     */
    public CallMethod callMethod;

    /**
     * Only the receiver for service-state and configuration broadcasts is registered here; the
     * airplane-mode receiver waits for setEnabled(true).
     */
    public ConnectionManager() {
        this.methodInstances = new HashMap();
        this.activeMethod = null;
        this.pendingMethod = null;
        this.disablePending = false;
        this.airplaneMode = false;
        this.connectivityReceiver = new ConnectivityReceiver(this, 0);
        IntentFilter filter = new IntentFilter("za.co.rain.raintalk.SERVICE_STATE_CHANGED");
        filter.addAction("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION");
        ConversationIntents.registerReceiver(this.connectivityReceiver, filter);
    }

    /**
     * An existing, enabled VPS instance makes this false. Otherwise it needs GSM in state 4 and
     * VCS in state 2. A missing VCS instance reports 1 through getMethodState, so it never
     * satisfies the check.
     */
    public final boolean isCellularReady() {
        ConnectionMethodImpl vps = getMethodInstance(CallMethod.CALL_METHOD_VPS);
        int vpsEnabled = 0;
        if (vps != null && vps.enabled) {
            vpsEnabled = 1;
        }
        if (vpsEnabled != 0) {
            return false;
        }
        int gsmState = getMethodState(CallMethod.CALL_METHOD_GSM);
        int vcsState = getMethodState(CallMethod.CALL_METHOD_VCS);
        return gsmState == 4 && vcsState == 2;
    }

    /**
     * An enabled VPS instance takes precedence over VCS. Otherwise the result is isConnected of an
     * existing VCS instance, and a missing VCS instance gives false without one being created.
     */
    public final boolean isVcsActive() {
        ConnectionMethodImpl vps = getMethodInstance(CallMethod.CALL_METHOD_VPS);
        if (vps == null || !vps.enabled) {
            ConnectionMethodImpl vcs = (ConnectionMethodImpl) this.methodInstances.get(CallMethod.CALL_METHOD_VCS);
            if (vcs != null) {
                return vcs.isConnected();
            }
        }
        return false;
    }

    /**
     * From API 26 the TelephonyManager data flag decides. On older versions, VCS in state 4 counts
     * as data enabled; failing that, the global mobile_data setting is read, and a missing value
     * (default 0) counts as disabled.
     */
    public final boolean isMobileDataDisabled() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            return !CallStateHelper.getTelephonyManager().isDataEnabled();
        }
        if (getMethodState(CallMethod.CALL_METHOD_VCS) == 4) {
            return false;
        }
        return Settings.Global.getInt(RcsApplication.instance.getApplicationContext().getContentResolver(), "mobile_data", 0) == 0;
    }

    /**
     * Only checked while VPS is the active method. A profile threshold of 0 turns the check off.
     * Otherwise the current RSSI is compared: with threshold -75, an RSSI of -80 gives true and
     * -70 gives false.
     */
    public final boolean isWifiWeak() {
        if (this.activeMethod == CallMethod.CALL_METHOD_VPS) {
            Context ctx = RcsApplication.instance.getApplicationContext();
            int threshold = (int) ProfileUtils.getLong(0L, "min_wifi_signal_strength");
            if (threshold != 0) {
                WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService("wifi");
                if (wm.getConnectionInfo().getRssi() < threshold) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while a data method (VPS or VCS) is the active one and connected.
     */
    public final boolean isActive() {
        // GSM never counts here, even in state 4.
        return this.activeMethod != null && this.activeMethod != CallMethod.CALL_METHOD_GSM
                && getActiveMethodStatus() == 4;
    }

    /**
     * True while a call is going on; messages cannot be sent over RCS meanwhile.
     */
    public final boolean isCallActive() {
        return CallManager.isCallActive();
    }

    /**
     * A GSM call is preferred when the Wi-Fi signal is below the profile threshold.
     */
    public final boolean isGsmCallPreferred() {
        return isWifiWeak();
    }

    /**
     * A GSM call is forced while VCS is in use or cellular is the only ready connection.
     */
    public final boolean isGsmCallForced() {
        return isVcsActive() || isCellularReady();
    }

    /**
     * The enabled call methods or their order were changed in settings: rebuild the methods.
     */
    public final void onCallMethodsChanged() {
        onConfigurationChanged();
    }

    /**
     * Checks the connection and re-registers or rebuilds it when needed.
     */
    public final void refresh() {
        refreshConnection();
    }

    /**
     * Drops the current method state and sets the methods up again from settings.
     */
    public final void clear() {
        onConfigurationChanged();
    }

    /**
     * First marks only the first enabled non-GSM instance in priority order as active. Then it
     * picks the first method in connectionMethods whose instance is in state 4. The mode and the
     * user agent are changed only when the choice differs from activeMethod or a handover task is
     * still outstanding. A connectivity-updated broadcast follows on every path that does not
     * return early.
     */
    public final void selectConnectionMethod() {
        CallMethod methodToUse = null;
        CallMethod prevMethod;

        // GSM is forced when the manager or client is disabled. It is also forced when the user
        // agent is not configured but exists and is neither unregistering nor enabling. A null
        // user agent, or one in either of those states, falls through to the priority scan.
        if (!this.enabled || !ApplicationSettings.isClientEnabled() ||
                (!UserAgentManager.isUseragentConfigured() &&
                        !(UserAgentManager.getUseragent() == null ||
                                UserAgentManager.getUseragent().getRegistrationState() ==
                                        RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UNREGISTERING ||
                                UserAgentManager.getUseragent().getState() ==
                                        RcsUseragent.State.USERAGENT_STATE_ENABLING))) {
            methodToUse = CallMethod.CALL_METHOD_GSM;
        } else {
            CallMethod[] methods = this.connectionMethods;
            // Makes sure at most one instance gets setActive(true); every other instance,
            // including GSM, gets setActive(false).
            int activeAssigned = 0;
            for (CallMethod method : methods) {
                ConnectionMethodImpl impl = getMethodInstance(method);
                if (impl.enabled && !(impl instanceof ConnectionMethodGSM) && activeAssigned == 0) {
                    impl.setActive(true);
                    activeAssigned = 1;
                } else {
                    impl.setActive(false);
                }
                int status = impl.getState();
                // Priority order decides ties. With order [VPS, VCS, GSM] and states VPS 3, VCS 4,
                // GSM 4, VCS is picked.
                if (methodToUse == null && status == 4) {
                    methodToUse = method;
                }
            }
            // When GSM or nothing was picked, each enabled instance not in state 4 is told to
            // disconnect. If activeMethod differs afterwards, the call stops here, with no mode
            // change and no broadcast.
            if (methodToUse == CallMethod.CALL_METHOD_GSM || methodToUse == null) {
                prevMethod = this.activeMethod;
                CallMethod[] methods2 = this.connectionMethods;
                for (CallMethod method : methods2) {
                    ConnectionMethodImpl impl = getMethodInstance(method);
                    if (impl.enabled && impl.getState() != 4) {
                        impl.disconnect();
                    }
                }
                CallMethod currentMethod = this.activeMethod;
                if (prevMethod != currentMethod) {
                    return;
                }
            }
            // The fallback flag defaults to true. With it off and nothing in state 4, methodToUse
            // stays null and takes the data-method branch below with NOT_AVAILABLE mode and
            // switchMethod(null).
            if (methodToUse == null && ProfileUtils.getBoolean2("connection_profile_fallback_to_gsm", true)) {
                methodToUse = CallMethod.CALL_METHOD_GSM;
            }
        }

        // Because an outstanding handover task also enters this block, choosing the same data
        // method again cancels that task through applyEnabledState(true).
        if (methodToUse != this.activeMethod || this.handoverTask != null) {
            // VPS maps to WIFI, VCS to WWAN, and GSM or null to NOT_AVAILABLE.
            RcsEngine.ConnectionMode connMode = RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_NOT_AVAILABLE;
            if (methodToUse == CallMethod.CALL_METHOD_VPS) {
                connMode = RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WIFI;
            } else if (methodToUse == CallMethod.CALL_METHOD_VCS) {
                connMode = RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_WWAN;
            }
            RcsEngine.ConnectionMode currentMode = RcsEngine.getConnectionMode();
            RcsEngine.setConnectionMode(connMode);

            // GSM only records pendingMethod here. applyEnabledState(false) then either switches
            // at once or posts the handover task.
            if (methodToUse == CallMethod.CALL_METHOD_GSM) {
                this.pendingMethod = methodToUse;
                applyEnabledState(false);
            } else {
                // switchMethod runs before updatePaniHeader, so the header is built for the newly
                // active method before the user agent is enabled.
                this.disablePending = false;
                this.pendingMethod = null;
                switchMethod(methodToUse);
                updatePaniHeader(false);
                applyEnabledState(true);
            }
        }

        // Sent after every selection that reaches this point, whether or not the method changed.
        Intent intent = new Intent("za.co.rain.raintalk.CONNECTIVITY_UPDATED");
        ConversationIntents.sendBroadcast(intent);
    }

    /**
     * With disablePending set, nothing happens until the user agent is DISABLED or FAILED. Then
     * the deferred switch completes, a DISABLING state becomes DISABLED, and selection runs again.
     * Without it, a connected and registered user agent on an RCS-enabled carrier resets the
     * SMS-until-restored set. A user agent outside all listed active states makes the active
     * instance disconnect.
     */
    public final void onRegistrationStatusChanged() {
        if (UserAgentManager.getUseragent() != null) {
            RcsUseragent.State state = UserAgentManager.getUseragent().getState();
            RcsUseragent.RegistrationState regState = UserAgentManager.getUseragent().getRegistrationState();

            if (this.disablePending) {
                if (state == RcsUseragent.State.USERAGENT_STATE_DISABLED ||
                        state == RcsUseragent.State.USERAGENT_STATE_FAILED) {
                    this.disablePending = false;
                    switchMethod(this.pendingMethod);
                    this.pendingMethod = null;
                    if (this.state == ActiveState.DISABLING) {
                        setState(ActiveState.DISABLED);
                    }
                    selectConnectionMethod();
                }
            } else {
                if (ConfigUtils.isRcsEnabledForCarrier() &&
                        state == RcsUseragent.State.USERAGENT_STATE_CONNECTED &&
                        regState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED) {
                    HashSet smsFallbackSet = ApplicationSettings.useSmsUntilConnectionRestored;
                    // Replaces the stored set with a new empty set.
                    ApplicationSettings.setUseSmsUntilConnectionRestored(new HashSet());
                }

                // All five conditions must hold for the disconnect; for example, state DISABLED
                // with registration REGISTERED keeps the connection.
                if (state != RcsUseragent.State.USERAGENT_STATE_ENABLING &&
                        state != RcsUseragent.State.USERAGENT_STATE_CONNECTED &&
                        regState != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING &&
                        regState != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED &&
                        regState != RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING) {
                    CallMethod am = this.activeMethod;
                    if (am != null) {
                        getMethodInstance(am).disconnect();
                    }
                }
            }
        } else {
            RcsLog.w("ConnectionManager", "registrationStatusUpdated UA is null");
        }
    }

    /**
     * Returns at once while disabled, which is why setEnabled sets the flag first. It reloads the
     * order, deactivates and forgets the active method, and sets the mode to NOT_AVAILABLE. It
     * then resets every existing instance and sets each method's preferred flag from settings;
     * getMethodInstance creates any instance that is missing.
     */
    public final void onConfigurationChanged() {
        if (!this.enabled) {
            return;
        }

        this.connectionMethods = ConnectionSettings.getMethodOrder();

        CallMethod am = this.activeMethod;
        if (am != null) {
            getMethodInstance(am).deactivate();
        }

        RcsEngine.setConnectionMode(RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_NOT_AVAILABLE);
        this.activeMethod = null;
        this.callMethod = null;
        this.pendingMethod = null;

        for (CallMethod method : CallMethod.values()) {
            ConnectionMethodImpl impl = (ConnectionMethodImpl) this.methodInstances.get(method);
            if (impl != null) {
                // Only enabled instances are set non-preferred before reset; the lines after the
                // reset set preferred from settings for every CallMethod.
                if (impl.enabled) {
                    impl.setPreferred(false);
                }
                impl.reset();
            }
            boolean enabled = ConnectionSettings.isMethodEnabled(method);
            // Writes the value just read back to settings before passing it on as the preferred
            // flag.
            ConnectionSettings.setMethodEnabled(method, enabled);
            getMethodInstance(method).setPreferred(enabled);
        }

        // updateAirplaneMode calls selectConnectionMethod again, so each configuration change runs
        // selection twice; the second pass sees the refreshed flightMode.
        selectConnectionMethod();
        updateAirplaneMode();
    }

    /**
     * Returns 2 when a register request was sent. Returns 0 when VPS or VCS is in state 4 with a
     * usable mode and either the agent already counts as registered (CONNECTED and REGISTERED,
     * UPDATING or REGISTERING) or there is no user agent. Returns 1 after a full rebuild through
     * onConfigurationChanged.
     */
    public final int refreshConnection() {
        int vpsState = getMethodState(CallMethod.CALL_METHOD_VPS);
        int vcsState = getMethodState(CallMethod.CALL_METHOD_VCS);
        boolean registered = false;
        if (UserAgentManager.useragent != null) {
            RcsUseragent.RegistrationState regState = UserAgentManager.useragent.getRegistrationState();
            UserAgentManager.useragent.getState();
            if (UserAgentManager.useragent.getState() == RcsUseragent.State.USERAGENT_STATE_CONNECTED &&
                    (regState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED ||
                            regState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING ||
                            regState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING)) {
                registered = true;
            }
        }

        RcsEngine.ConnectionMode mode = RcsEngine.getConnectionMode();
        // A rebuild happens when neither VPS nor VCS is in state 4, or when the mode is UNKNOWN or
        // NOT_AVAILABLE. For example, VCS in state 4, mode WWAN and an unregistered agent lead to
        // register() and a result of 2.
        if ((vpsState == 4 || vcsState == 4) &&
                mode != RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_UNKNOWN &&
                mode != RcsEngine.ConnectionMode.USERAGENT_CONNECTION_MODE_NOT_AVAILABLE) {
            if (!registered) {
                if (UserAgentManager.getUseragent() != null) {
                    UserAgentManager.getUseragent().register();
                    return 2;
                }
                return 0;
            }
            return 0;
        }

        onConfigurationChanged();
        return 1;
    }

    /**
     * The old instance is deactivated before the new one is activated. Switching to the method
     * that is already active therefore cycles it through deactivate and activate. Passing null
     * leaves no active method.
     */
    public final void switchMethod(CallMethod method) {
        CallMethod am = this.activeMethod;
        if (am != null) {
            getMethodInstance(am).deactivate();
        }

        if (this.activeMethod != method) {
            this.activeMethod = method;
        }
        this.callMethod = this.activeMethod;

        CallMethod current = this.activeMethod;
        if (current != null) {
            getMethodInstance(current).activate();
        }
    }

    /**
     * Without a user agent only handingOver is recorded. When disabling with the agent still
     * enabled, any earlier handover task is replaced by a new one. When disabling with the agent
     * already disabled, the switch to pendingMethod (or GSM) happens at once. Enabling cancels any
     * handover task and turns the agent on if needed.
     */
    public final void applyEnabledState(boolean enable) {
        this.handingOver = enable;
        RcsUseragent ua = UserAgentManager.getUseragent();
        if (ua != null) {
            Handler h = this.handler;
            if (!enable) {
                if (ua.isEnabled()) {
                    // Removing the previous task first keeps at most one handover task scheduled.
                    if (this.handoverTask != null) {
                        h.removeCallbacks(this.handoverTask);
                        this.handoverTask = null;
                    }
                    this.handoverTask = new TaskRunnable(5, this);
                    long handoverTimeout = ProfileUtils.getLong(10L, "handover_reconnection_timeout");
                    int handoverTimeoutMs = (int) handoverTimeout;
                    // The profile value is taken as seconds: the default 10 becomes 10 * 1000L =
                    // 10000 ms.
                    h.postDelayed(this.handoverTask, handoverTimeoutMs * 1000L);
                } else {
                    CallMethod pendingMethod = this.pendingMethod;
                    if (pendingMethod == null) {
                        pendingMethod = CallMethod.CALL_METHOD_GSM;
                    }
                    this.pendingMethod = null;
                    switchMethod(pendingMethod);
                }
            } else {
                if (this.handoverTask != null) {
                    h.removeCallbacks(this.handoverTask);
                    this.handoverTask = null;
                }
                if (!ua.isEnabled()) {
                    ua.setEnabled(true);
                }
            }
        }
    }

    /**
     * A missing airplane_mode_on setting counts as off. Only instances already in methodInstances
     * receive the flag.
     */
    public final void updateAirplaneMode() {
        this.airplaneMode = Settings.Global.getInt(RcsApplication.instance.getApplicationContext().getContentResolver(), "airplane_mode_on", 0) != 0;

        Iterator it = this.methodInstances.values().iterator();
        while (it.hasNext()) {
            ((ConnectionMethodImpl) it.next()).flightMode = this.airplaneMode;
        }
        selectConnectionMethod();
    }

    /**
     * Sets the P-Access-Network-Info custom header for the active method. It logs and returns when
     * there is no user agent or no active method. It deletes the header when the profile turns it
     * off. A non-empty hardcoded profile value is sent as it is. Otherwise the active instance's
     * own header gets optional geolocation, country (only when reregister is true) and extra
     * parts.
     */
    public final void updatePaniHeader(boolean reregister) {
        String header;
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null || this.activeMethod == null) {
            RcsLog.w("ConnectionManager", "updatePaniHeader UA or target connectivity NULL");
            return;
        }

        boolean paniEnabled = ProfileUtils.getBoolean2("voip_pani_header_enabled", true);
        if (!paniEnabled) {
            useragent.deleteCustomHeader("P-Access-Network-Info");
            return;
        }

        String[] defaults = DefaultSettings.CONNECTION_METHODS;
        String hardcoded = ProfileUtils.getString("voip_pani_header_hardcoded", null);
        if (TextUtils.isEmpty(hardcoded)) {
            header = getMethodInstance(this.activeMethod).getPaniHeader();
            boolean geolocEnabled = ProfileUtils.getBoolean2("voip_pani_extra_geoloc_enabled", false);
            String suffix;
            if (geolocEnabled) {
                StringBuilder sb = ArrayFactory.newBuilder(header);
                // Only location mode 3 adds a geolocation part; any other mode adds an empty
                // suffix.
                if (ConfigUtils.getLocationMode() == 3) {
                    if (AlarmLocationEngine.lastLocation == null) {
                        RcsLog.e("LocationEngineFINE", "getGeolocationHeader required mode and location is NULL");
                    }
                    boolean hasFine = PermissionChecker.hasPermission("android.permission.ACCESS_FINE_LOCATION");
                    boolean hasCoarse = PermissionChecker.hasPermission("android.permission.ACCESS_COARSE_LOCATION");
                    // Lacking either the fine or the coarse permission discards the cached
                    // location, so the suffix below becomes empty.
                    if (!hasFine || !hasCoarse) {
                        AlarmLocationEngine.lastLocation = null;
                        ApplicationSettings.setLocation(null);
                    }
                    // Each coordinate is formatted with 15 decimals in the US locale and cut to
                    // its first 10 characters. For example, 51.5 becomes "51.5000000" and -33.9
                    // becomes "-33.900000", because the sign takes one of the ten. Latitude goes
                    // with ";geoloc=" and "!" through Concat.i, and longitude is appended after
                    // it.
                    suffix = AlarmLocationEngine.lastLocation != null
                            ? ArrayFactory.newBuilder(Concat.i(";geoloc=" + String.format(Locale.US, "%.15f",
                                            Double.valueOf(AlarmLocationEngine.lastLocation.getLatitude())).substring(0, 10), "!"))
                                    .append(String.format(Locale.US, "%.15f",
                                            Double.valueOf(AlarmLocationEngine.lastLocation.getLongitude())).substring(0, 10))
                                    .toString()
                            : "";
                } else {
                    suffix = "";
                }
                sb.append(suffix);
                header = sb.toString();
            }

            boolean countryEnabled = ProfileUtils.getBoolean2("voip_pani_extra_country_enabled", false);
            if (countryEnabled && reregister) {
                // The ISO code is upper-cased in the US locale, so "de" becomes "DE".
                String network = CallStateHelper.getTelephonyManager().getNetworkCountryIso().toUpperCase(Locale.US);
                header = Concat.i(header, ";country=" + network);
            }

            String[] extras = ProfileUtils.getStringArray("voip_pani_header_extras", null);
            suffix = "";
            // Each entry is prefixed with ';', so ["a", "b"] gives ";a;b". One empty entry logs an
            // error and drops every extra, not just that one.
            if (extras.length != 0) {
                StringBuilder sb = new StringBuilder();
                int i = extras.length;
                boolean ok = true;
                int j = 0;
                while (j < i) {
                    String entry = extras[j];
                    if (TextUtils.isEmpty(entry)) {
                        RcsLog.e("ProfileUtils", "getPaniHeaderExtras empty item found: %s;", TextUtils.join("; ", extras));
                        ok = false;
                        break;
                    }
                    sb.append(';');
                    sb.append(entry);
                    j++;
                }
                suffix = ok ? sb.toString() : "";
            }

            if (!suffix.isEmpty()) {
                header = Concat.i(header, suffix);
            }
        } else {
            header = hardcoded;
        }

        useragent.setCustomHeader("P-Access-Network-Info", header, 40, 8);
    }

    /**
     * The service-state receiver is unregistered only here, when finalize runs.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        ConversationIntents.unregisterReceiver(this.connectivityReceiver);
    }

    /**
     * Enabling sets the flag first, then rebuilds the methods, registers the airplane receiver
     * once and reports ENABLED. Disabling removes that receiver and runs selection, and reports
     * DISABLING if a disable is pending, otherwise DISABLED.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onConfigurationChanged();
            if (this.airplaneReceiver == null) {
                this.airplaneReceiver = new ConnectivityReceiver(this, 1);
                IntentFilter filter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
                ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), this.airplaneReceiver, filter, 2);
            }
            setState(ActiveState.ENABLED);
        } else {
            if (this.airplaneReceiver != null) {
                RcsApplication.instance.getApplicationContext().unregisterReceiver(this.airplaneReceiver);
                this.airplaneReceiver = null;
            }
            // With enabled now false, selection takes the GSM branch.
            selectConnectionMethod();
            if (this.disablePending) {
                setState(ActiveState.DISABLING);
            } else {
                setState(ActiveState.DISABLED);
            }
        }
    }

    /**
     * Builds a missing instance with the first declared constructor of method.implClass; a null
     * argument array acts as no arguments. If construction throws, the error is logged and null is
     * stored and returned.
     */
    public final ConnectionMethodImpl getMethodInstance(CallMethod method) {
        HashMap map = this.methodInstances;
        ConnectionMethodImpl impl = (ConnectionMethodImpl) map.get(method);
        if (impl == null) {
            Class clazz = method.implClass;
            try {
                Constructor[] ctors = clazz.getDeclaredConstructors();
                impl = (ConnectionMethodImpl) ctors[0].newInstance(null);
            } catch (Exception e) {
                RcsLog.e("ConnectionMethod", "createMethodInstance", e);
            }
            map.put(method, impl);
        }
        return impl;
    }

    /**
     * Reads the map without creating an instance. A missing instance reports 1, the same value
     * getActiveMethodStatus gives when no method is active.
     */
    public final int getMethodState(CallMethod method) {
        ConnectionMethodImpl impl = (ConnectionMethodImpl) this.methodInstances.get(method);
        if (impl != null) {
            return impl.getState();
        }
        return 1;
    }

    public final int getActiveMethodStatus() {
        if (this.activeMethod != null) {
            return getMethodInstance(this.activeMethod).getState();
        }
        return 1;
    }
}
