/*
 * Drives a background state machine for the user agent. setEnabled hooks the activity lifecycle
 * and call callbacks, and transitionTo steps backgroundState from 1 (foreground) through 2 to 6
 * while the app stays in the background. Each step does its work and posts a StateChangeRunnable
 * on the handler, which requests the next step after the profile timeout. When a step's feature is
 * off or its delay is zero, it falls straight through to the next step instead. Every transition
 * first cancels all five pending runnables, so at most one timer is pending at any time.
 */
package app.engine;

import android.app.Application;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;
import lifecycle.LifecycleCallbacks;
import app.rcs.ProfileUtils;
import app.util.ArrayFactory;

import java.util.HashSet;

public final class BackgroundEngine extends BaseEngine {
    // background state, 1 is foreground
    public int backgroundState;
    /**
     * Tracked activities. tryEnterClosing needs this set to be empty, and tryEnterWaiting needs
     * exactly one entry.
     */
    public final HashSet activities = new HashSet();
    public final ActivityStateListener lifecycleListener = new ActivityStateListener(this);

    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(2, this);

    /**
     * One runnable per step, each built with a fixed selector that StateChangeRunnable maps to the
     * next requested state. Keeping single instances lets transitionTo cancel them by identity.
     */
    public final StateChangeRunnable onBackgroundTimeout = new StateChangeRunnable(this, 0);
    public final StateChangeRunnable onImTimeout = new StateChangeRunnable(this, 1);
    public final StateChangeRunnable onUnregisterTimeout = new StateChangeRunnable(this, 2);
    public final StateChangeRunnable onDisconnectTimeout = new StateChangeRunnable(this, 3);
    public final StateChangeRunnable onResumeTimeout = new StateChangeRunnable(this, 4);

    /**
     * Reads background_statechange_timeout in seconds (default 2) and returns milliseconds, so the
     * default gives 2000. A value of zero or less makes the background step skip its timer.
     */
    public static long getBackgroundTimeout() {
        int timeoutSeconds = (int) ProfileUtils.getLong(2L, "background_statechange_timeout");

        return (long) timeoutSeconds * 1000;
    }

    /**
     * Requests the closing transition only when no activity is tracked and no call is active;
     * otherwise the state is left unchanged.
     */
    public static void tryEnterClosing(BackgroundEngine eng) {
        if ((eng.activities.isEmpty()) && (CallManager.getCallCount() == 0)) {
            eng.transitionTo(2);
        }

    }

    /**
     * Requests the waiting transition when exactly one activity is tracked or at least one call is
     * active.
     */
    public static void tryEnterWaiting(BackgroundEngine eng) {
        if ((eng.activities.size() == 1) || (CallManager.getCallCount() > 0)) {
            eng.transitionTo(1);
        }
    }

