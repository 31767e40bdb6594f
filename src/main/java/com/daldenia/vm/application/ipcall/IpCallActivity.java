/*
 * Runs the full-screen IP call screen. It is launched with an optional number to dial, and it
 * places that call once the user agent is registered; until then it waits for service-state
 * broadcasts, with a 5-second timeout. It then swaps fragments between a one-call layout and a
 * two-call layout as CallManager reports changes through the CallbackHandler methods. layoutState
 * remembers which layout is shown so repeated updates skip needless transactions, and pendingTask
 * holds at most one delayed finish. A proximity wake lock is used where the platform supports that
 * level; otherwise a proximity fragment is added, and its uiVisible flag follows whether a call is
 * active or incoming.
 */
package com.daldenia.vm.application.ipcall;

import com.daldenia.vm.application.R;

import app.compat.ContextColors;
import app.compat.ReceiverRegistry;

import app.ipcall.CallControlsFragmentBase;
import app.ipcall.CallWindowHelper;
import app.ipcall.DelayedTask;
import app.ipcall.IpCallActivityTask;
import app.ipcall.IpCallDialogFragment;
import app.ipcall.IpCallFragment;
import app.ipcall.IpCallHost;
import app.ipcall.IpCallProximityFragment;
import app.ipcall.IpCallReceiver;
import app.ipcall.CallerNameFragment;
import app.ipcall.ProxyActionTask;
import app.ipcall.SplashExitListener;

import app.wakelock.WakeLockHelper;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.daldenia.vm.application.RcsApplication;

import app.ui.base.ToolbarActivity;

import app.intents.ConversationIntents;

import app.engine.AppModel;
import app.engine.CallAudioManager;
import app.engine.CallManager;
import app.engine.CallbackHandler;
import app.engine.UserAgentManager;

import app.calls.CallMethod;

import app.call.ScreenOffDetector;

import app.rcs.ConfigUtils;

import app.phone.PhoneNumberFormatter;

import app.ui.toast.ToastHelper;

public class IpCallActivity extends ToolbarActivity implements CallbackHandler, IpCallHost {

    /**
     * Read once when the class loads. When true, handleCallEnd falls back to a GSM call instead of
     * showing the error toast.
     */
    public static final boolean resourceFlag;

    /**
     * The number to dial, taken from the launch intent. While it is non-empty, a call is still to
     * be placed, and updateLayout does not finish the screen even though no call exists yet.
     * handleCallEnd sets it to null after its attempt.
     */
    public String msisdn;

    /**
     * Posted 5 seconds after onCreate starts waiting for registration. handleCallEnd and onDestroy
     * remove it, so it cannot run after the call was placed or after the screen is gone.
     */
    public final IpCallActivityTask timeoutTask;

    /**
     * 0 means no layout has been applied yet, 1 the primary layout and 2 the secondary layout.
     * updateLayout compares against it so a fragment transaction runs only when the layout
     * changes.
     */
    public int layoutState;

    /**
     * The conference management panel found in the content layout. onBackPressed closes it before
     * finishing when it is visible.
     */
    public IpCallManagementFragment managementFragment;

    /**
     * Created only when isProximityLockSupported is true and null otherwise, so every acquire and
     * release site checks it for null.
     */
    public WakeLockHelper proximityLock;

    /**
     * The screen on/off receiver, registered in onCreate and unregistered and cleared in
     * onDestroy.
     */
    public IpCallReceiver screenReceiver;

    /**
     * Set only while waiting for the user agent to register. handleCallEnd and onDestroy
     * unregister it and clear it.
     */
    public IpCallReceiver serviceStateReceiver;

    /**
     * At most one delayed-finish task exists at a time. scheduleDelayedFinish returns early while
     * this is non-null, and handleCallEnd finishes at once only when it is null.
     */
    public IpCallActivityTask pendingTask;

    public IpCallActivity() {
        this.layoutState = 0;
        this.pendingTask = null;
        this.timeoutTask = new IpCallActivityTask(this, 0);
    }

