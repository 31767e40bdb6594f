/*
 * Fills the main settings screen and keeps it in sync with stored settings. onResume reads the
 * license expiry, sets each switch from its stored value and binds it to a SettingsSwitchListener,
 * and hides the rows the profile turns off. It then enables rows by client state and calls
 * refreshItems. refreshItems re-reads every switch and rebuilds the information rows: version,
 * license time left, default messaging and calling apps, battery optimization, client state, call
 * interception, log status and up to two OEM power rows. licenseExpiryTime is shared by onResume,
 * refreshItems and showLicenseExpiryDialog, and licenseDialog holds the single expiry dialog that
 * onPause dismisses.
 */
package app.ui.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.settings.TextualSettingsItem;
import com.daldenia.vm.application.utils.OemSettings$Quirk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.calls.CallMethod;
import app.connection.ConnectionSettings;
import app.intents.ConversationIntents;
import app.helpers.CallStateHelper;
import app.setup2.OemQuirks;
import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;
import app.engine.AppModel;
import app.engine.UserAgentManager;
import app.format.DateFormatter;
import app.inapp.DismissClickListener;
import app.inapp.DispatchClickListener;
import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.util.ParcelLogUtils;

public class SettingsFragment extends SettingsBaseFragment {
    /**
     * License expiry in epoch milliseconds, converted from the engine's seconds. A value of 0
     * hides the time-left text and skips the expiry dialog.
     */
    public long licenseExpiryTime;
    public int counter;
    /**
     * The expiry dialog currently shown, or null. Each showLicenseExpiryDialog call replaces it,
     * and onPause dismisses it so it does not outlive the screen.
     */
    public AlertDialog licenseDialog = null;

