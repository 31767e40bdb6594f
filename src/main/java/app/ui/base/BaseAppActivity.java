/*
 * Drives a status bar on each screen that reports the user agent's connection and registration
 * state, and checks whether a client update is due. onResume reads the status flags from the
 * profile. It then lets scheduleStatusRefresh fold them into the static appForeground and
 * statusVisible values and post the delayed statusRefresher, and redraws through updateStatusView.
 * onPause removes that post, unregisters the status receiver and resets both statics, which every
 * screen of this type shares, so one screen's pause changes what the next one draws.
 * checkClientVersionUpdates either starts a Play in-app update through an AppUpdateHolder or shows
 * an update dialog.
 */
package app.ui.base;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.engine.services.SettingsStatusService;
import com.daldenia.vm.application.settings.MainActivity;

import java.util.Calendar;

import app.intents.ConversationIntents;
import app.calls.CallMethod;
import app.compat.ContextColors;
import app.compat.ReceiverRegistry;
import app.credentials.UpdateCallbackListener;
import app.engine.AppModel;
import app.engine.ConnectionManager;
import app.engine.UserAgentManager;
import app.format.DateFormatter;
import app.ui.toast.ToastHelper;
import app.inapp.MultiplexReceiver;
import app.inapp.ViewActionRunnable;
import app.setup2.PermissionChecker;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.update.AppUpdateHolder;
import app.util.ParcelLogUtils;

public abstract class BaseAppActivity extends ToolbarActivity {
    /**
     * Shared by all screens. onPause sets it back to true, scheduleStatusRefresh keeps it true
     * only while bit 1 of statusFlags is set, and updateStatusView clears it when the user agent
     * is not configured. While it is true, updateStatusView takes its fixed statusVisible branch
     * ahead of the GSM and state checks.
     */
    public static boolean statusVisible = true;
    /**
     * Shared by all screens. onPause clears it and scheduleStatusRefresh sets it once bit 2 of
     * statusFlags is clear. It picks the refresh delay: 6000 ms when set, 10000 ms when clear.
     */
    public static boolean appForeground;
    /**
     * Values the client switch sets before {@link #forceRefreshAppStatusBar}, which copies them
     * into {@link #appForeground} and {@link #statusVisible}.
     */
    public static boolean statusBarDismissed;
    public static boolean statusBarRequested = true;
    /** The status bar bits the client switch read; {@link #forceRefreshAppStatusBar} applies them. */
    public int statusBarMode;
    /**
     * Holds the color resource id, not a resolved color, of the last background animated onto the
     * status text. A value of 0 means nothing has been drawn yet, and updateStatusView then starts
     * from a default resource.
     */
    public int currentColor;
    /**
     * Bit flags that onResume reads from the show_status_bar_in_app profile value, with a default
     * of 2. Bit 1 or bit 2 makes the bar shown, and bit 2 is what isForcedStatus tests. Example: 2
     * gives shown and forced, 1 gives shown and not forced, 0 gives neither.
     */
    public int statusFlags;
    /**
     * Non-null only between registerStatusReceiver and the next onPause, which uses the null check
     * so it unregisters just once.
     */
    public MultiplexReceiver statusReceiver;
    /**
     * Non-null while a Play update flow is running. checkClientVersionUpdates creates a new holder
     * only when this is null, and onDestroy clears it.
     */
    public AppUpdateHolder appUpdateManager = null;
    public int updateType = -1;
    public boolean updateRequested = false;

    /**
     * Handed to each new AppUpdateHolder as its callback. onDestroy and a canceled update result
     * both call it.
     */
    public final androidx.viewpager2.widget.b_2 updateCallback = new androidx.viewpager2.widget.b_2(29, this);

    /**
     * Posted on the handler by scheduleStatusRefresh. It is removed in onPause and before each
     * forced reschedule, so a stale post does not fire.
     */
    public final ViewActionRunnable statusRefresher = new ViewActionRunnable(28, this);