    static {
        resourceFlag = ConfigUtils.getAppResources().getBoolean(2131034137);
    }

    @Override
    public final void onCreate(final Bundle state) {
        super.onCreate(state);
        RcsApplication.instance.getClass();
        System.currentTimeMillis();
        this.setContentView(2131558564);
        this.getIntent().getAction();
        // An answer action in the launch intent answers the incoming call before any layout is
        // chosen.
        if ("za.co.rain.raintalk.ACTION_ANSWER_CALL".equals((Object) this.getIntent().getAction())) {
            CallManager.answerCall();
        }
        final Window w = this.getWindow();
        w.addFlags(6815872);
        if (Build.VERSION.SDK_INT >= 27) {
            CallWindowHelper.enableShowWhenLocked(this);
            CallWindowHelper.enableTurnScreenOn(this);
        }
        this.screenReceiver = new IpCallReceiver(this, 0);
        final IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        ReceiverRegistry.registerReceiver(this, this.screenReceiver, filter, 2);
        final Window window = this.getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(ContextColors.getColor(this, 2131100040));
        if (ConfigUtils.getAppResources().getBoolean(2131034161)) {
            window.getDecorView().setSystemUiVisibility(8192);
        }
        // A non-empty number means an outgoing call must be placed. If the user agent is already
        // registered, it is placed immediately. Otherwise it is placed after a service-state or
        // connectivity broadcast reaches serviceStateReceiver, with timeoutTask posted as a
        // 5-second limit.
        this.msisdn = this.getIntent().getStringExtra("msisdn_extra");
        if (!TextUtils.isEmpty(this.msisdn)) {
            if (UserAgentManager.isRegistered()) {
                this.handleCallEnd(true);
            } else {
                this.serviceStateReceiver = new IpCallReceiver(this, 1);
                final IntentFilter filter2 = new IntentFilter("za.co.rain.raintalk.SERVICE_STATE_CHANGED");
                filter2.addAction("za.co.rain.raintalk.CONNECTIVITY_UPDATED");
                ConversationIntents.registerReceiver(this.serviceStateReceiver, filter2);
                this.handler.postDelayed((Runnable) this.timeoutTask, 5000L);
                this.handler.post((Runnable) new DelayedTask(0));
            }
        }
        this.managementFragment = (IpCallManagementFragment) this.getSupportFragmentManager().findFragmentById(2131362500);
        // Platforms that support the wake-lock level use the proximity lock; the rest get an
        // IpCallProximityFragment. The fragment is added only when none is found by container id,
        // so a recreated activity does not add a second one.
        if (this.isProximityLockSupported()) {
            this.proximityLock = new WakeLockHelper(32, "example.vm:ProximityLock");
        } else {
            final IpCallProximityFragment ipCallProximityFragment = (IpCallProximityFragment) this.getSupportFragmentManager().findFragmentById(2131362508);
            if (ipCallProximityFragment == null) {
                final IpCallProximityFragment ipCallProximityFragment2 = new IpCallProximityFragment();
                final FragmentManager fragmentManager = this.getSupportFragmentManager();
                fragmentManager.getClass();
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(2131362508, (Fragment) ipCallProximityFragment2, null);
                transaction.commit();
            }
        }
        // Devices for which isNotAffectedDevice is false take the lock here and hold it until
        // onDestroy. All other devices take it in onStart and drop it in onStop.
        if (!isNotAffectedDevice() && this.isProximityLockSupported()) {
            final WakeLockHelper proximityLock = this.proximityLock;
            if (proximityLock != null) {
                proximityLock.acquire();
            }
        }
    }

    // False on Samsung SM-G92x devices.
    public static boolean isNotAffectedDevice() {
        // Any manufacturer other than the named one returns true without checking the model. A
        // matching manufacturer with a model whose lowercase form contains "sm-g92" makes both
        // sides of the or false, so the result is false.
        return !Build.MANUFACTURER.equalsIgnoreCase("samsung") || !Build.MODEL.toLowerCase().contains("sm-g92");
    }

