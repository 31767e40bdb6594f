/*
 * Shared base for the settings screen. It inflates the settings layout, finds rows by id under
 * rootView, and maps a clicked row id to its action: toggling a switch, opening another screen or
 * a system settings page, showing the call interception chooser, stopping the issue log, or
 * switching the client off. A subclass must set rootView before requireView is used, and must
 * supply refreshItems. Request codes 1000 and 1001 tag the default messaging and default calling
 * app requests. This class answers 1001 with a follow-up question and leaves 1000 to subclasses.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.blacklist.BlacklistActivity;
import com.daldenia.vm.application.settings.MessagingSettingsActivity;
import com.daldenia.vm.application.settings.NotificationSettingsActivity;

import app.chat.DialogClickListener;
import app.inapp.ActionDialogClickListener;
import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;
import app.helpers.CallStateHelper;
import app.util.ParcelLogUtils;

public abstract class SettingsBaseFragment extends Fragment {
    /**
     * Assigned by the subclass once the view exists. requireView dereferences it, so any lookup
     * made before that throws NullPointerException.
     */
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    /**
     * Throws IllegalStateException naming the id when the view is absent, so a mismatch between
     * layout and id fails here and not as a later null dereference.
     */
    public final View requireView(int viewId) {
        View view = rootView.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("ViewId " + viewId + " not found.");
        }
        return view;
    }

    /**
     * Toggle check state of given checkable view
     */
    public final void toggleCheckBox(int viewId) {
        CompoundButton checkbox = (CompoundButton) requireView(viewId);
        // A disabled switch is left as it is. On an enabled one, setChecked fires its
        // OnCheckedChangeListener, so clicking the row runs the same handler as tapping the
        // switch.
        if (checkbox.isEnabled()) {
            checkbox.setChecked(!checkbox.isChecked());
        }
    }

    public final void updateStatusVisibility() {
        View statusItem = requireView(R.id.textual_settings_item_status);
        // The status row shows only while log files exist. GONE hides it so that it takes no
        // space.
        boolean visible = ParcelLogUtils.hasLogFiles(requireContext());
        if (visible) {
            statusItem.setVisibility(View.VISIBLE);
        } else {
            statusItem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the action of a settings row; MainActivity's layout click handler (dispatchClick)
     * passes the id of the clicked row.
     */
    public void performClick(int viewId) {
        // Each branch handles one row id. Ids not listed fall through to a warning log. The first
        // six rows only toggle their switch, and the switch listener does the real work.
        Context context = requireContext();
        if (viewId == R.id.settings_item_enable_client) {
            toggleCheckBox(R.id.checkbox_enable_client);
        } else if (viewId == R.id.settings_item_use_mobile_data) {
            toggleCheckBox(R.id.checkbox_vcs_enable);
        } else if (viewId == R.id.settings_item_use_wifi_data) {
            toggleCheckBox(R.id.checkbox_vps_enable);
        } else if (viewId == R.id.settings_item_app_status_notification) {
            toggleCheckBox(R.id.checkbox_show_status_notification);
        } else if (viewId == R.id.app_setting_dark_theme) {
            toggleCheckBox(R.id.checkbox_dark_theme);
        } else if (viewId == R.id.app_setting_dark_theme_overlay) {
            toggleCheckBox(R.id.checkbox_app_dark_theme);
        } else if (viewId == R.id.textual_settings_item_blacklist_settings) {
            startActivity(new Intent(context, BlacklistActivity.class));
        } else if (viewId == R.id.group_messaging_settings) {
            startActivity(new Intent(context, MessagingSettingsActivity.class));
        } else if (viewId == R.id.group_notifications) {
            startActivity(new Intent(context, NotificationSettingsActivity.class));
        } else if (viewId == R.id.textual_settings_item_default_messaging_app) {
            Intent intent = NativeMessaging.createDefaultSmsIntent(context, context.getPackageName());
            if (intent != null) {
                // SettingsFragment.onActivityResult handles request 1000. Nothing starts when
                // createDefaultSmsIntent returns null.
                startActivityForResult(intent, 1000);
            }
        } else if (viewId == R.id.textual_settings_item_default_calling_app) {
            // The result comes back to onActivityResult below as request 1001.
            startActivityForResult(new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS"), 1001);
        } else if (viewId == R.id.textual_settings_item_oem_powersetting_1
                || viewId == R.id.textual_settings_item_oem_powersetting_2) {
            // SettingsFragment.refreshItems stores the target intent in the row's tag. A missing
            // or cleared tag makes the click do nothing, and a device without the target activity
            // only logs the error.
            Object launchIntent = requireView(viewId).getTag();
            if (launchIntent instanceof Intent) {
                try {
                    startActivity((Intent) launchIntent);
                } catch (ActivityNotFoundException e) {
                    RcsLog.e("SettingsBaseFragment", "performClick OEM settings not found", e);
                }
            }
        } else if (viewId == R.id.settings_item_get_battery_optimization_status) {
            startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                    Uri.fromParts("package", context.getPackageName(), null)));
        } else if (viewId == R.id.group_call_interception) {
            showCallInterceptionDialog();
        } else if (viewId == R.id.textual_settings_item_status) {
            // Stops the issue log and hides the row.
            ParcelLogUtils.stopLogging(context);
            updateStatusVisibility();
        } else if (viewId == R.id.settings_item_shutdown) {
            // Closing turns the client off through its switch, then leaves the screen.
            CompoundButton enable = (CompoundButton) requireView(R.id.checkbox_enable_client);
            // Unchecking fires whatever listener is on the client switch before the activity
            // finishes. When SettingsFragment has attached its kind 0 listener, that listener
            // saves the setting and disables the user agent.
            if (enable.isChecked()) {
                enable.setChecked(false);
            }
            requireActivity().finish();
        } else {
            RcsLog.w("SettingsBaseFragment", "performClick no action for %d", viewId);
        }
    }

    /** Lets the user pick which calls are intercepted (NATIVE_CALL_INTERCEPTION). */
    public final void showCallInterceptionDialog() {
        // More than one phone slot adds the native-only choice. For example, a single-SIM phone
        // gets three entries: both, VoIP-only and disabled.
        boolean dualSim = CallStateHelper.getTelephonyManager().getPhoneCount() > 1;
        String[] values = dualSim
                ? new String[] {ApplicationSettings.interceptBoth, ApplicationSettings.interceptVoipOnly,
                        ApplicationSettings.interceptNativeOnly, ApplicationSettings.interceptDisabled}
                : new String[] {ApplicationSettings.interceptBoth, ApplicationSettings.interceptVoipOnly,
                        ApplicationSettings.interceptDisabled};
        // labels stays index-aligned with values, so DialogClickListener can map a picked index
        // back to its value.
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Every value other than the three named ones gets the disabled label. This holds
            // because the only other entry is interceptDisabled.
            int label = value.equals(ApplicationSettings.interceptBoth) ? R.string.intercept_calls_enabled_both
                    : value.equals(ApplicationSettings.interceptVoipOnly) ? R.string.intercept_calls_enabled_voip_only
                    : value.equals(ApplicationSettings.interceptNativeOnly) ? R.string.dual_sim_mode_message
                    : R.string.intercept_calls_disabled;
            labels[i] = getString(label);
        }
        new AlertDialog.Builder(requireContext())
                .setItems(labels, new DialogClickListener(this, 3, values))
                .show();
    }

    /**
     * Called when settings items on this UI should be refreshed.
     */
    public abstract void refreshItems();

    /**
     * Shows a confirmation dialog when request 1001 returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001, the default calling app request, asks the yes/no question. Yes runs
        // ActionDialogClickListener action 4, and No just closes the dialog. Subclasses handle
        // other request codes after calling super.
        if (requestCode == 1001) {
            ParcelLogUtils.createAlertDialogBuilder(2131951912, requireContext(), false)
                    .setTitle(R.string.sms_default_handler_native_app_title)
                    .setPositiveButton(R.string.settings_items_yes, new ActionDialogClickListener(4, this))
                    .setNegativeButton(R.string.settings_items_no, null)
                    .show();
        }
    }
}
