/*
 * Routes switch changes on the settings screen to a handler chosen by kind. Kind 0 is client
 * enabled, 1 is status notification, 2 is the follow-system dark theme and 3 is the app dark
 * theme; any other kind sets the enabled state of the CallMethod target. Kinds 0 to 3 expect a
 * SettingsFragment as target. Each handler writes its setting and then applies its side effects to
 * the user agent, status bar, status service, night mode or call controller.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.daldenia.rcssdk.RcsProfile;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.engine.services.AppStatusService;

import app.calls.CallMethod;
import app.connection.ConnectionSettings;
import app.engine.AppModel;
import app.engine.UserAgentManager;
import app.ipcall.DelayedTask;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import app.ui.base.BaseAppActivity;

/**
 * {@link CompoundButton} listener for some setting, selected by its kind.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Must match the target's type, or the cast in onCheckedChanged throws ClassCastException.
     */
    public final int mKind;
    public final Object mTarget;

    /**
     * Constructor
     *
     * @param kind   The kind of listener
     * @param target Target for this switch listener
     */
    public SettingsSwitchListener(int kind, Object target) {
        mKind = kind;
        mTarget = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mKind) {
            case 0:
                onCheckedClientEnabledChange((SettingsFragment) mTarget, isChecked);
                break;
            case 1:
                onCheckedShowStatusNotificationChange((SettingsFragment) mTarget, isChecked);
                break;
            case 2:
                onCheckedDarkTheme((SettingsFragment) mTarget, isChecked);
                break;
            case 3:
                onCheckedAppDarkTheme((SettingsFragment) mTarget, isChecked);
                break;
            default:
                onCheckedCallMethod((CallMethod) mTarget, isChecked);
                break;
        }
    }

    /**
     * Client enabled click listener.
     *
     * @param fragment The calling fragment
     * @param isChecked Checked state
     */
    private static void onCheckedClientEnabledChange(SettingsFragment fragment, boolean isChecked) {
        // Acting only on a real change makes the setChecked calls in onResume and refreshItems
        // harmless.
        boolean modified = ApplicationSettings.isClientEnabled() != isChecked;
        if (modified) {
            ApplicationSettings.putBooleanSetting("ClientEnabled", isChecked);

            RcsUseragent useragent = UserAgentManager.getUseragent();
            if (useragent != null) {
                useragent.setEnabled(isChecked);
            }

            // Turning the client on resets the status bar flags and reloads the bar mode from the
            // profile (default 2). It registers the status receiver only on the main activity and
            // updates engine states. A DelayedTask then runs 100 ms later on the fragment's view.
            // Turning it off only saves the setting and disables the user agent.
            if (isChecked) {
                BaseAppActivity activity = (BaseAppActivity) fragment.requireActivity();
                BaseAppActivity.statusBarDismissed = false;
                BaseAppActivity.statusBarRequested = true;
                activity.statusBarMode = (int) ProfileUtils.getLong(2L, "show_status_bar_in_app");
                activity.forceRefreshAppStatusBar();
                if (activity.isMainActivity()) {
                    activity.registerStatusReceiver();
                }
                if (activity.isShownStatusBar()) {
                    activity.showAppStatusBar();
                }
                AppModel.updateEngineStates();

                fragment.getView().postDelayed(new DelayedTask(1), 100L);
            }
            // Runs in both directions so that dependent rows follow the new client state.
            fragment.updateMainItemsEnabled();
        }
    }

    /**
     * "Show status notification" (button/checkbox) checked state change listener
     */
    private static void onCheckedShowStatusNotificationChange(SettingsFragment context, boolean isChecked) {
        ProfileUtils.cache.remove("notifications_default_show_app_status");
        RcsProfile profile = ProfileUtils.findProfileFor("notifications_default_show_app_status");
        // When no profile holds the key, nothing is written, but the status service is still
        // started or stopped.
        if (profile != null) {
            profile.setBool("notifications_default_show_app_status", isChecked);
            profile.getName();
        }

        if (isChecked) {
            AppStatusService.start(context.requireContext());
        } else {
            Context c = context.requireContext();
            c.stopService(new Intent(c, AppStatusService.class));
        }
    }

    /**
     * Call method setting checked change listener
     *
     * @param callMethod The call method
     */
    private static void onCheckedCallMethod(CallMethod callMethod, boolean isChecked) {
        // Writes the value and notifies the call controller only when the value really changes.
        if (ConnectionSettings.isCallMethodEnabled(callMethod) != isChecked) {
            ConnectionSettings.setCallMethodEnabled(callMethod, isChecked);
            AppModel.callController.onCallMethodsChanged();
        }
    }

    private static void onCheckedDarkTheme(SettingsFragment fragment, boolean isChecked) {
        ApplicationSettings.putBooleanSetting("systemDarkThemeEnabled", isChecked);
        if (isChecked) {
            ApplicationSettings.putBooleanSetting("appDarkThemeEnabled", false); // If system wide settings are active, app's custom dark theme is disabled
            // Following the system replaces the app-only choice, so the app-only row is hidden.
            // Turning it off forces light mode and shows that row again.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            fragment.requireView(R.id.app_setting_dark_theme_overlay).setVisibility(View.GONE);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            fragment.requireView(R.id.app_setting_dark_theme_overlay).setVisibility(View.VISIBLE);
        }
    }

    private static void onCheckedAppDarkTheme(SettingsFragment fragment, boolean isChecked) {
        ApplicationSettings.putBooleanSetting("appDarkThemeEnabled", isChecked);
        // The app-only choice maps straight to night mode yes or no. The follow-system flag is not
        // changed here.
        int mode = AppCompatDelegate.MODE_NIGHT_NO;
        if (isChecked) {
            mode = AppCompatDelegate.MODE_NIGHT_YES;
        }
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
