package androidx.viewpager2.widget;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.Call;
import android.telecom.TelecomManager;

import app.engine.CallManager;
import app.telecom.CallHandle;
import app.ui.base.BaseAppActivity;
import app.update.AppUpdateHolder;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's own code that the build merged into one class in this package.
 *
 * As an object it holds one value, {@link #o}, and acts by its kind: the process-wide holders of
 * the carrier dialer engine ({@link #j()}) and of the analytics service ({@link #k()}), and kind 29,
 * the in-app update callback of a BaseAppActivity (o is the activity). Its static methods are the
 * default-dialer helpers and the hand-over of telecom call changes to the RCS calls.
 */
public final class b_2 {

    /** Kind of the dialer-engine holder. */
    public static final int KIND_DIALER = 1;
    /** Kind of the analytics holder. */
    public static final int KIND_ANALYTICS = 2;
    /** Kind of the in-app update callback of an activity. */
    public static final int KIND_UPDATE = 29;

    /**
     * Both holders are made lazily inside the synchronized getters and live for the whole process.
     */
    private static b_2 dialerHolder;
    private static b_2 analyticsHolder;

    /**
     * kind decides which instance methods make sense for this object.
     */
    public final int kind;
    /** The held value (engine, analytics, activity, wrapper ...), by kind. */
    public Object o;
    /** A flag set through {@link #D(boolean)}. */
    public boolean enabled;

    public b_2(int kind, Object value) {
        this.kind = kind;
        this.o = value;
    }

    // ---- holders ---------------------------------------------------------------------------

    /** Holder of the carrier dialer engine (set by RcsApplication; null when there is none). */
    public static synchronized b_2 j() {
        // Synchronization makes concurrent first calls share a single holder.
        if (dialerHolder == null) {
            dialerHolder = new b_2(KIND_DIALER, null);
        }
        return dialerHolder;
    }

    /** Holder of the FirebaseAnalytics instance, created on first use. */
    public static synchronized b_2 k() {
        if (analyticsHolder == null) {
            analyticsHolder = new b_2(KIND_ANALYTICS, null);
        }
        // The instance is retried on every call while it is missing, so an early failure, or a
        // call before the application exists, is tried again later.
        if (analyticsHolder.o == null && RcsApplication.instance != null) {
            try {
                analyticsHolder.o = FirebaseAnalytics.getInstance(RcsApplication.instance.getApplicationContext());
            } catch (RuntimeException | LinkageError e) {
                RcsLog.w("Analytics", "analytics not available");
            }
        }
        return analyticsHolder;
    }

    /** True when the carrier dialer engine exists. */
    public static boolean p() {
        return j().o != null;
    }

    // ---- default dialer --------------------------------------------------------------------

    /** True when this app is the default phone app. */
    public static boolean q(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Without a TelecomManager, the app is reported as not default.
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }

    /** The system request to make this app the default phone app. */
    public static Intent l(Context context) {
        // From API 29 the default phone app is a role and is requested through RoleManager. Older
        // levels, or a missing RoleManager, fall back to the TelecomManager change request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            if (roleManager != null) {
                return roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
            }
        }
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getPackageName());
        return intent;
    }

    // ---- telecom calls ---------------------------------------------------------------------

    /** Ends the RCS call behind a telecom connection that has no other backing. */
    public static void t(String callId) {
        RcsCall call = CallManager.getCall(callId);
        if (call != null) {
            // If no call is known, the disconnect is only logged.
            call.end();
        } else {
            RcsLog.w("NativeConnection", "disconnect: no call %s", callId);
        }
    }

    /**
     * Follows a telecom call's state on its RCS call: held calls are put on hold, active ones
     * resumed; the call screens are then refreshed.
     */
    public static void v(CallHandle handle) {
        RcsCall call = CallManager.getCall(CallHandle.getCallId(handle.call));
        if (call != null) {
            int state = handle.call.getState();
            // Other states, such as dialing, ringing or disconnected, leave the RCS call
            // unchanged.
            if (state == Call.STATE_HOLDING) {
                call.hold();
            } else if (state == Call.STATE_ACTIVE) {
                call.resume();
            }
        }
        // This runs even when no RCS call was found for the handle.
        if (handle.call.getState() == Call.STATE_ACTIVE) {
            CallManager.onTelecomCallActive(CallHandle.getCallId(handle.call));
        }
        // Screens refresh for every state change, including ones that changed nothing.
        CallManager.update();
    }

    /** A telecom call was removed: the call list and screens are brought up to date. */
    public static void C(String callId) {
        // The removal comes first so the refresh no longer shows the call.
        CallManager.onTelecomCallRemoved(callId);
        CallManager.update();
    }

    // ---- kind 29: in-app update callback of an activity ------------------------------------

    /** The update flow ended without an update (cancelled, failed, screen closed). */
    public void G() {
        if (o instanceof BaseAppActivity) {
            BaseAppActivity activity = (BaseAppActivity) o;
            // -1 marks no pending update type. Clearing updateRequested lets a later check request
            // again.
            activity.updateType = -1;
            activity.updateRequested = false;
        }
    }

    /** The update was downloaded: it is installed (the app restarts). */
    public void x() {
        if (o instanceof BaseAppActivity) {
            AppUpdateHolder holder = ((BaseAppActivity) o).appUpdateManager;
            if (holder != null) {
                // Without an update manager, nothing happens.
                holder.updateManager.completeUpdate();
            }
        }
    }

    /** The update prompt was closed; a later version check may show it again. */
    public void onUpdatePromptClosed() {
        // Only the type is reset here; updateRequested stays as it was.
        if (o instanceof BaseAppActivity) {
            ((BaseAppActivity) o).updateType = -1;
        }
    }

    public void D(boolean enabled) {
        this.enabled = enabled;
    }
}
