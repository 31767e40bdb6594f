/*
 * Runs one of two checks chosen by type. Type 0 compares the SIM operator with an allowed MCC/MNC
 * list and checks carrier privileges; type 1 watches VoLTE readiness. setEnabled starts each
 * check, through a broadcast receiver for SIM and default-subscription changes or a subscription
 * listener, and both paths reach refreshSimState or refreshVolteState. Those set ACTIVE when there
 * is a problem and ENABLED when there is none. While ACTIVE, getUiModel builds the error page,
 * onResume posts notification 2 through an EngineActionReceiver whose tap re-enters updateUI and
 * onResume, and onReset reports the problem tag with the SIM operator.
 */
package app.engine;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import app.compat.ReceiverRegistry;
import app.inapp.MultiplexReceiver;
import app.inapp.PendingAction;
import app.rcs.ConfigUtils;
import app.rcs.ProfileUtils;
import app.setup.PageMode;
import app.setup.PageModel;
import app.ui.base.TaskRunnable;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import app.helpers.CallStateHelper;
import app.common.ButtonConfig;

import java.util.ArrayList;
import java.util.HashSet;

public final class SimEngine extends BaseEngine {
    /**
     * Only 0 and 1 behave consistently: the constructor sets up SIM fields for anything but 1,
     * while the other switches treat anything but 0 as VoLTE.
     */
    public final int type;

    // used by the SIM engine (type 0)
    public SimState simState;
    /**
     * Non-null only while a SIM problem notification may be shown; onResume returns early without
     * it.
     */
    public EngineActionReceiver simActionReceiver;
    public MultiplexReceiver multiplexReceiver;
    /**
     * Removed from the handler when the SIM engine is disabled.
     */
    public TaskRunnable terminationSimEngineTask;

    // used by the VoLTE detection engine (type 1)
    public SubscriptionChangeListener subscriptionChangedListener;
    public TelephonyManager telephonyManager;
    public SubscriptionManager subscriptionManager;
    public EngineActionReceiver volteActionReceiver;

    public SimEngine(int serviceCenter) {
        type = serviceCenter;
        switch (serviceCenter) {
            case 1:
                subscriptionChangedListener = new SubscriptionChangeListener(this);
                telephonyManager = (TelephonyManager) RcsApplication.requireSystemService("phone");
                subscriptionManager = (SubscriptionManager) RcsApplication.requireSystemService("telephony_subscription_service");
                return;
            default:
                terminationSimEngineTask = new TaskRunnable(6, this);
                return;
        }
    }

    /**
     * Returns true only when the config flag is on, both isImsRegistered and isVolteAvailable come
     * back as Boolean.TRUE from CallStateHelper.invokeMethod, and the SDK is 28 or lower. A null
     * from either call, or any newer SDK, gives false.
     */
    public static boolean isVolteReady() {
        boolean volteEnabled = ConfigUtils.getResources2().getBoolean(2131034157);
        if (volteEnabled) {
            Boolean isimsRegistered = (Boolean) CallStateHelper.invokeMethod(CallStateHelper.getTelephonyManager(), "isImsRegistered");
            if (isimsRegistered != null && isimsRegistered && Build.VERSION.SDK_INT <= 28) {
                // the manufacturer check does not change the result
                if (!Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                    Build.MANUFACTURER.equalsIgnoreCase("zte");
                }
                Boolean isVolteAvailable = (Boolean) CallStateHelper.invokeMethod(CallStateHelper.getTelephonyManager(), "isVolteAvailable");
                return isVolteAvailable != null && isVolteAvailable;
            }
        }
        return false;
    }

    /**
     * Cancels notification 2 even when no receiver is held.
     */
    public void clearVolteReceiver() {
        if (volteActionReceiver != null) {
            RcsApplication.instance.getApplicationContext().unregisterReceiver(volteActionReceiver);
            volteActionReceiver = null;
        }
        cancelNotification(2);
    }