    /**
     * Passes the result of request 1000 to NativeMessaging.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 1000, the default messaging request, and only when the config
        // supports a default messaging app. super has already handled 1001.
        if (requestCode == 1000 && ConfigUtils.supportsDefaultMessagingApp()) {
            NativeMessaging.onDefaultSmsAppResult(requireContext(), resultCode);
        }
    }

    /**
     * Removes the license dialog if visible
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (licenseDialog != null) {
            licenseDialog.dismiss();
            // Clearing the field stops a later pause or expiry check from dismissing the same
            // dialog again.
            licenseDialog = null;
        }
    }

    /**
     * Refreshes visible status and info
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Multiplying by 1000L keeps the product in long arithmetic. This must run before
        // showLicenseExpiryDialog and refreshItems, which both read the field.
        licenseExpiryTime = RcsEngine.rcsLicenseExpiryTime() * 1000L;
        showLicenseExpiryDialog();

        // VCS on-off
        CompoundButton checkboxVcsEnable = (CompoundButton) requireView(R.id.checkbox_vcs_enable);
        boolean vcsCfgValue = ConnectionSettings.isCallMethodEnabled(CallMethod.CALL_METHOD_VCS);
        // Any listener fired by this setChecked finds the stored value unchanged and does nothing,
        // because onCheckedCallMethod writes only when the value differs.
        checkboxVcsEnable.setChecked(vcsCfgValue);
        // Kind 4 falls to the default branch of SettingsSwitchListener, which casts the target to
        // CallMethod.
        checkboxVcsEnable.setOnCheckedChangeListener(new SettingsSwitchListener(4, CallMethod.CALL_METHOD_VCS));

        // VPS on-off
        CompoundButton checkboxVpsEnable = (CompoundButton) requireView(R.id.checkbox_vps_enable);
        boolean vpsCfgValue = ConnectionSettings.isCallMethodEnabled(CallMethod.CALL_METHOD_VPS);
        checkboxVpsEnable.setChecked(vpsCfgValue);
        checkboxVpsEnable.setOnCheckedChangeListener(new SettingsSwitchListener(4, CallMethod.CALL_METHOD_VPS));

        View vVolteEnable = requireView(R.id.checkbox_volte_enable);
        // The VoLTE switch is hidden on every resume, whatever the profile says.
        vVolteEnable.setVisibility(View.GONE);

        // The enable-client, mobile-data and Wi-Fi flags default to false, so those rows show
        // unless the profile hides them.
        if (ProfileUtils.getBoolean("hide_enable_service_main_item", false)) {
            requireView(R.id.settings_item_enable_client).setVisibility(View.GONE);
        } else {
            CompoundButton checkboxEnableClient = (CompoundButton) requireView(R.id.checkbox_enable_client);
            checkboxEnableClient.setChecked(ApplicationSettings.isClientEnabled());
            // Kind 0 with this fragment as target runs the client-enabled handler. That handler
            // compares with the stored value first, so setting the state just above triggers
            // nothing.
            checkboxEnableClient.setOnCheckedChangeListener(new SettingsSwitchListener(0, this));
        }
        if (ProfileUtils.getBoolean("hide_use_mobile_data_main_item", false)) {
            requireView(R.id.settings_item_use_mobile_data).setVisibility(View.GONE);
        }
        if (ProfileUtils.getBoolean("hide_use_wifi_data_main_item", false)) {
            requireView(R.id.settings_item_use_wifi_data).setVisibility(View.GONE);
        }
        // This flag defaults to true, so the row is hidden unless the profile clears it. When
        // shown, kind 1 stores the choice in the profile and starts or stops the status service.
        if (ProfileUtils.getBoolean("hide_show_status_notification_main_item", true)) {
            requireView(R.id.settings_item_app_status_notification).setVisibility(View.GONE);
        } else {
            ((CompoundButton) requireView(R.id.checkbox_show_status_notification))
                    .setOnCheckedChangeListener(new SettingsSwitchListener(1, this));
        }
        if (ProfileUtils.getBoolean("hide_registered_msisdn_main_item", false)) {
            requireView(R.id.settings_item_registered_msisdn).setVisibility(View.GONE);
        }

        if (ProfileUtils.isBlacklistMainItemHidden()) {
            requireView(R.id.settings_item_blacklist_settings).setVisibility(View.GONE);
        }
        View vSound = requireView(R.id.settings_item_native_sound);
        Intent intentNativeSound = new Intent(Settings.ACTION_SOUND_SETTINGS);
        // The sound row is hidden only when the profile flag (default true) is set and
        // ConversationIntents.checkIntent holds. Otherwise the row gets a click listener carrying
        // the sound settings intent.
        if (ProfileUtils.getBoolean("hide_native_sound_item", true) && ConversationIntents.checkIntent(requireContext(), intentNativeSound)) {
            vSound.setVisibility(View.GONE);
        } else {
            vSound.setOnClickListener(new DispatchClickListener(this, 7, intentNativeSound));
        }

        // The data saver row is hidden by default.
        if (ProfileUtils.getBoolean("hide_datasaver_main_item", true)) {
            requireView(R.id.settings_item_data_saver).setVisibility(View.GONE);
        }

        if (ProfileUtils.getBoolean("hide_dark_theme_item", false)) {
            requireView(R.id.app_setting_dark_theme).setVisibility(View.GONE);
            requireView(R.id.app_setting_dark_theme_overlay).setVisibility(View.GONE);
        } else {
            // From Android 10 (Q) the follow-system switch is offered. While it is on, the
            // app-only row is hidden because the system setting decides. Below Q only the app-only
            // row appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Q adds dark theme functionality
                if (ApplicationSettings.isSystemDarkThemeEnabled()) {
                    requireView(R.id.app_setting_dark_theme_overlay).setVisibility(View.GONE);
                }
                CompoundButton checkboxDarkTheme = (CompoundButton) requireView(R.id.checkbox_dark_theme);
                checkboxDarkTheme.setChecked(ApplicationSettings.isSystemDarkThemeEnabled());
                checkboxDarkTheme.setOnCheckedChangeListener(new SettingsSwitchListener(2, this));
            } else {
                requireView(R.id.app_setting_dark_theme).setVisibility(View.GONE);
                requireView(R.id.app_setting_dark_theme_overlay).setVisibility(View.VISIBLE);
            }
            // Bound in both branches above. The stored app dark theme value defaults to false.
            CompoundButton checkboxDarkTheme = (CompoundButton) requireView(R.id.checkbox_app_dark_theme);
            checkboxDarkTheme.setChecked(ApplicationSettings.getBooleanSetting("appDarkThemeEnabled", false));
            checkboxDarkTheme.setOnCheckedChangeListener(new SettingsSwitchListener(3, this));
        }

        // Disable some of the main settings items if feature is disabled
        updateMainItemsEnabled();

        // Re-reads the switches just set and fills the remaining rows. It relies on rootView and
        // licenseExpiryTime being ready.
        refreshItems();

        // Each call dismisses the dialog left by the previous call, so at most one expiry dialog
        // stays visible after both calls.
        showLicenseExpiryDialog();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreateView only inflates, so the view is stored here for requireView. onViewCreated
        // runs before onResume, so requireView works there.
        rootView = view;
    }

    /**
     * Called when settings items on this UI should be refreshed.
     * The logic does also change the visibility or layout of the main UI.
     */
    @Override
    public final void refreshItems() {
        ((CompoundButton) requireView(R.id.checkbox_enable_client)).setChecked(ApplicationSettings.isClientEnabled());

        ((CompoundButton) requireView(R.id.checkbox_vcs_enable)).setChecked(ConnectionSettings.isCallMethodEnabled(CallMethod.CALL_METHOD_VCS));
        ((CompoundButton) requireView(R.id.checkbox_vps_enable)).setChecked(ConnectionSettings.isCallMethodEnabled(CallMethod.CALL_METHOD_VPS));

        ((CompoundButton) requireView(R.id.checkbox_show_status_notification))
                .setChecked(ProfileUtils.getBoolean("notifications_default_show_app_status", false));
        ((CompoundButton) requireView(R.id.checkbox_dark_theme))
                .setChecked(ApplicationSettings.isSystemDarkThemeEnabled());
        ((CompoundButton) requireView(R.id.checkbox_app_dark_theme))
                .setChecked(!ApplicationSettings.isSystemDarkThemeEnabled() && ApplicationSettings.getBooleanSetting("appDarkThemeEnabled", false));

        View vGroupSwitch = requireView(R.id.group_features_switch);
        // The feature switch group is hidden on every refresh.
        vGroupSwitch.setVisibility(View.GONE);

        counter = 0;
        /*
         * Set the version number.
         */
        TextView version = (TextView) requireView(R.id.version);
        // Builds the version text as HTML. Newlines become <br> so line breaks survive fromHtml,
        // and HtmlLogoImageGetter resolves the <img> tag to the logo drawable.
        Spanned logo = Html.fromHtml("<html><p>"
                + getString(R.string.about_version, "1.31.2", "<img src=\"ic_about_logo.png\"/>").replace("\n", "<br>")
                + "</p></html>", new HtmlLogoImageGetter(this), null);

        TextView versionNumber = (TextView) requireView(R.id.version_number);
        // The version text and logo go into version_number. The TextView named version shows the
        // license time left instead.
        versionNumber.setText(logo);

        if (licenseExpiryTime != 0L) {
            Context context = requireContext();
            // Time left is recomputed from the engine, not from the cached field. For example, an
            // expiry of 1,000,000 s and a current time of 999,000,000 ms give 1,000,000 ms, about
            // 16.7 minutes.
            version.setText(DateFormatter.formatTimeLeft(
                    RcsEngine.rcsLicenseExpiryTime() * 1000L - Calendar.getInstance().getTimeInMillis(), context));
            version.setVisibility(View.VISIBLE);
        } else {
            version.setVisibility(View.GONE);
        }
        requireView(2131361806).setClickable(false);

        TextualSettingsItem vDefaultMessagingApp = (TextualSettingsItem) requireView(R.id.textual_settings_item_default_messaging_app);
        // Shown only when the profile does not hide it (hidden by default), the config supports a
        // default messaging app, and the device has telephony.
        if (!ProfileUtils.getBoolean("hide_default_messaging_handler_item", true) && ConfigUtils.supportsDefaultMessagingApp()
                && PhoneNumberFormatter.hasTelephony()) {
            vDefaultMessagingApp.setVisibility(View.VISIBLE);
            NativeMessaging.getInstance();
            Context context = requireContext();
            String packageName = Telephony.Sms.getDefaultSmsPackage(context);
            PackageManager packageManager = context.getPackageManager();
            String appName;
            try {
                // An unknown package makes getApplicationInfo throw NameNotFoundException. That
                // leaves appName null, so the row shows the not-found text.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                RcsLog.e("NativeMessaging", "getDefaultMessagingAppName", e);
                appName = null;
            }
            vDefaultMessagingApp.setSecondaryText(appName == null ? getString(R.string.sms_default_handler_info_not_found) : appName);
            // The row stays clickable only while the package named here is not the default SMS
            // app.
            vDefaultMessagingApp.setClickable(!NativeMessaging.isDefaultSmsPackage(requireContext(), "za.co.rain.raintalk"));
        } else {
            vDefaultMessagingApp.setVisibility(View.GONE);
        }

        TextualSettingsItem vDefaultCallingApp = (TextualSettingsItem) requireView(R.id.textual_settings_item_default_calling_app);
        // Shown unless the profile hides it (shown by default), when the dialer is supported and
        // the device has telephony.
        if (!ProfileUtils.getBoolean("hide_default_dialler_handler_item", false) && ConfigUtils.isDialerSupported()
                && PhoneNumberFormatter.hasTelephony()) {
            vDefaultCallingApp.setVisibility(View.VISIBLE);
            Context context = requireContext();
            // TelecomManager reports the current default dialer package. Its label is looked up
            // the same way as the messaging app above.
            String packageName = context.getSystemService(TelecomManager.class).getDefaultDialerPackage();
            PackageManager packageManager = context.getPackageManager();
            String appName;
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                RcsLog.e("NativeDialler", "getDefaultDiallerAppName", e);
                appName = null;
            }
            vDefaultCallingApp.setSecondaryText(appName == null ? getString(R.string.sms_default_handler_info_not_found) : appName);
            // Clickability changes only when this profile flag is set. Otherwise the row keeps its
            // earlier clickable state.
            if (ProfileUtils.getBoolean("disable_default_dialler_handler_item_when_set", false)) {
                vDefaultCallingApp.setClickable(!androidx.viewpager2.widget.b_2.q(requireContext()));
            }
        } else {
            vDefaultCallingApp.setVisibility(View.GONE);
        }

