/*
 * Runs one of four engine roles picked by screen: 0 intercepts outgoing IP calls and tracks
 * cellular call state, 1 starts a CarrierSettingsTask and reacts to SIM state changes, 2 watches
 * the contacts table, and 3 tracks missing permissions and the permission wizard. The untyped
 * listener and receiver fields hold a different object for each screen and are cast back in
 * setEnabled. setEnabled starts and stops each role. setEnabled, refreshState and
 * updateWizardState move ActiveState between ENABLED, ACTIVE and DISABLED, and getUiModel,
 * updateUI, onResume and isAllowed act when it is ACTIVE. Static helpers read the IMSI and line
 * number behind a cached flag and a carrier-privilege check.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.CarrierConfigManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.CallStatusService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.call.CallStateListener;
import app.call.IpCallReceiver;
import app.compat.ReceiverRegistry;
import app.inapp.ContentChangeObserver;
import app.inapp.MultiplexReceiver;
import app.ipcall.DelayedTask;
import app.media.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.rcs.SimSettings;
import app.setup.PageMode;
import app.setup.PageModel;
import app.helpers.CallStateHelper;
import app.setup2.PermissionChecker;

public final class AutoconfigState extends BaseEngine {
    /**
     * Screen-specific slot: an IpCallReceiver on screen 0, the CarrierSettingsTask on screen 1
     * (while it is set, refreshState starts no second task), a DelayedTask on screen 2, and the
     * default-dialer SystemStateReceiver otherwise. The casts in setEnabled throw if the kinds are
     * mixed.
     */
    public Object listener;
    /**
     * Second screen-specific slot: the CallStateListener on screen 0, the SIM-state
     * MultiplexReceiver on screen 1, the ContentChangeObserver on screen 2, and the
     * background-restriction SystemStateReceiver otherwise.
     */
    public Object receiver;
    /**
     * Selects the role that every switch in this class dispatches on. It is fixed at construction,
     * and the no-argument constructor uses 2.
     */
    public final int screen;

    public AutoconfigState(int screen) {
        super();
        this.screen = screen;
    }

    /**
     * Carrier settings shared by all instances. While this is null, refreshState starts a
     * CarrierSettingsTask whenever no task is held. The API 27-and-below paths of getSubscriberId
     * and getPhoneNumber also return null until it is set.
     */
    public static SimSettings carrierInfo;
    public static int pendingCount;
    /**
     * Counts the contact changes seen by the screen-2 observer (ContentChangeObserver kind 5). The
     * chat and conversation-info presenters compare it with the value they saw last to know when
     * to look their contacts up again.
     */
    public static int changeCount;

    /**
     * Asks CarrierConfigManager to reload the carrier config for the current subscription. The
     * call needs carrier privileges or a system permission. Any exception is logged instead of
     * thrown, so refreshState carries on after a failure.
     */
    public static void notifyCarrierConfigChanged() {
        try {
            CarrierConfigManager configManager = (CarrierConfigManager) RcsApplication.requireSystemService("carrier_config");
            configManager.notifyConfigChangedForSubId(CallStateHelper.getSubscriptionId());
        } catch (Exception exception) {
            RcsLog.e("CarrierSettingsEngine", "updateApnConfiguration", exception);
        }
    }

    /**
     * Returns null unless the cached flag is on and the app holds carrier privileges. On API 27
     * and below it reads the IMSI from carrierInfo, so it stays null until that is loaded. On
     * newer releases it asks TelephonyManager directly.
     */
    public static String getSubscriberId() {
        String subscriberId = null;
        if (ConfigUtils.isCachedFlagEnabled()) {
            TelephonyManager telephonyManager = CallStateHelper.getTelephonyManager();
            if (telephonyManager.hasCarrierPrivileges()) {
                if (Build.VERSION.SDK_INT <= 27) {
                    SimSettings simSettings = carrierInfo;
                    if (simSettings != null) {
                        subscriberId = simSettings.imsi;
                    }
                } else {
                    subscriberId = telephonyManager.getSubscriberId();
                }
            }
        }
        return subscriberId;
    }

    /**
     * Uses the same gating as getSubscriberId plus a boolean resource. The number comes from
     * carrierInfo.msisdn on API 27 and below, and from getLine1Number above that.
     */
    public static String getPhoneNumber() {
        String phoneNumber = null;
        if (ConfigUtils.isCachedFlagEnabled() && ConfigUtils.getResources2().getBoolean(2131034117)) {
            TelephonyManager telephonyManager = CallStateHelper.getTelephonyManager();
            if (telephonyManager.hasCarrierPrivileges()) {
                if (Build.VERSION.SDK_INT <= 27) {
                    SimSettings simSettings = carrierInfo;
                    if (simSettings != null) {
                        phoneNumber = simSettings.msisdn;
                    }
                } else {
                    phoneNumber = telephonyManager.getLine1Number();
                }
            }
        }
        return phoneNumber;
    }

    /**
     * For screen 3, gathers each missing permission and extra condition into a set, so duplicates
     * collapse, and reports a permissions_error event with them. Other screens do nothing here.
     */
    @Override
    public void onReset() {
        switch (this.screen) {
            case 3:
                List<String> permissionList = PermissionChecker.getManifestPermissions();
                HashSet<String> missingSet = new HashSet<>();
                if (permissionList != null) {
                    for (String permission : permissionList) {
                        if (!PermissionChecker.isGranted(permission)) {
                            missingSet.add(permission);
                        }
                    }
                } else {
                    // When the manifest cannot be read, the permissions listed by the
                    // PermissionChecker enum values are checked instead, so the known permissions
                    // are still covered.
                    RcsLog.w("Permissions", "getAllMissing cannot read manifest permissions");
                    PermissionChecker[] checkers = PermissionChecker.values();
                    for (PermissionChecker checker : checkers) {
                        if (!PermissionChecker.isGranted(checker.permission)) {
                            missingSet.add(checker.permission);
                        }
                    }
                }
                // Conditions that are not manifest permissions get text labels in the same set, so
                // they are reported alongside the permissions.
                if (!PermissionChecker.isBackgroundDataAllowed()) {
                    missingSet.add("Custom: Background data whitelisting");
                }
                if (!PermissionChecker.isBatteryOptimizationIgnored()) {
                    missingSet.add("Custom: Battery optimization");
                }
                if (!PermissionChecker.isMobileDataRoamingEnabled()) {
                    missingSet.add("Custom: Data roaming");
                }
                // The redirection entry applies only on API 29 and up, when a call redirector is
                // registered and isSmsRoleHeld returns false.
                if ((Build.VERSION.SDK_INT >= 29 && PermissionChecker.isCallRedirectorRegistered()) && !PermissionChecker.isSmsRoleHeld()) {
                    missingSet.add("Custom: Default call redirection app");
                }
                List<String> missingList = new ArrayList<>(missingSet);
                // Reports only a non-empty list that differs from the one stored in listeners, and
                // that list becomes the new baseline. Example: if only battery optimization and
                // roaming fail, those two labels are reported once. A later reset with the same
                // two entries in the same order sends nothing. An empty list is never reported or
                // stored.
                if (!missingList.isEmpty() && !missingList.equals(listeners)) {
                    listeners = missingList;
                    Bundle bundle = new Bundle();
                    if (!missingList.isEmpty()) {
                        bundle.putStringArrayList("missing_permissions", new ArrayList<>(missingList));
                    }
                    androidx.fragment.app.FileUtils.x("permissions_error", bundle);
                }
                TextUtils.join("\n\t\t", missingList);
                break;
        }
    }

    @Override
    public Intent getSettingsIntent() {
        switch (screen) {
            case 3:
                return ConversationIntents.createPermissionIntent(RcsApplication.instance.getApplicationContext());
            default:
                return super.getSettingsIntent();
        }
    }

    @Override
    public PageModel getUiModel() {
        switch (screen) {
            case 1: {
                if (state != ActiveState.ACTIVE) {
                    RcsLog.w("CarrierSettingsEngine", "getUiPage: %s", state);
                    return null;
                }
                PageModel model = new PageModel(getStringRes(2131886220), getStringRes(2131886219), PageMode.ERROR);
                model.timeoutAction = new CallbackRunnable(this, 0);
                return model;
            }
            default:
                return super.getUiModel();
        }
    }

    @Override
    public boolean isAllowed(int action) {
        switch (screen) {
            case 3:
                switch (action) {
                    case 0:
                        updateWizardState(false);
                        return true;
                    case -2:
                        updateWizardState(true);
                        updateUI();
                        return true;
                    case -1:
                        AppExit.exit();
                        return true;
                }
                return false;
            default:
                return super.isAllowed(action);
        }
    }

    /**
     * Acts on carrier data only when the app has carrier privileges and either ePDG is enabled or
     * both the cached flag and the boolean resource are on. Otherwise the engine is simply
     * ENABLED.
     */
    public void refreshState() {
        TelephonyManager telephonyManager = CallStateHelper.getTelephonyManager();
        if (telephonyManager.hasCarrierPrivileges() && (RcsEngine.isEpdgEnabled() || ConfigUtils.isCachedFlagEnabled() && ConfigUtils.getResources2().getBoolean(2131034117))) {
            // With a configured useragent the engine does not wait. It becomes ENABLED at once,
            // the carrier config is refreshed, and settings are fetched in the background if still
            // missing.
            if (UserAgentManager.isUseragentConfigured()) {
                setState(ActiveState.ENABLED);
                notifyCarrierConfigChanged();
                if (carrierInfo == null && listener == null) {
                    AsyncTask task = new CarrierSettingsTask(this);
                    listener = task;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            } else if (carrierInfo == null && listener == null) {
                AsyncTask task = new CarrierSettingsTask(this);
                listener = task;
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                setState(ActiveState.ACTIVE);
            } else if (carrierInfo != null) {
                setState(ActiveState.ENABLED);
                notifyCarrierConfigChanged();
                updateUI();
            } else {
                // Reached when a task is already held but settings are still missing. The current
                // state is kept.
                RcsLog.w("CarrierSettingsEngine", "updateState %s", state);
            }
        } else {
            setState(ActiveState.ENABLED);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        ActiveState enabledState = ActiveState.ENABLED;
        ActiveState disabledState = ActiveState.DISABLED;
        switch (this.screen) {
            case 0:
                this.enabled = enabled;
                IpCallReceiver ipCallReceiver;
                CallStateListener stateListener;
                TelephonyManager telephonyManager;
                if (enabled) {
                    // A second enable without a disable in between keeps the existing receiver and
                    // listener and only logs, so nothing is registered twice.
                    ipCallReceiver = (IpCallReceiver)this.listener;
                    if (ipCallReceiver == null) {
                        ipCallReceiver = new IpCallReceiver();
                        this.listener = ipCallReceiver;
                        ConversationIntents.registerReceiver(ipCallReceiver, new IntentFilter("za.co.rain.raintalk.NEW_OUTGOING_IPCALL"));
                    } else {
                        RcsLog.e("CallEngine", "setEnabled OG call receiver is NOT null");
                    }

                    stateListener = (CallStateListener)this.receiver;
                    if (stateListener == null) {
                        stateListener = new CallStateListener();
                        this.receiver = stateListener;
                        telephonyManager = (TelephonyManager)stateListener.telephonyManager;
                        stateListener.startListening(telephonyManager);
                    } else {
                        RcsLog.e("CallEngine", "setEnabled CS state listener is NOT null");
                    }

                    // The useragent is handed to CallManager on enable and cleared with null on
                    // disable, in step with the ENABLED and DISABLED states.
                    CallManager.setUseragent(UserAgentManager.getUseragent());
                    setState(enabledState);
                } else {
                    // Disabling stops CallStatusService first. It then removes each hook that
                    // exists and nulls its slot, so the next enable creates fresh ones.
                    Context context2 = RcsApplication.instance.getApplicationContext();
                    Context context = context2;
                    context.stopService(new Intent(context, CallStatusService.class));
                    ipCallReceiver = (IpCallReceiver)this.listener;
                    if (ipCallReceiver != null) {
                        ConversationIntents.unregisterReceiver(ipCallReceiver);
                        this.listener = null;
                    }

                    stateListener = (CallStateListener)this.receiver;
                    if (stateListener != null) {
                        telephonyManager = (TelephonyManager)stateListener.telephonyManager;
                        // Flag 0 is LISTEN_NONE, which stops all telephony callbacks. The
                        // listener's call fields are then reset so no stale call data stays on the
                        // object.
                        telephonyManager.listen(stateListener, 0);
                        stateListener.stateCallback = null;
                        stateListener.incomingNumber = null;
                        stateListener.outgoingNumber = null;
                        stateListener.activeCallId = null;
                        stateListener.callState = 0;
                        this.receiver = null;
                    }

                    CallManager.setUseragent(null);
                    setState(disabledState);
                }
                return;
            case 1:
                this.enabled = enabled;
                if (enabled) {
                    // refreshState runs first so the state reflects the current SIM. The
                    // SIM_STATE_CHANGED receiver is registered once and kept until disable.
                    this.refreshState();
                    if (this.receiver == null) {
                        MultiplexReceiver m = new MultiplexReceiver(9, this);
                        this.receiver = m;

                        ReceiverRegistry.registerReceiver(RcsApplication.instance.getApplicationContext(), (MultiplexReceiver)this.receiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"), 2);
                    }
                } else {
                    if (this.receiver != null) {
                        RcsApplication.instance.getApplicationContext().unregisterReceiver((MultiplexReceiver)this.receiver);
                        this.receiver = null;
                    }

                    this.setState(disabledState);
                }
                return;
            case 2:
                this.enabled = enabled;
                Handler handler = this.handler;
                DelayedTask t = (DelayedTask)this.listener;
                // Any pending DelayedTask is removed first, so repeated enables leave one posted
                // and a disable cancels it.
                handler.removeCallbacks(t);
                ContentChangeObserver observer = (ContentChangeObserver)this.receiver;
                if (enabled) {
                    // The task runs 250 ms after enabling. The observer watches the contacts URI
                    // without its descendants.
                    this.handler.postDelayed(t, 250L);
                    RcsApplication.instance.getApplicationContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, observer);
                    this.setState(enabledState);
                } else {
                    RcsApplication.instance.getApplicationContext().getContentResolver().unregisterContentObserver(observer);
                    this.setState(disabledState);
                }
                return;
            default:
                this.enabled = enabled;
                // Screen 3 and any other value land here. Receivers are registered only if these
                // slots were filled beforehand.
                SystemStateReceiver restrictReceiver = (SystemStateReceiver)this.receiver;
                SystemStateReceiver dialerReceiver = (SystemStateReceiver)this.listener;
                if (enabled) {
                    Context c = RcsApplication.instance.getApplicationContext();
                    if (dialerReceiver != null) {
                        ReceiverRegistry.registerReceiver(c, dialerReceiver, new IntentFilter("android.telecom.action.DEFAULT_DIALER_CHANGED"), 2);
                    }

                    if (restrictReceiver != null) {
                        ReceiverRegistry.registerReceiver(c, restrictReceiver, new IntentFilter("android.net.conn.RESTRICT_BACKGROUND_CHANGED"), 2);
                    }

                    // Re-checks permissions with the welcome check, which depends on the enabled
                    // flag assigned above.
                    this.updateWizardState(true);
                } else {
                    // The state goes to DISABLED before the receivers are removed.
                    this.setState(disabledState);
                    if (dialerReceiver != null) {
                        RcsApplication.instance.getApplicationContext().unregisterReceiver(dialerReceiver);
                    }

                    if (restrictReceiver != null) {
                        RcsApplication.instance.getApplicationContext().unregisterReceiver(restrictReceiver);
                    }
                }
        }
    }

    @Override
    public void onResume() {
        // Screen 3 posts notification 1, pointing at the settings intent, while ACTIVE and while
        // the notifications_permission_engine profile value passes hasFlag with 1.
        // updateWizardState cancels notification 1 once nothing is missing.
        switch (this.screen) {
            case 3:
                if (this.state == ActiveState.ACTIVE && hasFlag((int) ProfileUtils.getLong(1L, "notifications_permission_engine"), 1)) {
                    this.showActivityNotification(this.getSettingsIntent(), this.getStringWithArg(2131886202, 2131886230), 1);
                }
            default:
        }
    }

    @Override
    public void updateUI() {
        // Screen 3 starts the permission settings from the application context only while ACTIVE.
        // isAllowed(-2) relies on this after re-checking.
        switch (this.screen) {
            case 3:
                if (this.state == ActiveState.ACTIVE) {
                    RcsApplication.instance.getApplicationContext().startActivity(this.getSettingsIntent());
                }
                return;
            default:
                super.updateUI();
        }
    }

    public void updateWizardState(boolean shouldShowWelcome) {
        // Does nothing while disabled. Without shouldShowWelcome, show stays false, and only
        // permissions and call redirection decide the state.
        if (this.enabled) {
            boolean show = false;
            if (shouldShowWelcome) {
                ApplicationSettings.isPermissionWizardShown();
                // The welcome prompt needs the wizard never marked shown, and at least one of
                // battery optimization, background data or roaming still failing.
                show = !ApplicationSettings.isPermissionWizardShown() && (!PermissionChecker.isBatteryOptimizationIgnored() || !PermissionChecker.isBackgroundDataAllowed() || !PermissionChecker.isMobileDataRoamingEnabled());
            }
            // The call-redirection prompt is dropped once the callRedirectionSkipped setting is
            // true.
            boolean promptForCallRedirection = Build.VERSION.SDK_INT >= 29 && PermissionChecker.isCallRedirectorRegistered() && !PermissionChecker.isSmsRoleHeld() && !ApplicationSettings.getBooleanSetting("callRedirectionSkipped", false);
            // The engine is ENABLED only when getMissingPermissions returns null and neither
            // prompt applies. The wizard is then marked shown, so later welcome checks stay false,
            // and notification 1 is cancelled. Any remaining gap makes the engine ACTIVE.
            if (PermissionChecker.getMissingPermissions() == null && !show && !promptForCallRedirection) {
                this.setState(ActiveState.ENABLED);
                ApplicationSettings.putBooleanSetting("PermissionWizardShown", true);
                this.cancelNotification(1);
            } else {
                this.setState(ActiveState.ACTIVE);
            }
        }
    }

    /**
     * Builds the screen-2 engine. Its DelayedTask 7 and its ContentChangeObserver of kind 5, bound
     * to this engine's handler, are created once here and reused by every enable and disable.
     */
    public AutoconfigState() {
        super();
        screen = 2;
        this.listener = new DelayedTask(7);
        this.receiver = new ContentChangeObserver(this, this.handler, 5);
    }

    /** The IMSI sent with the configuration request: same as {@link #getSubscriberId()}. */
    public static String getImsi() {
        return getSubscriberId();
    }

    /** Same as {@link #getPhoneNumber()}. */
    public static String getDeviceNumber() {
        return getPhoneNumber();
    }
}