    public void refreshSimState() {
        SimState state;
        TelephonyManager tm = CallStateHelper.getTelephonyManager();
        String simOperator = tm.getSimOperator();
        // An empty or null operator string means no SIM is readable.
        if (TextUtils.isEmpty(simOperator)) {
            state = SimState.NO_SIM;
        } else {
            // Parses the allowed pairs once and caches them in a static field; if parsing gives
            // null, the check below lets every operator through.
            if (ConfigUtils.allowedMccMncPairs == null) {
                ConfigUtils.allowedMccMncPairs = ConfigUtils.parseMccMncPairs(ConfigUtils.getResources2().getStringArray(2130903055));
            }
            ArrayList<Pair<String, String>> arServiceCenter = ConfigUtils.allowedMccMncPairs;
            // Pair equality compares both parts, so the operator must match an allowed MCC and MNC
            // exactly.
            Pair<String, String> serviceCenter = CallStateHelper.toOperatorPair(simOperator);
            if (arServiceCenter == null || arServiceCenter.contains(serviceCenter)) {
                CallStateHelper.resetCarrierCache();
                SubscriptionManager.getDefaultSubscriptionId();
                CallStateHelper.setVolteFlag(true);
                CallStateHelper.setVolteFlag(false);
                // When the config flag requires carrier privileges and the app lacks them, the SIM
                // counts as CARRIER_PRIVILEGES instead of READY.
                state = ConfigUtils.getResources2().getBoolean(2131034158) && !tm.hasCarrierPrivileges() ? SimState.CARRIER_PRIVILEGES : SimState.READY;
            } else {
                state = SimState.INCORRECT_SIM;
            }
        }
        // Acts only on a change; simState starts null, so the first refresh always goes through.
        if (state != simState) {
            simState = state;
            switch (simState.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 4:
                    // The notification receiver is created only on the step out of ENABLED; from
                    // DISABLED, or when already ACTIVE without one, none is made here.
                    if (this.state == ActiveState.ENABLED && simActionReceiver == null) {
                        simActionReceiver = new EngineActionReceiver(this);
                    }
                    // A move to ACTIVE goes through setState; if the engine is already ACTIVE, the
                    // page and notification are refreshed directly so the new problem shows.
                    if (this.state != ActiveState.ACTIVE) {
                        setState(ActiveState.ACTIVE);
                        break;
                    } else {
                        updateUI();
                        onResume();
                        break;
                    }
                // This is the ordinal getUiModel logs as READY: it returns the engine to ENABLED
                // and drops the receiver and notification. Any ordinal not listed, such as 3,
                // updates simState without changing state.
                case 5:
                    setState(ActiveState.ENABLED);
                    clearSimReceiver();
                    updateUI();
                    break;
            }
        }
    }

    /**
     * Follows refreshSimState for VoLTE but without change detection: each call re-reads
     * isVolteReady and sets ACTIVE or ENABLED again, creating the VoLTE receiver only when leaving
     * ENABLED.
     */
    public void refreshVolteState() {
        isVolteReady();
        boolean volteReady = isVolteReady();
        if (volteReady) {
            if (state == ActiveState.ENABLED && volteActionReceiver == null) {
                volteActionReceiver = new EngineActionReceiver(this, (byte) 0);
            }
            if (state != ActiveState.ACTIVE) {
                setState(ActiveState.ACTIVE);
            } else {
                updateUI();
                onResume();
            }
        } else {
            setState(ActiveState.ENABLED);
            clearVolteReceiver();
            updateUI();
        }
    }