        TextualSettingsItem errorItem = (TextualSettingsItem) requireView(R.id.settings_item_get_battery_optimization_status);
        // Shown on API 29 and later when a resource flag is set and PermissionChecker reports the
        // permission as required but not granted. The primary text names the option the user
        // should select.
        if (Build.VERSION.SDK_INT >= 29 && ConfigUtils.getResources().getBoolean(2131034143)
                && PermissionChecker.isRequired() && !PermissionChecker.isGranted()) {
            errorItem.setVisibility(View.VISIBLE);
            errorItem.setPrimaryText(getString(R.string.settings_get_battery_optimization_select_state,
                    getString(R.string.select_automatic)));
            errorItem.getSecondaryTextView().setVisibility(View.GONE);
        } else {
            errorItem.setVisibility(View.GONE);
        }

        // When the close button is allowed, the rows follow the user agent. No agent, a failed
        // agent or a failed registration shows the close button and the closed-state disclaimer. A
        // registered or updating agent, or an active call, shows the start group and the
        // open-state disclaimer instead of the close button. Any other state shows only the close
        // button.
        if (ProfileUtils.getBoolean("hide_close_button_main_item", true)) {
            requireView(2131363139).setVisibility(View.GONE);
        } else {
            RcsUseragent useragent = UserAgentManager.getUseragent();

            TextView stateDisclaimer = (TextView) requireView(R.id.status_disclaimer);
            View divider = requireView(R.id.about_version_divider1);
            View vStartStack = requireView(R.id.status_start_button_group);
            View vCloseButton = requireView(R.id.settings_item_shutdown);
            boolean useragentInClosedOrFailedState = false;
            boolean showContactsApp = false;
            if (useragent != null) {
                // Either failure, of the agent or of its registration, counts as closed.
                useragentInClosedOrFailedState = useragent.getState() == RcsUseragent.State.USERAGENT_STATE_FAILED
                        || useragent.getRegistrationState() == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_FAILED;
                showContactsApp = useragent.getRegistrationState() == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_REGISTERED
                        || useragent.getRegistrationState() == RcsUseragent.RegistrationState.USERAGENT_REGISTRATION_STATE_UPDATING
                        || AppModel.callController.isActive();
            }
            if (useragent != null && !useragentInClosedOrFailedState) {
                if (showContactsApp) {
                    stateDisclaimer.setVisibility(View.VISIBLE);
                    stateDisclaimer.setText(getString(R.string.status_disclaimer_open_state));
                    divider.setVisibility(View.VISIBLE);
                    vStartStack.setVisibility(View.VISIBLE);
                    vCloseButton.setVisibility(View.GONE);
                } else {
                    stateDisclaimer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    vStartStack.setVisibility(View.GONE);
                    vCloseButton.setVisibility(View.VISIBLE);
                }
            } else {
                vStartStack.setVisibility(View.GONE);
                vCloseButton.setVisibility(View.VISIBLE);
                stateDisclaimer.setVisibility(View.VISIBLE);
                stateDisclaimer.setText(getString(R.string.status_disclaimer_closed_state));
                divider.setVisibility(View.GONE);
            }
        }