    /**
     * Compares the profile's required and recommended client versions with 161. It returns when
     * neither is above 161, or when only the recommended one is and the stored
     * recommendedClientUpdateShown value already equals it. Example: required 150, recommended 170
     * and stored 170 returns; stored 165 goes on to the update source.
     */
    public final void checkClientVersionUpdates() {
        ProfileUtils.getRecommendedClientVersion();
        ProfileUtils.getRequiredClientVersion();
        ProfileUtils.getRecommendedClientVersion();
        ApplicationSettings.getIntSetting(0, "recommendedClientUpdateShown");
        ProfileUtils.getClientUpdateUrl();
        if (161 >= ProfileUtils.getRequiredClientVersion()) {
            if (161 >= ProfileUtils.getRecommendedClientVersion()) {
                return;
            }
            int recommendedVersion = ProfileUtils.getRecommendedClientVersion();
            if (ApplicationSettings.getIntSetting(0, "recommendedClientUpdateShown") == recommendedVersion) {
                return;
            }
        }
        // The update URL setting picks the path. The literal googleplay starts Play's in-app
        // update, any other non-empty value shows a dialog, and an empty or null value does
        // nothing.
        String source = ProfileUtils.getClientUpdateUrl();
        if ("googleplay".equals(source)) {
            // Only one update flow runs at a time. A holder still set from an earlier call owns
            // the listener, so this call only logs.
            if (appUpdateManager == null) {
                AppUpdateHolder holder = new AppUpdateHolder(this, updateCallback);
                appUpdateManager = holder;
                // The update manager of Play Core asks the store for this package's update info;
                // without a store service the task fails and the listener below gets the failure.
                Task<AppUpdateInfo> updateInfoTask = holder.updateManager.getAppUpdateInfo();
                // The listener gets the holder and this screen, and runs on the main thread
                // executor when the info task completes.
                UpdateCallbackListener listener = new UpdateCallbackListener(holder, 10, this);
                updateInfoTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
            } else {
                RcsLog.w("AbstractAppActivity", "checkClientVersionUpdates updater active");
            }
        } else if (!TextUtils.isEmpty(source)) {
            // A required version above 161 makes the update mandatory: the message differs and no
            // negative button is added. Example: required 170 gives true; required 150 with
            // recommended 170 gives false.
            boolean z = 161 < ProfileUtils.getRequiredClientVersion();
            AlertDialog.Builder builder2 = ParcelLogUtils.createAlertDialogBuilder(2131951912, this, false);
            builder2.setTitle(getString(2131887030, getString(2131886230)));
            if (z) {
                builder2.setMessage(getString(2131887029, getString(2131886230)));
            } else {
                builder2.setMessage(getString(2131887028, getString(2131886230)));
            }
            builder2.setPositiveButton(2131886608, new RecommendedUpdateClickListener(this, z));
            if (!z) {
                builder2.setNegativeButton(2131886570, new UpdateDialogClickListener(this, 0));
            }
            AlertDialog r0 = builder2.create();
            r0.show();
        }
    }

    public void onServiceStateChanged() {
    }

    /**
     * Called by the status receiver after a service or connectivity change. Screens that show
     * state (the settings list) redraw it; by default it passes on to {@link #onServiceStateChanged}.
     */
    public void onStatusRefresh() {
        onServiceStateChanged();
    }

    /** The status receiver's test: whether this screen shows the status bar. */
    public final boolean isAvailable() {
        return isStatusShown();
    }

    /** The status receiver's update when the bar is shown. */
    public final void onAvailable() {
        updateStatusView();
    }

    /** The status receiver's update when the bar is not shown. */
    public final void onUnavailable() {
        hideStatusViews();
    }

    /** The status receiver's last step: the screen's own views follow the new state. */
    public final void updateViews() {
        onStatusRefresh();
    }