    @Override
    public void onReset() {
        switch (type) {
            case 0: {
                String tag;
                // Reads simState.ordinal(), so for type 0 this needs refreshSimState to have run,
                // as setEnabled(true) does.
                switch (simState.ordinal()) {
                    case 0:
                        tag = "sim_no_information";
                        break;
                    case 1:
                    case 2:
                        tag = "sim_wrong_sim";
                        break;
                    case 4:
                        tag = "sim_invalid_sim";
                        break;
                    default:
                        tag = null;
                        break;
                }
                TelephonyManager tm = CallStateHelper.getTelephonyManager();
                HashSet<String> operators = new HashSet<>();
                operators.add(tm.getSimOperator());
                // && binds before ||: a report goes out when the tag is non-null and new, or when
                // the operator set differs. Example: with the same operator and a tag going from
                // sim_wrong_sim to null, nothing is reported and this.tag keeps the old value.
                if (tag != null && !tag.equals(this.tag) || !operators.equals(this.listeners)) {
                    // Stores what was reported, so the next reset with the same values is skipped.
                    this.tag = tag;
                    this.listeners = operators;
                    Bundle bundle = new Bundle();
                    if (!operators.isEmpty()) {
                        bundle.putStringArrayList("simcard_mccmncs", new ArrayList<>(operators));
                    }
                    androidx.fragment.app.FileUtils.x(tag, bundle);
                }
                TextUtils.join("\n\t\t", operators);
                return;
            }
            default: {
                // For VoLTE the only problem tag is sim_wrong_sim, set when isVolteReady is true.
                String tag = null;
                if (isVolteReady()) {
                    tag = "sim_wrong_sim";
                }
                HashSet<String> operators = new HashSet<>();
                operators.add(telephonyManager.getSimOperator());
                if (tag != null && !tag.equals(this.tag) || !operators.equals(this.listeners)) {
                    this.tag = tag;
                    this.listeners = operators;
                    Bundle bundle = new Bundle();
                    if (!operators.isEmpty()) {
                        bundle.putStringArrayList("simcard_mccmncs", new ArrayList<>(operators));
                    }
                    androidx.fragment.app.FileUtils.x(tag, bundle);
                }
                TextUtils.join("\n\t\t", operators);
                return;
            }
        }
    }

    @Override
    public PageModel getUiModel() {
        switch (this.type) {
            case 0:
                // Returns null unless a SIM state is known and the engine is ACTIVE, that is,
                // showing a problem.
                if (this.simState == null || this.state != ActiveState.ACTIVE) {
                    RcsLog.w("SimpleSimEngine", "getUiPage SIM: %s, state: %s", this.simState, this.state);
                    return null;
                }
                PageModel model = new PageModel();
                model.mode = PageMode.ERROR;
                // Every SIM error page carries a third button that opens the system settings
                // screen.
                model.thirdButton = createAction(new Intent("android.settings.SETTINGS").setFlags(268435456), 2131886599);
                switch (simState.ordinal()) {
                    default:
                        RcsLog.e("SimpleSimEngine", "getUiPage %s", this.simState);
                        return null;
                    case 5:
                        RcsLog.e("SimpleSimEngine", "getUiPage in READY state!");
                        return null;
                    case 0:
                        model.title = getStringRes(2131886214);
                        model.message = getStringWithArg(2131886213, 2131886230);
                        // A null intent still makes a button; createAction passes it to
                        // PendingAction unchanged.
                        model.firstButton = createAction(null, 2131886532);
                        break;
                    case 1:
                    case 2:
                        model.title = getStringRes(2131886212);
                        model.message = getStringWithDefaults(2131886211);
                        // When createIntent returns null, the first button falls back to the
                        // no-SIM label with no intent; otherwise it carries that intent under a
                        // different label.
                        Intent bAllowedContained = createIntent(2130903056);
                        if (bAllowedContained == null) {
                            model.firstButton = createAction(null, 2131886532);
                            break;
                        } else {
                            model.firstButton = createAction(bAllowedContained, 2131886579);
                            break;
                        }
                    case 4:
                        model.title = getStringRes(2131886210);
                        model.message = getStringWithDefaults(2131886209);
                        Intent retryIntent = createIntent(2130903056);
                        if (retryIntent == null) {
                            model.firstButton = createAction(null, 2131886532);
                            break;
                        } else {
                            model.firstButton = createAction(retryIntent, 2131886579);
                            break;
                        }
                    }
                return model;
            default:
                if (this.state != ActiveState.ACTIVE) {
                    RcsLog.w("VoLTEDetectionEngine", "getUiPage state: %s", this.state);
                    return null;
                }
                // The VoLTE page is built only while isVolteReady still holds; otherwise null is
                // returned even when ACTIVE.
                if (isVolteReady()) {
                    PageModel volteModel = new PageModel();
                    volteModel.mode = PageMode.ERROR;
                    volteModel.title = getStringRes(2131886218);
                    volteModel.message = getStringRes(2131886217);
                    volteModel.firstButton = new ButtonConfig(0, new TaskRunnable(7, this), getStringRes(2131886604));
                    return volteModel;
                }
                break;
        }
        return null;
    }