        // Called on every refresh so that a changed interception setting or a changed permission
        // state shows at once.
        updateCallInterceptItem();

        updateStatusVisibility();

        TextualSettingsItem oemSetting1 = (TextualSettingsItem) requireView(R.id.textual_settings_item_oem_powersetting_1);
        TextualSettingsItem oemSetting2 = (TextualSettingsItem) requireView(R.id.textual_settings_item_oem_powersetting_2);

        ArrayList<OemSettings$Quirk> quirks = OemQuirks.quirks;

        // The OEM rows appear when the profile flag is cleared (hidden by default) and at least
        // one quirk exists. The first quirk fills row 1, the second fills row 2 if present, and
        // later quirks are ignored.
        if (!ProfileUtils.getBoolean("hide_oem_powersettings_item", true) && !quirks.isEmpty()) {
            OemSettings$Quirk quirkAt = null;
            // The loop body runs at most once because of the break. It only takes up to two items
            // from the iterator.
            for (Iterator<OemSettings$Quirk> qIter = quirks.iterator(); qIter.hasNext();) {
                quirkAt = qIter.next();
                oemSetting1.setVisibility(View.VISIBLE);
                oemSetting1.setPrimaryText(quirkAt.quirkCode);
                // The quirk's minVersion value is used as the string resource for the secondary
                // text. That resource is formatted with another string.
                oemSetting1.setSecondaryText(getString(quirkAt.minVersion, getString(2131886231)));
                // performClick starts the launch intent stored in this tag.
                oemSetting1.setTag(quirkAt.launchIntent);

                if (qIter.hasNext()) { // Second entry exists
                    quirkAt = qIter.next();
                    oemSetting2.setVisibility(View.VISIBLE);
                    oemSetting2.setPrimaryText(quirkAt.quirkCode);
                    oemSetting2.setSecondaryText(getString(quirkAt.minVersion, getString(2131886231)));
                    oemSetting2.setTag(quirkAt.launchIntent);
                } else {
                    oemSetting2.setVisibility(View.GONE);
                    // A null tag makes a click on the hidden row do nothing.
                    oemSetting2.setTag(null);
                }
                break; // Do only one round
            }
        } else {
            oemSetting1.setVisibility(View.GONE);
            oemSetting1.setTag(null);
            oemSetting2.setVisibility(View.GONE);
            oemSetting2.setTag(null);
        }

