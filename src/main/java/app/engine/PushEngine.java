/*
 * Connects a push notification backend with the user agent. setEnabled either registers the app
 * receiver, subscribes to AppUpdateHolder and builds the backend chosen by
 * push_notification_backend_type, or undoes all of that and stops PnsNotificationService. Incoming
 * pushes are sorted into reconfiguration, deletion and wake-up events. A wake-up acquires the wake
 * lock and starts PnsNotificationService; the next call event releases the lock and, for incoming
 * calls, clears the pending invite. Tokens are stored under pnsToken and forwarded to the backend,
 * which also hears when the user agent becomes connected and registered.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import com.daldenia.rcssdk.IRcsCall;
import com.daldenia.rcssdk.IRcsUseragentState;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.engine.services.PnsNotificationService;
import events.UpdateEvent;
import app.intents.ConversationIntents;
import listeners.PushListener;
import pns.NokiaPushHandler;
import pns.RestPushService;
import app.wakelock.WakeLockHelper;
import push.PushServiceBase;
import app.rcs.ApplicationSettings;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.inapp.MultiplexReceiver;
import app.sms.SmsManagerProvider;
import updates.AppUpdateHolder;

import java.util.HashSet;
import java.util.Objects;

public final class PushEngine extends BaseEngine
        implements PushListener, IRcsUseragentState, IRcsCall {
    /**
     * Null while disabled or when enableBackend built none.
     */
    public PushServiceBase backend;
    public final MultiplexReceiver receiver = new MultiplexReceiver(12, this);
    /**
     * Partial wake lock that also turns the screen on when acquired. It is acquired for a wake-up
     * push and released on a call event that carries a call.
     */
    public final WakeLockHelper wakeLock = new WakeLockHelper(
            "com.example.vm:PushWakeLock", PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, 0);

    /**
     * All three must hold: a backend exists, AppModel reports the app in the foreground, and the
     * configured backend type (or the default) is supported.
     */
    @Override
    public final boolean isPushAvailable() {
        return ((this.backend != null) && (AppModel.inForeground) &&
                (SmsManagerProvider.isBackendSupported(ProfileUtils.getString("push_notification_backend_type",
                "exomi"))));
    }

    @Override
    public final void onTokenUpdate(String token) {
        // isNewToken is true when the token equals the one already stored. So the configuration
        // refresh below runs only for a changed token, and only while the user agent is
        // configured.
        boolean isNewToken =
            (java.util.Objects.equals(ApplicationSettings.getStringSetting("pnsToken", null),
                                      token));
        // Stored even without a backend, so enableBackend can replay it to a backend it creates
        // later.
        ApplicationSettings.putStringSetting("pnsToken", token);

        if (this.backend != null) {
            this.backend.registerToken(token);
        } else {
            RcsLog.w("PnsEngine", "onTokenUpdate no backend!");
        }

        if (UserAgentManager.isUseragentConfigured() && !isNewToken) {
            AppModel.updateConfiguration(true);
        }
    }

    @Override
    public final void onPushReceived(UpdateEvent update) {
        // For reconf, writes "0" to field 4000 of the current configuration, applies it and asks
        // AppModel to refresh. Without a user agent nothing happens.
        if (AppUpdateHolder.isType("reconf", update)) {
            RcsUseragent useragent = UserAgentManager.getUseragent();
            if (useragent != null) {
                RcsFields conf = useragent.mConfiguration.getCurrent();
                conf.setValue(4000, "0");
                useragent.updateConfiguration(conf);
                AppModel.updateConfiguration(true);
            }
        } else if (AppUpdateHolder.isType("deleted", update)) {
            AppModel.clientLogOff();
        } else {
            RcsUseragent useragent = UserAgentManager.getUseragent();
            // With no user agent the count is taken as 0, so the push is still handled.
            int callCount = (useragent != null) ? useragent.mCalls.getCallCount() : 0;
            // Pushes that arrive while a call is active are ignored.
            if (callCount == 0) {
                // When this check says the user agent should be disabled, the push only disables
                // it, with no wake lock and no service start.
                if (FeatureUtils.shouldDisableUseragent(RcsApplication.instance.getApplicationContext())) {
                    if (UserAgentManager.getUseragent() != null) {
                        UserAgentManager.getUseragent().setEnabled(false);
                    }
                } else {
                    wakeLock.acquire();
                    if (this.backend != null) {
                        this.backend.handleEvent(update);
                    }
                    String callId = null;
                    int callTimeout = (int) ProfileUtils.getLong(0L, "timeout_for_call_invite_after_push");

                    // The call id is resolved only when a call invite timeout is set and a
                    // backend exists, so the service gets null otherwise.
                    if (callTimeout > 0 && this.backend != null) {
                        callId = backend.resolveCallId(update);
                    }

                    // callId stays null unless it was resolved above, and the start action passes
                    // it to the service.
                    PnsNotificationService.start(
                            RcsApplication.instance.getApplicationContext(),
                            "za.co.rain.raintalk.PnsNotificationService.ACTION_START", callId, null);
                }
            }
        }
    }

    @Override
    public final void onCallEvent(IRcsCall.CallEvent event, RcsCall.CallState oldState, RcsCall.CallState newState, RcsCall call,
                            int arg) {
        // The backend sees every call event, including those with a null call.
        if (this.backend != null) {
            this.backend.onCallChanged(call);
        }

        if (call != null) {
            // Any call event with a call releases the wake lock taken for a wake-up push.
            wakeLock.release();
            // For incoming calls, when the invite timeout is enabled, the service is told to clear
            // using the caller msisdn and the call id.
            if ((call.isIncoming()) &&
                    ((int) ProfileUtils.getLong(0L,
                                          "timeout_for_call_invite_after_push") > 0)) {
                PnsNotificationService.start(
                        RcsApplication.instance.getApplicationContext(),
                        "za.co.rain.raintalk.PnsNotificationService.ACTION_CLEAR",
                        call.getMsisdn(), call.getCallId());
            }
        }
    }

    @Override
    public final void onStateChanged(RcsUseragent.State state, RcsUseragent.RegistrationState regState,
                               int arg) {
        // Only the combined connected-and-registered state reaches the backend; other state
        // changes are ignored.
        if ((state == RcsUseragent.State.USERAGENT_STATE_CONNECTED) &&
                (regState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED)
                && (this.backend != null)) {
            this.backend.onRegistered();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (enabled) {
            // Enabling registers the receiver for the configuration-changed and token-fetch
            // actions, then builds the backend, then marks the engine enabled.
            IntentFilter filter = new IntentFilter("za.co.rain.raintalk.CONFIGURATION_CHANGED_ACTION");
            filter.addAction("za.co.rain.raintalk.FETCH_PUSH_TOKEN_ACTION");
            ConversationIntents.registerAppReceiver(this.receiver, filter);
            this.enableBackend(useragent);
            this.setState(ActiveState.ENABLED);
        } else {
            ConversationIntents.unregisterAppReceiver(this.receiver);
            this.disableBackend(useragent);
            this.setState(ActiveState.DISABLED);
        }
    }

    /**
     * Removes this engine from the holder's listener set directly and detaches it from the user
     * agent when one exists. It then drops the backend and stops PnsNotificationService whether or
     * not it was running.
     */
    public final void disableBackend(RcsUseragent useragent) {
        Context context = RcsApplication.instance.getApplicationContext();
        ((HashSet) AppUpdateHolder.getHolder().listeners).remove(this);
        if (useragent != null) {
            useragent.removeListener(this);
        } else {
            RcsLog.e("PnsEngine", "setEnabled - disable NULL UA!");
        }
        this.backend = null;
        context = RcsApplication.instance.getApplicationContext();
        context.stopService(new Intent(context, PnsNotificationService.class));
    }

    /**
     * Registers with AppUpdateHolder even for an unsupported type. The backend and the user agent
     * listener are set up only when the type is supported and a user agent exists.
     */
    public final void enableBackend(RcsUseragent useragent) {
        Context context = RcsApplication.instance.getApplicationContext();
        AppUpdateHolder.getHolder().register(this);
        String type = ProfileUtils.getString("push_notification_backend_type", "exomi");

        if (SmsManagerProvider.isBackendSupported(type)) {
            if (useragent != null) {
                useragent.addListener(this);
                Context applicationContext = RcsApplication.instance.getApplicationContext();
                PushServiceBase created;
                // Maps the profile type string to a backend. An unknown type logs an error and
                // leaves the backend null.
                switch (type) {
                    case "daldenia-rest":
                        created = new RestPushService(applicationContext);
                        break;
                    case "exomi":
                        created = new NokiaPushHandler(0);
                        break;
                    case "nokia":
                        created = new NokiaPushHandler(1);
                        break;
                    default:
                        RcsLog.e("PnsBackendFactory", "createBackend unknown type: %s", type);
                        created = null;
                        break;
                }
                this.backend = created;
                // Replays the stored token so a newly built backend learns a token received
                // earlier. A missing or empty token is skipped.
                String token = ApplicationSettings.getStringSetting("pnsToken", null);
                if (!TextUtils.isEmpty(token)) {
                    this.backend.registerToken(token);
                }
            } else {
                RcsLog.e("PnsEngine", "setEnabled - enable NULL UA!");
            }
        }
    }
}