    @Override
    public void setEnabled(boolean b) {
        switch(type) {
            case 0:
                this.enabled = b;
                if (b) {
                    // State is refreshed before the receiver is registered, so simState is set by
                    // the time any broadcast or onReset reads it.
                    refreshSimState();
                    // Registered once; a second enable keeps the existing receiver. The filter
                    // covers SIM state changes and default data and voice subscription changes.
                    if (this.multiplexReceiver == null) {
                        this.multiplexReceiver = new MultiplexReceiver(13, this);
                        IntentFilter intentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
                        intentFilter.addAction("android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED");
                        intentFilter.addAction("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
                        ReceiverRegistry.register(RcsApplication.instance.getApplicationContext(), multiplexReceiver, intentFilter, 2);
                        return;
                    }
                } else {
                    if (multiplexReceiver != null) {
                        // The pending termination task is removed before unregistering, so it does
                        // not run after the engine is disabled.
                        handler.removeCallbacks(terminationSimEngineTask);
                        RcsApplication.instance.getApplicationContext().unregisterReceiver(multiplexReceiver);
                        multiplexReceiver = null;
                    }
                    setState(ActiveState.DISABLED);
                    return;
                } 
                break;
            default:
                this.enabled = b;
                if (b) {
                    refreshVolteState();
                    // The listener is added after the first refresh; disabling removes it before
                    // setting DISABLED.
                    subscriptionManager.addOnSubscriptionsChangedListener(subscriptionChangedListener);
                } else {
                    subscriptionManager.removeOnSubscriptionsChangedListener(subscriptionChangedListener);
                    setState(ActiveState.DISABLED);
                }
            break;
        }
    }

    /**
     * The label comes from the string resource; the intent, which may be null, is wrapped in a
     * PendingAction together with this engine.
     */
    public ButtonConfig createAction(Intent intent, int stringResId) {
        String action = getStringRes(stringResId);
        return new ButtonConfig(0, new PendingAction(this, 29, intent), action);
    }

    @Override
    public void onResume() {
        String message;
        switch(type) {
            case 0:
                // No receiver means no notification is wanted for the current state.
                if (this.simActionReceiver == null) {
                    return;
                }
                switch (simState.ordinal()) {
                    case 0:
                        message = BaseEngine.getStringWithArg(2131886213, 2131886230);
                        break;
                    case 1:
                    case 2:
                        message = getStringWithDefaults(2131886211);
                        break;
                    case 4:
                        message = getStringWithDefaults(2131886209);
                        break;
                    default:
                        RcsLog.e("SimpleSimEngine", "updateNotification unhandled state: %s", this.simState);
                        message = null;
                        break;
                }
                // Each SIM ordinal has its own bit in the notifications_sim_engine profile value:
                // ordinal 4 tests 1 << 4 = 16, and ordinal 0 tests 1. With the bit off or no
                // message, the receiver and notification are cleared instead.
                if (message == null || !hasFlag((int) ProfileUtils.getLong(1023L, "notifications_sim_engine"), 1 << simState.ordinal())) {
                    clearSimReceiver();
                    return;
                }
                showNotification(this.simActionReceiver.createPendingIntent(RcsApplication.instance.getApplicationContext()), message, 2);
                return;
            default:
                if (volteActionReceiver != null) {
                    // VoLTE tests the value 8 (1 << 3) in the same profile setting and re-checks
                    // isVolteReady before posting; otherwise it clears its receiver and
                    // notification.
                    if (isVolteReady() && hasFlag((int) ProfileUtils.getLong(1023L, "notifications_sim_engine"), 8)) {
                        showNotification(volteActionReceiver.createPendingIntent(RcsApplication.instance.getApplicationContext()), getStringRes(2131886217), 2);
                    } else {
                        clearVolteReceiver();
                    }
                }
                break;
        }
    }

    /**
     * The SIM and VoLTE notifications both use id 2, so clearing either one cancels whatever
     * notification 2 is showing.
     */
    public void clearSimReceiver() {
        if (this.simActionReceiver != null) {
            RcsApplication.instance.getApplicationContext().unregisterReceiver(this.simActionReceiver);
            this.simActionReceiver = null;
        }
        cancelNotification(2);
    }
}