        // The messaging and notification groups are hidden unless the profile clears these flags.
        requireView(R.id.group_messaging_settings).setVisibility(ProfileUtils.getBoolean("hide_messaging_settings", true) ? View.GONE : View.VISIBLE);

        requireView(R.id.group_notifications).setVisibility(ProfileUtils.getBoolean("hide_notification_settings", true) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows a dialog when the license has expired or expires within a week
     */
    public final void showLicenseExpiryDialog() {
        // With no expiry time there is no dialog, and licenseDialog is left as it is.
        if (licenseExpiryTime == 0) {
            return;
        }

        // Counts how much time left before expiry
        long timeDiff = licenseExpiryTime - Calendar.getInstance().getTimeInMillis();

        // By default no dialog is shown
        AlertDialog dialog = null;

        // param is milliseconds
        String date = DateFormatter.formatTimeLeft(timeDiff, requireContext());

        // Expired licenses get a title with the time text, the blocked message, and an OK button
        // running DismissClickListener action 10. For example, 3 days left is 259,200,000 ms,
        // under a week of 604,800,000 ms, so the warning branch shows; 8 days left shows nothing.
        if (timeDiff <= 0) { // license has expired
            dialog = ParcelLogUtils.createAlertDialogBuilder(2131951912, getContext(), false)
                    .setTitle(date)
                    .setMessage(R.string.license_blocked)
                    .setPositiveButton(R.string.settings_items_ok, new DismissClickListener(10))
                    .create();
        } else if (timeDiff <= AlarmManager.INTERVAL_DAY * 7) { // warning is shown when one week or less left
            dialog = ParcelLogUtils.createAlertDialogBuilder(2131951912, getContext(), false)
                    .setMessage(date)
                    .setPositiveButton(R.string.settings_items_ok, null)
                    .create();
        }

        if (dialog != null) {
            dialog.show();
        }

        // The previous dialog is dismissed after the new one is shown. When no dialog is due, the
        // old one is still dismissed and the field becomes null.
        if (licenseDialog != null) {
            licenseDialog.dismiss();
        }
        licenseDialog = dialog;
    }

    /**
     * Updates the text of the "intercept calls" setting item from the NATIVE_CALL_INTERCEPTION setting.
     */
    public final void updateCallInterceptItem() {
        View itemIntercept = requireView(R.id.group_call_interception);
        // Shown when the profile does not hide it and the device has telephony, and in addition
        // when the API is below 29, PermissionChecker reports granted, or the further check on the
        // context passes.
        if (!ProfileUtils.getBoolean("hide_call_interception_item", false) && PhoneNumberFormatter.hasTelephony()
                && (Build.VERSION.SDK_INT < 29 || PermissionChecker.isGranted()
                || androidx.viewpager2.widget.b_2.q(requireContext()))) {
            TextView itemText = (TextView) requireView(R.id.intercept_settings);
            // use profile value as default if setting does not exist
            String availableAndEnabledSettings = ProfileUtils.getString("call_native_call_interception", "yes");
            // A stored NATIVE_CALL_INTERCEPTION value wins. The profile value, itself defaulting
            // to "yes", is used only when nothing is stored.
            availableAndEnabledSettings = ApplicationSettings.getStringSetting("NATIVE_CALL_INTERCEPTION", availableAndEnabledSettings);

            int strId = 0;
            if (availableAndEnabledSettings.equals(ApplicationSettings.interceptBoth)) {
                strId = R.string.intercept_calls_enabled_both;
            } else if (availableAndEnabledSettings.equals(ApplicationSettings.interceptVoipOnly)) {
                strId = R.string.intercept_calls_enabled_voip_only;
            } else if (availableAndEnabledSettings.equals(ApplicationSettings.interceptNativeOnly)) {
                // Native-only needs more than one phone slot. On a single-slot device the stored
                // value is rewritten to VoIP-only and shown that way, which matches the choices
                // showCallInterceptionDialog offers there.
                boolean isDualSim = CallStateHelper.getTelephonyManager().getPhoneCount() > 1;
                if (isDualSim) {
                    strId = R.string.dual_sim_mode_message;
                } else {
                    ApplicationSettings.putStringSetting("NATIVE_CALL_INTERCEPTION", ApplicationSettings.interceptVoipOnly);
                    strId = R.string.intercept_calls_enabled_voip_only;
                }
            } else if (availableAndEnabledSettings.equals(ApplicationSettings.interceptDisabled)) {
                strId = R.string.intercept_calls_disabled;
            } else {
                // For an unknown value strId stays 0, and the text is left as it was.
                RcsLog.e("DefaultSettingsFragment", "updateCallInterceptItem unknown setting: %s", availableAndEnabledSettings);
            }
            if (strId != 0) {
                itemText.setText(strId);
            }
            // The row is made visible even for an unknown value, which keeps its earlier text.
            itemIntercept.setVisibility(View.VISIBLE);
        } else {
            itemIntercept.setVisibility(View.GONE);
        }
    }

    /**
     * Enable or disable the main settings items depending on whether the client is enabled.
     */
    public final void updateMainItemsEnabled() {
        // Every listed row and its switch follow the client-enabled setting. A disabled switch is
        // also skipped by toggleCheckBox, so clicking its row does nothing while the client is
        // off.
        boolean enable = ApplicationSettings.isClientEnabled();
        requireView(R.id.settings_item_app_status_notification)
                .setEnabled(enable);
        requireView(R.id.checkbox_show_status_notification)
                .setEnabled(enable);
        requireView(R.id.textual_settings_item_blacklist_settings)
                .setEnabled(enable);
        requireView(R.id.textual_settings_item_bubble_settings)
                .setEnabled(enable);
        requireView(R.id.settings_item_use_mobile_data)
                .setEnabled(enable);
        requireView(R.id.checkbox_vcs_enable)
                .setEnabled(enable);
        requireView(R.id.settings_item_native_video_telephony)
                .setEnabled(enable);
        requireView(2131362312)
                .setEnabled(enable);
        requireView(R.id.settings_item_use_wifi_data)
                .setEnabled(enable);
        requireView(R.id.checkbox_vps_enable)
                .setEnabled(enable);
        requireView(R.id.settings_item_native_volte)
                .setEnabled(enable);
        requireView(2131362316)
                .setEnabled(enable);
        requireView(R.id.textual_settings_item_default_messaging_app)
                .setEnabled(enable);
        requireView(R.id.textual_settings_item_default_calling_app)
                .setEnabled(enable);
        requireView(R.id.settings_item_get_battery_optimization_status)
                .setEnabled(enable);
        // Disable dark mode if App Enable is disabled
        requireView(R.id.app_setting_dark_theme)
                .setEnabled(enable);
        requireView(R.id.checkbox_dark_theme)
                .setEnabled(enable);
        requireView(R.id.app_setting_dark_theme_overlay)
                .setEnabled(enable);
        requireView(R.id.checkbox_app_dark_theme)
                .setEnabled(enable);

        // Set registered MSISDN
        if (!ProfileUtils.getBoolean("hide_registered_msisdn_main_item", false)) {
            TextualSettingsItem msisdnItem = (TextualSettingsItem) requireView(R.id.settings_item_registered_msisdn);
            TextView msisdnItemSecondaryText = msisdnItem.getSecondaryTextView();
            String msisdn = FeatureUtils.getOwnNumber();
            // A null own number shows the "none" text instead of an empty line.
            if (msisdn != null) {
                msisdnItemSecondaryText.setText(msisdn);
            } else {
                msisdnItemSecondaryText.setText(R.string.registered_msisdn_none);
            }
        }
    }
}