    /**
     * Restarts the status bar after the client was switched on, as onResume does: the flags the
     * switch set are applied and the refresh is scheduled again.
     */
    public final void forceRefreshAppStatusBar() {
        appForeground = statusBarDismissed;
        statusVisible = statusBarRequested;
        statusFlags = statusBarMode;
        handler.removeCallbacks(statusRefresher);
        scheduleStatusRefresh();
    }

    public final boolean isShownStatusBar() {
        return isStatusShown();
    }

    public final void showAppStatusBar() {
        updateStatusView();
    }

    /**
     * Subclasses that show a status bar return its views here. With the null defaults,
     * hideStatusViews and updateStatusView change nothing on screen.
     */
    public View getStatusContainer() {
        return null;
    }

    public TextView getStatusTextView() {
        return null;
    }

    /**
     * Each view is checked and hidden on its own, so a screen that supplies only the text view or
     * only the container still works.
     */
    public final void hideStatusViews() {
        View paramView = getStatusTextView();
        if (paramView != null) {
            paramView.setVisibility(View.GONE);
        }
        paramView = getStatusContainer();
        if (paramView != null) {
            paramView.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for the service-state and connectivity actions, both through the platform
     * registration and through ConversationIntents, and onPause undoes both. onResume calls it
     * only on MainActivity.
     */
    public final void registerStatusReceiver() {
        var intentFilter = new IntentFilter();
        intentFilter.addAction("za.co.rain.raintalk.SERVICE_STATE_CHANGED");
        intentFilter.addAction("za.co.rain.raintalk.CONNECTIVITY_UPDATED");
        statusReceiver = new MultiplexReceiver(7, this);
        ReceiverRegistry.register(this, statusReceiver, intentFilter, 4);
        ConversationIntents.register(statusReceiver, intentFilter);
    }

    /**
     * True when either bit is set: flags 1, 2 or 3 give true, and 0 gives false.
     */
    public final boolean isStatusShown() {
        return (statusFlags & 1) != 0 || (statusFlags & 2) != 0;
    }

    public final boolean isForcedStatus() {
        return (statusFlags & 2) != 0;
    }

    /**
     * Folds statusFlags into the shared statics, then posts statusRefresher unless the screen is
     * foreground with no visible status. Example after onPause (appForeground false, statusVisible
     * true): flags 2 keep appForeground false and make statusVisible false, so the post comes in
     * 10000 ms. Flags 1 make both true and post in 6000 ms. Flags 0 make appForeground true and
     * statusVisible false, so nothing is posted.
     */
    public final void scheduleStatusRefresh() {
        appForeground = appForeground || !isForcedStatus();
        statusVisible = statusVisible && (statusFlags & 1) != 0;
        if (appForeground && !statusVisible) {
            return;
        }
        int delayMs = appForeground ? 6000 : 10000;
        // A user agent that is enabling or connected, while registered, registering or updating,
        // shortens the delay to 100 ms whatever the foreground value.
        if (UserAgentManager.getUseragent() != null) {
            RcsUseragent.State state = UserAgentManager.getUseragent().getState();
            RcsUseragent.RegistrationState registrationState = UserAgentManager.getUseragent().getRegistrationState();
            if ((state == RcsUseragent.State.USERAGENT_STATE_ENABLING || state == RcsUseragent.State.USERAGENT_STATE_CONNECTED)
                    && (registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED || registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING || registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING)) {
                delayMs = 100;
            }
        }
        handler.postDelayed(statusRefresher, delayMs);
    }

    /**
     * Chooses a text resource, a color resource and the container's visibility from the client
     * setting and the user agent, then applies them. The checks run in priority order: client
     * disabled, background or no user agent, unconfigured user agent, airplane mode,
     * statusVisible, the GSM call method, then not foreground, which hides everything and returns.
     * The state switch comes last.
     */
    public final void updateStatusView() {
        int resId = 2131886662;
        int colorResId = 2131099958;
        boolean showContainer;
        // whether the status is shown when only the forced flag is set
        boolean showWhenForced = true;
        if (!ApplicationSettings.isClientEnabled()) {
            showContainer = false;
        } else if (!AppModel.inForeground || UserAgentManager.getUseragent() == null) {
            showContainer = !isForcedStatus();
            resId = 2131886585;
        } else {
            RcsUseragent.State state = UserAgentManager.getUseragent().getState();
            RcsUseragent.RegistrationState registrationState = UserAgentManager.getUseragent().getRegistrationState();
            boolean useragentConfigured = UserAgentManager.isUseragentConfigured();
            // Clearing the shared statusVisible here also affects the next scheduleStatusRefresh
            // and every other screen.
            if (!useragentConfigured) {
                statusVisible = false;
            }
            // The container shows only during a transition (enabling, disabling, registering or
            // unregistering) and never with bit 2 set. The statusVisible branch below can still
            // turn it on.
            showContainer = (state == RcsUseragent.State.USERAGENT_STATE_ENABLING || state == RcsUseragent.State.USERAGENT_STATE_DISABLING || registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERING || registrationState == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UNREGISTERING)
                    && !isForcedStatus();
            ConnectionManager connectionManager = AppModel.callController;
            CallMethod method = connectionManager.activeMethod;
            if (!useragentConfigured) {
                resId = 2131886666;
            } else if (connectionManager.airplaneMode && (method == null || connectionManager.getMethodState(method) != 4)) {
                resId = 2131886664;
                colorResId = 2131099956;
            } else if (statusVisible) {
                showWhenForced = false;
                showContainer = true;
                resId = 2131886585;
                colorResId = 2131099960;
            } else if (method == CallMethod.CALL_METHOD_GSM) {
                resId = connectionManager.isVcsActive() ? 2131886665 : 2131886667;
                colorResId = 2131099956;
            } else if (!appForeground) {
                hideStatusViews();
                return;
            } else {
                switch (state) {
                    case USERAGENT_STATE_DISABLED:
                        resId = connectionManager.isVcsActive() ? 2131886665 : 2131886667;
                        colorResId = 2131099956;
                        break;
                    case USERAGENT_STATE_UNCONFIGURED:
                        resId = 2131886666;
                        break;
                    case USERAGENT_STATE_ENABLING:
                        showWhenForced = false;
                        resId = 2131886670;
                        colorResId = 2131099960;
                        break;
                    case USERAGENT_STATE_CONNECTED:
                        switch (registrationState) {
                            case USERAGENT_REGISTRATION_STATE_DISABLED:
                                colorResId = 2131099959;
                                break;
                            case USERAGENT_REGISTRATION_STATE_REGISTERING:
                                showWhenForced = false;
                                resId = 2131886670;
                                colorResId = 2131099960;
                                break;
                            case USERAGENT_REGISTRATION_STATE_REGISTERED:
                            case USERAGENT_REGISTRATION_STATE_UPDATING:
                                resId = connectionManager.isWifiWeak() ? 2131886669 : 2131886668;
                                colorResId = 2131099957;
                                showWhenForced = false;
                                break;
                            case USERAGENT_REGISTRATION_STATE_UNREGISTERING:
                                showWhenForced = false;
                                resId = 2131886671;
                                colorResId = 2131099960;
                                break;
                            case USERAGENT_REGISTRATION_STATE_FAILED:
                                resId = 2131886663;
                                colorResId = 2131099959;
                                break;
                            default:
                                colorResId = 2131099957;
                                resId = 0;
                                break;
                        }
                        break;
                    case USERAGENT_STATE_DISABLING:
                        resId = 2131886671;
                        colorResId = 2131099960;
                        break;
                    case USERAGENT_STATE_FAILED:
                        resId = 2131886663;
                        colorResId = 2131099959;
                        break;
                    default:
                        colorResId = 2131099957;
                        resId = 0;
                        break;
                }
            }
        }
        // The text shows when bit 1 is set, or when bit 2 is set and the chosen branch left
        // showWhenForced true. Example: flags 2 with the client disabled shows the default text
        // with the container gone. Flags 2 in a registering or registered state hides the bar.
        if ((1 & statusFlags) != 0 || showWhenForced && isForcedStatus()) {
            TextView statusView = getStatusTextView();
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(resId);
                View container = getStatusContainer();
                if (container != null) {
                    int visibility = !showContainer || isForcedStatus() ? View.GONE : View.VISIBLE;
                    container.setVisibility(visibility);
                }
                // A first draw animates from a default color resource, so the first change of
                // color still fades.
                if (currentColor == 0) {
                    currentColor = 2131099957;
                }
                int fromColorResId = currentColor;
                // Animating only on a change, and storing the new resource afterwards, keeps
                // repeated refreshes of an unchanged state from restarting the 300 ms fade.
                if (colorResId != fromColorResId) {
                    var objectAnimatorOfObject = ObjectAnimator.ofObject(statusView, "backgroundColor", new ArgbEvaluator(), Integer.valueOf(ContextColors.getColor(this, fromColorResId)), Integer.valueOf(ContextColors.getColor(this, colorResId)));
                    objectAnimatorOfObject.setDuration(300L);
                    objectAnimatorOfObject.start();
                    currentColor = colorResId;
                }
            }
        } else {
            hideStatusViews();
        }
    }

    public boolean isMainActivity() {
        return this instanceof MainActivity;
    }

    /**
     * Final and false here, so no screen derived from this class reports ready; PagerActivity and
     * SecondaryActivity report true.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUpdateHolder holder = appUpdateManager;
        if (holder != null) {
            // Result code 0 is Activity.RESULT_CANCELED, so a canceled request 1002 calls the
            // holder's callback.
            if (requestCode == 1002 && resultCode == 0) {
                ((androidx.viewpager2.widget.b_2) holder.callback).G();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUpdateHolder holder = appUpdateManager;
        if (holder != null) {
            // The holder's install-state listener is removed before the field is cleared, so the
            // Play update manager keeps no listener of a destroyed screen.
            holder.updateManager.unregisterListener((InstallStateUpdatedListener) holder.listener);
            updateCallback.G();
            appUpdateManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(statusRefresher);
        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
            ConversationIntents.unregister(statusReceiver);
            statusReceiver = null;
        }
        // Resetting the shared statics here gives the start state that scheduleStatusRefresh folds
        // the flags into on the next resume.
        appForeground = false;
        statusVisible = true;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Shown once, since the stored flag keeps later screens from repeating the toast. The
        // expiry is multiplied by 1000L as a long, turning seconds into milliseconds without int
        // overflow, and the current time is subtracted to give the time left.
        if (!ApplicationSettings.getBoolean("licenseToastShown", false)) {
            ToastHelper.show(0, this,
                    DateFormatter.formatRemainingTime(RcsEngine.rcsLicenseExpiryTime() * 1000L - Calendar.getInstance().getTimeInMillis(), this));
            ApplicationSettings.putBoolean("licenseToastShown", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing profile value defaults to 2, bit 2 only.
        statusFlags = (int) ProfileUtils.getLong(2L, "show_status_bar_in_app");
        // Must run before updateStatusView, because it sets the appForeground and statusVisible
        // values that updateStatusView reads.
        scheduleStatusRefresh();
        if (isMainActivity()) {
            registerStatusReceiver();
        }
        if (isStatusShown()) {
            updateStatusView();
        }
        // Only a required version above 161 rechecks on resume, and only once updateRequested is
        // set.
        if (161 < ProfileUtils.getRequiredClientVersion() && updateRequested) {
            checkClientVersionUpdates();
        }
        // The status service runs only while PermissionChecker says it is needed; otherwise each
        // resume stops it.
        if (PermissionChecker.isStatusServiceNeeded()) {
            startService(new Intent(this, SettingsStatusService.class));
        } else {
            stopService(new Intent(this, SettingsStatusService.class));
        }
    }
}