    public final boolean isProximityLockSupported() {
        // Returns false when the power service is unavailable, and callers then use the proximity
        // fragment instead of the lock.
        final PowerManager powerManager = (PowerManager) this.getSystemService("power");
        return powerManager != null && powerManager.isWakeLockLevelSupported(32);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both posted tasks are removed so neither the timeout nor a delayed finish runs against a
        // destroyed activity.
        this.handler.removeCallbacks((Runnable) this.timeoutTask);
        if (this.pendingTask != null) {
            this.handler.removeCallbacks((Runnable) this.pendingTask);
            this.pendingTask = null;
        }
        if (this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }
        if (this.serviceStateReceiver != null) {
            ConversationIntents.unregisterReceiver(this.serviceStateReceiver);
        }
        this.serviceStateReceiver = null;
        // Releases the lock taken in onCreate on devices where isNotAffectedDevice is false. On
        // the other devices it was already released in onStop.
        if (!isNotAffectedDevice()) {
            final WakeLockHelper proximityLock = this.proximityLock;
            if (proximityLock != null) {
                proximityLock.release();
            }
        }
        // Pairs with the addCallback call in onStart.
        CallManager.removeCallback(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered on every start, so CallManager can then drive onCallStateChanged, onEvent and
        // the other callback methods while the screen is visible.
        CallManager.addCallback(this);
        if (isNotAffectedDevice() && this.isProximityLockSupported()) {
            final WakeLockHelper proximityLock = this.proximityLock;
            if (proximityLock != null) {
                proximityLock.acquire();
            }
        }
        if (Build.VERSION.SDK_INT >= 31) {
            this.getSplashScreen().setOnExitAnimationListener(new SplashExitListener());
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (isNotAffectedDevice()) {
            final WakeLockHelper proximityLock = this.proximityLock;
            if (proximityLock != null) {
                proximityLock.release();
            }
        }
    }

    @Override
    public final void setState(final int n) {
    }

    @Override
    public final void onEvent(final String dtmf, final String callId) {
        // Both the DTMF string and the call id must be non-empty. The dialog receives them as
        // arguments and is shown under a fixed tag.
        if (!TextUtils.isEmpty((CharSequence) dtmf) && !TextUtils.isEmpty((CharSequence) callId)) {
            final Bundle bundle = new Bundle();
            bundle.putString("za.co.rain.raintalk.ipcall_dtmf_str", dtmf);
            bundle.putString("za.co.rain.raintalk.ipcall_call_id", callId);
            final IpCallDialogFragment ipCallDialogFragment = new IpCallDialogFragment();
            ipCallDialogFragment.setArguments(bundle);
            ipCallDialogFragment.show(this.getSupportFragmentManager(), "DTMF-pending-dialog");
        }
    }

    @Override
    public final void onCallStateChanged() {
        // Example: the last call ends while the screen is resumed and no call is pending, so the
        // finish is delayed by 1200 ms. If the screen is not resumed, or a call is pending, the
        // task finishes at once. In both cases the method carries on, and the isFinishing check
        // keeps updateLayout from rebuilding fragments after an immediate finish.
        final Lifecycle.State currentState = this.getLifecycle().getCurrentState();
        final int callCount = CallManager.getCallCount();
        this.isFinishing();
        final Lifecycle.State resumed = Lifecycle.State.RESUMED;
        if (callCount == 0) {
            if (currentState == resumed && CallManager.pendingCall == null) {
                this.scheduleDelayedFinish(1200);
            } else {
                this.finishAndRemoveTask();
            }
        }
        if (currentState == resumed) {
            this.updateProximityFragment();
            if (!this.isFinishing()) {
                this.updateLayout();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the open dialpad first, then a visible management panel. Only when neither
        // is open does it finish, through scheduleDelayedFinish with no delay, so a finish already
        // queued is not duplicated.
        final IpCallFragment ipCallFragment = (IpCallFragment) this.findFragmentByTag("PrimaryFragment");
        if (ipCallFragment != null && ipCallFragment.overlay.isDialpadOpen()) {
            ipCallFragment.hideOverlay();
            return;
        }
        final IpCallManagementFragment managementFragment = this.managementFragment;
        if (managementFragment != null && managementFragment.isVisible()) {
            managementFragment.hideLayout();
            return;
        }
        this.scheduleDelayedFinish(0);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The volume keys always return true, so the event is consumed. During a call they step
        // the chosen stream by one; otherwise the call audio is reset.
        if (keyCode == 25) {
            // Volume down
            final CallAudioManager callAudio = CallManager.callAudio;
            if (callAudio != null) {
                if (callAudio.isInCall()) {
                    final CallAudioManager current = CallManager.callAudio;
                    // The stream that is adjusted depends on whether the audio manager has a
                    // ringer.
                    final int stream = current.ringer == null ? 0 : 2;
                    current.audioManager.adjustStreamVolume(stream, -1, 1);
                } else {
                    CallManager.callAudio.reset();
                }
            }
        } else if (keyCode == 24) {
            // Volume up
            final CallAudioManager callAudio = CallManager.callAudio;
            if (callAudio != null) {
                if (callAudio.isInCall()) {
                    final CallAudioManager current = CallManager.callAudio;
                    final int stream = current.ringer == null ? 0 : 2;
                    current.audioManager.adjustStreamVolume(stream, 1, 1);
                } else {
                    CallManager.callAudio.reset();
                }
            }
        } else if (!super.onKeyDown(keyCode, event)) {
            return false;
        }
        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        final Lifecycle.State currentState = this.getLifecycle().getCurrentState();
        // Leaving the foreground resets the call audio whenever CallManager has one.
        final CallAudioManager callAudio = CallManager.callAudio;
        if (callAudio != null) {
            callAudio.reset();
        }
    }

    @Override
    public final void onResume() {
        final int unusedCode = ScreenOffDetector.UNUSED_CODE;
        // Read before super.onResume. When the screen is not interactive, the layout and proximity
        // updates are skipped.
        final boolean interactive = ((PowerManager) RcsApplication.requireSystemService("power")).isInteractive();
        final Lifecycle.State currentState = this.getLifecycle().getCurrentState();
        super.onResume();
        if (interactive) {
            this.updateLayout();
            this.updateProximityFragment();
        }
    }

    /**
     * Only the fragment fallback needs this. uiVisible becomes true while a call is active or
     * incoming, and false otherwise.
     */
    public final void updateProximityFragment() {
        if (!this.isProximityLockSupported()) {
            final IpCallProximityFragment ipCallProximityFragment = (IpCallProximityFragment) this.getSupportFragmentManager().findFragmentById(2131362508);
            if (ipCallProximityFragment != null) {
                ipCallProximityFragment.uiVisible = CallManager.hasActiveCall() || CallManager.hasIncomingCall();
            }
        }
    }

    /**
     * Has three outcomes. With no active call and no number left to dial, it schedules a 1200 ms
     * finish. With more than one call and no waiting call, it shows the secondary layout. Anything
     * else, such as a single call or two calls where one is waiting, shows the primary layout.
     */
    public final void updateLayout() {
        if (this.isFinishing()) {
            return;
        }
        if (!CallManager.hasActiveCall() && TextUtils.isEmpty((CharSequence) this.msisdn)) {
            this.scheduleDelayedFinish(1200);
        } else if (CallManager.getCallCount() > 1 && CallManager.waitingCall == null) {
            if (this.layoutState != 2) {
                this.showSecondaryLayout();
            }
            this.layoutState = 2;
        } else {
            if (this.layoutState != 1) {
                this.showPrimaryLayout();
            }
            this.layoutState = 1;
        }
    }

    /**
     * Reuses the primary fragment or creates one carrying the number as an argument. One
     * transaction then shows or adds it, hides the secondary and content fragments, and runs a
     * ProxyActionTask on the content fragment after commit.
     */
    public final void showPrimaryLayout() {
        Fragment primary = this.findFragmentByTag("PrimaryFragment");
        if (primary == null) {
            final String msisdn = this.msisdn;
            primary = new IpCallFragment();
            if (!TextUtils.isEmpty((CharSequence) msisdn)) {
                final Bundle bundle = new Bundle();
                bundle.putString("msisdn_extra", msisdn);
                primary.setArguments(bundle);
            }
        }
        Fragment fragment2 = this.findFragmentByTag("SecondaryFragment");
        final CallControlsFragmentBase callControlsFragmentBase = this.findFragmentByTag("ContentFragment");
        primary.isAdded();
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.getClass();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (primary.isAdded()) {
            transaction.show(primary);
        } else {
            transaction.add(2131362512, primary, "PrimaryFragment");
        }
        if (fragment2 != null && fragment2.isAdded()) {
            transaction.hide(fragment2);
        }
        if (callControlsFragmentBase != null && callControlsFragmentBase.isAdded()) {
            transaction.hide((Fragment) callControlsFragmentBase);
            transaction.runOnCommit(new ProxyActionTask(callControlsFragmentBase, 0));
        }
        // Fade animations are set only when another fragment was found that may be swapped out.
        if (callControlsFragmentBase != null || fragment2 != null) {
            transaction.setCustomAnimations(R.anim.fragment_fade_in_short, R.anim.fragment_fade_out_short, 0, 0);
        }
        transaction.commit();
    }

    /**
     * Uses the same reuse-or-create steps as showPrimaryLayout. The caller-name fragment is also
     * shown or added in its own container beside the primary fragment, and fading is always set.
     */
    public final void showSecondaryLayout() {
        Fragment primary = this.findFragmentByTag("PrimaryFragment");
        if (primary == null) {
            final String msisdn = this.msisdn;
            primary = new IpCallFragment();
            if (!TextUtils.isEmpty((CharSequence) msisdn)) {
                final Bundle bundle = new Bundle();
                bundle.putString("msisdn_extra", msisdn);
                primary.setArguments(bundle);
            }
        }
        Fragment calls = this.findFragmentByTag("SecondaryFragment");
        if (calls == null) {
            calls = (Fragment) new CallerNameFragment();
        }
        final CallControlsFragmentBase callControlsFragmentBase = this.findFragmentByTag("ContentFragment");
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.getClass();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.fragment_fade_in_short, R.anim.fragment_fade_out_short, 0, 0);
        if (primary.isAdded()) {
            transaction.show(primary);
        }
        else {
            transaction.add(2131362512, primary, "PrimaryFragment");
        }
        if (calls.isAdded()) {
            transaction.show(calls);
        }
        else {
            transaction.add(2131362540, calls, "SecondaryFragment");
        }
        if (callControlsFragmentBase != null && callControlsFragmentBase.isAdded()) {
            transaction.hide((Fragment) callControlsFragmentBase);
            transaction.runOnCommit(new ProxyActionTask(callControlsFragmentBase, 1));
        }
        transaction.commit();
    }

    /**
     * Places the outgoing call to msisdn at most once. Past the early return, msisdn is cleared
     * whatever the outcome, so later calls return immediately.
     */
    public final void handleCallEnd(final boolean allowIpCall) {
        this.isFinishing();
        this.handler.removeCallbacks((Runnable) this.timeoutTask);
        if (this.isFinishing() || TextUtils.isEmpty((CharSequence) this.msisdn)) {
            return;
        }
        // If a call with this number already exists it is not dialled again, and only the cleanup
        // below runs.
        if (!CallManager.hasCallWith(this.msisdn)) {
            boolean useGsm;
            // GSM is chosen when the controller prefers or forces it, or when its call method is
            // GSM.
            if (AppModel.callController.isGsmCallPreferred() || AppModel.callController.isGsmCallForced() || AppModel.callController.callMethod == CallMethod.CALL_METHOD_GSM) {
                useGsm = true;
            }
            else {
                useGsm = false;
            }
            final boolean resourceFlag = IpCallActivity.resourceFlag;
            // Example: with allowIpCall true, IP calls possible and no GSM choice, an IP call is
            // tried. A null result from startCall falls back the same way as the branch below. If
            // resourceFlag and useGsm are both false, a toast is shown instead of dialling.
            if (allowIpCall && CallManager.canStartIpCall() && !useGsm) {
                if (CallManager.startCall(PhoneNumberFormatter.format(this.msisdn), this.msisdn, true, false) == null) {
                    // The IP call could not be started: fall back to a GSM call or show an error.
                    if (resourceFlag || useGsm) {
                        CallManager.startGsmCall(this.msisdn);
                    }
                    else {
                        ToastHelper.show(this, 2131886511);
                    }
                    // Finishes at once unless a delayed finish is already queued.
                    if (this.pendingTask == null) {
                        this.finishAndRemoveTask();
                    }
                }
            }
            else {
                if (resourceFlag || useGsm) {
                    CallManager.startGsmCall(this.msisdn);
                }
                else {
                    ToastHelper.show(this, 2131886511);
                }
                if (this.pendingTask == null) {
                    this.finishAndRemoveTask();
                }
            }
        }
        this.msisdn = null;
        if (this.serviceStateReceiver != null) {
            ConversationIntents.unregisterReceiver(this.serviceStateReceiver);
        }
        this.serviceStateReceiver = null;
    }
    
    /**
     * Example: a back press posts a 0 ms finish. A call-state change just after it finds
     * pendingTask set and posts nothing, so only one finish is ever queued.
     */
    public final void scheduleDelayedFinish(final int delayMillis) {
        if (this.pendingTask != null) {
            return;
        }
        this.pendingTask = new IpCallActivityTask(this, 1);
        this.handler.postDelayed((Runnable) this.pendingTask, (long) delayMillis);
    }
    
    /** The calls changed (CallManager), or the model asks the screen to update. */
    @Override
    public final void reset() {
        this.onCallStateChanged();
    }

    /** True while the call screen is in front (CallManager.isCallUiShown). */
    @Override
    public final boolean isActive() {
        // True only in the RESUMED state; a started but paused screen returns false.
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** The call screen can always be shown. */
    @Override
    public final boolean isReady() {
        return true;
    }

    /** The fragment with the tag, whatever its type. */
    public final Fragment findFragment(final String tag) {
        return this.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Shows the held call's name above the call in front. */
    public final void showSecondaryCall() {
        this.layoutState = 2;
        this.showSecondaryLayout();
    }

    /** Lays the screen out again for the calls there are. */
    public final void updateScreenState() {
        this.updateLayout();
    }

    /** The video call ended: back to the voice call layout, or finish. */
    public final void endVideoCall() {
        this.layoutState = 0;
        this.updateLayout();
    }

    /** The call view was tapped during a call: the controls come back. */
    public final void onCallClickedInCall() {
        this.updateLayout();
    }

    /** The call view was tapped with no call: the number is dialled again. */
    public final void onCallClickedIdle() {
        this.handleCallEnd(true);
    }

    /**
     * Returns null when no fragment has the tag. A tagged fragment that is not a
     * CallControlsFragmentBase makes the cast throw ClassCastException; findFragment returns the
     * fragment without a cast.
     */
    public final CallControlsFragmentBase findFragmentByTag(final String tag) {
        return (CallControlsFragmentBase) this.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public final boolean isBackgroundListener() {
        return false;
    }

    @Override
    public final boolean isForegroundListener() {
        return true;
    }
}