    public final void enterForeground() {
        // Does nothing when the state is already foreground (1).
        if (this.backgroundState != 1) {
            // States 5 and 6 are set at and after the step that may shut the connection down. So
            // only leaving them resets the connection, and then only when
            // shutdown_connection_in_background is on.
            boolean needsResume = ((this.backgroundState == 5) || (this.backgroundState == 6));
            this.backgroundState = 1;
            // backgroundState becomes 1 either way. The user agent is reconfigured only when
            // keep_active_in_background is positive, which is the same condition setEnabled uses
            // to hook the callbacks.
            int maxTime = (int) ProfileUtils.getLong(0L, "keep_active_in_background");
            if (maxTime > 0) {
                RcsUseragent useragent = UserAgentManager.getUseragent();

                if (useragent != null) {
                    useragent.setImInactivityTimeout(-1); // keep-alive
                    if (ProfileUtils.getBoolean("shutdown_connection_in_background", false)) {
                        if (needsResume) {
                            useragent.resetConnection();
                        }
                    }
                    // Turns registration back on, which the unregister step may have disabled.
                    useragent.setRegistrationEnabled(true);
                } else {
                    RcsLog.e("BackgroundEngine", "enterForeground NULL UA!");
                }
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Application app = RcsApplication.instance;
        // Runs on both enable and disable, and it cancels any pending timer before the callbacks
        // are hooked or unhooked.
        transitionTo(6);

        if (enabled) {
            int maxBgTime = (int) ProfileUtils.getLong(0L, "keep_active_in_background");
            // The callbacks are registered only when keep_active_in_background is positive. With a
            // zero value, lifecycle and call events do not drive this engine.
            if (maxBgTime > 0) {
                app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
                CallManager.addListener(this.lifecycleListener);
            }

            setState(ActiveState.ENABLED);
        } else {
            // Unregistering runs whatever the profile value, whether or not the listeners were
            // added.
            CallManager.removeListener(this.lifecycleListener);
            app.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            setState(ActiveState.DISABLED);
        }
    }

    public final void transitionTo(int state) {
        // Cancels every pending step first so a stale timer cannot fire after this transition. The
        // recursive calls below cancel again before the next step.
        this.handler.removeCallbacks(this.onBackgroundTimeout);
        this.handler.removeCallbacks(this.onImTimeout);
        this.handler.removeCallbacks(this.onUnregisterTimeout);
        this.handler.removeCallbacks(this.onDisconnectTimeout);
        this.handler.removeCallbacks(this.onResumeTimeout);
        // The switch runs on the code that ArrayFactory.getStateCode returns for the argument, not
        // on the argument itself. Each case sets backgroundState to the code plus one, and a code
        // outside 0 to 5 only cancels timers.
        int code = ArrayFactory.getStateCode(state);
        switch (code) {
            case 0: enterForeground();
                break;
            case 1: this.backgroundState = 2;
                // A timeout of zero or less skips the wait and requests state 3 at once.
                long delay = getBackgroundTimeout();
                if (delay > 0) {
                    this.handler.postDelayed(this.onBackgroundTimeout, delay);
                } else {
                    transitionTo(3);
                }
                break;
            case 2: {
                this.backgroundState = 3;
                RcsUseragent useragent = UserAgentManager.getUseragent();
                if (useragent != null) {
                    // With open IM sessions it waits for them to go inactive; with none it moves
                    // straight on.
                    if (useragent.getImSessionCount() != 0) {
                        long delay2 = getBackgroundTimeout();
                        // The cast applies before the division. 2000 ms becomes int 2000, then 2
                        // seconds of IM inactivity timeout, which matches the timer posted next.
                        useragent.setImInactivityTimeout((int) delay2 / 1000);
                        this.handler.postDelayed(this.onImTimeout, delay2);
                    } else {
                        transitionTo(4);
                    }
                } else {
                    // Without a user agent the state stays 3 and no timer is posted; the later
                    // steps behave the same way.
                    RcsLog.e("BackgroundEngine", "enterClosing NULL UA!");
                }
                break;
            }
            case 3:
                this.backgroundState = 4;
                // With unregister_in_background off, this step does nothing and requests state 5
                // at once.
                if (ProfileUtils.getBoolean("unregister_in_background", false)) {
                    RcsUseragent useragent = UserAgentManager.getUseragent();
                    if (useragent != null) {
                        useragent.setRegistrationEnabled(false);
                        // After registration is disabled, the engine waits one more timeout before
                        // the next step.
                        this.handler.postDelayed(this.onUnregisterTimeout, getBackgroundTimeout());
                    } else {
                        RcsLog.e("BackgroundEngine", "enterUnregister NULL UA!");
                    }
                } else {
                    transitionTo(5);
                }
                break;
            case 4:
                this.backgroundState = 5;
                if (ProfileUtils.getBoolean("shutdown_connection_in_background", false)) {
                    RcsUseragent useragent = UserAgentManager.getUseragent();
                    if (useragent != null) {
                        useragent.shutdownConnection();
                        this.handler.postDelayed(this.onDisconnectTimeout, getBackgroundTimeout());
                    } else {
                        RcsLog.e("BackgroundEngine", "enterDisconnect NULL UA!");
                    }
                } else {
                    transitionTo(6);
                }
                break;
            case 5:
                this.backgroundState = 6;
                break;
        }
    }
}
