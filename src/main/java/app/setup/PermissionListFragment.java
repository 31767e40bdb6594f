/*
 * Shows the permission groups and the battery-optimization exemption still needed, and moves the
 * user through granting them. checkPermissions sets listState, which refreshList and updateButtons
 * read when they rebuild the list and buttons from PermissionChecker's current answers. Results
 * come back through onRequestPermissionsResult and onActivityResult. A 1502 result from the
 * battery screen re-runs checkPermissions as a retry, and a 1500 result from app details finishes
 * the host activity. Once everything is granted, the step finishes.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.setupwizard.PermissionActivity;

import java.util.HashMap;

import app.base.BaseFragment;
import app.intents.ConversationIntents;
import app.engine.AppModel;
import app.inapp.ActionClickListener;
import app.inapp.DispatchClickListener;
import app.setup2.PermissionChecker;
import app.rcs.ConfigUtils;
import app.ui.color.ColorUtils;
import app.ui.view.ViewCompatUtils;

public class PermissionListFragment extends BaseFragment {

    public PermissionListAdapter permissionAdapter;
    public Button firstButton;
    public Button secondButton;
    public View buttonBar;
    /**
     * 1 before any result, 2 when a request can be tried again, 3 when no runtime request can be
     * shown. Only 3 hides the first button and only 1 hides the second.
     */
    public int listState = 1;
    /**
     * Set when the battery request was cancelled on one manufacturer on API 30. The next request
     * then opens the general battery settings list instead of the per-app dialog.
     */
    public boolean isXiaomiAndroid11 = false;

    public final void refreshList() {
        permissionAdapter.clear();

        final HashMap<String, String[]> permissionGroups = PermissionChecker.getPermissionGroups();

        for (String group : permissionGroups.keySet()) {
            final String[] value = permissionGroups.get(group);
            final PermissionItem item = new PermissionItem(group);

            // Groups that map to null are logged and left out of the list.
            if (value != null) {
                permissionAdapter.add(item);
            } else {
                RcsLog.e("PermissionListFragment", "updateList NULL list for group %s", group);
            }
        }

        if (!PermissionChecker.isBatteryOptimizationIgnored()) {

            String group;
            // The SEC battery label is used only when no permission groups remain and a result has
            // already come in; otherwise the INIT label is used. Example: groups empty and
            // listState 2 give the SEC item, while groups empty and listState 1 give INIT.
            if (permissionGroups.isEmpty() && listState != 1) {
                group = "PermissionListData_PERMS_GROUP_BATTERY_OPT_SEC";
            } else {
                group = "PermissionListData_PERMS_GROUP_BATTERY_OPT_INIT";
            }

            permissionAdapter.add(new PermissionItem(group));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // App details was opened by PermissionRowClickListener. On return the host activity is
        // finished and -2 is passed to AppModel.
        if (requestCode == 1500) {
            ((PermissionActivity) getHostActivity()).finish();
            AppModel.handleUiResult(-2);
        } else if (requestCode == 1502) {
            // A cancelled result counts only for that manufacturer on API 30; any other result
            // clears the flag.
            isXiaomiAndroid11 = resultCode == Activity.RESULT_CANCELED &&
                    Build.MANUFACTURER.equalsIgnoreCase("xiaomi") &&
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.R;

            // State is saved before the re-check. Passing true means a still-missing battery
            // exemption yields listState 2 instead of reopening the battery screen.
            saveState();
            checkPermissions(true);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.permission_list_fragment_layout, container, false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TextUtils.join(", ", permissions);

        // Every permission result, granted or not, re-runs the check without retry. If only the
        // battery exemption is missing, its request opens next.
        checkPermissions(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        firstButton = view.findViewById(R.id.wizardPrimaryButton);
        secondButton = view.findViewById(R.id.wizardSecondaryButton);
        buttonBar = view.findViewById(R.id.buttonBar);

        permissionAdapter = new PermissionListAdapter(requireContext(), R.layout.permission_list_item_layout);

        final AppCompatTextView title = view.findViewById(R.id.wizardTitle);
        title.setText(getString(R.string.setup_desc_permissions, getString(R.string.app_name)));

        int textColor = R.color.purple;
        int accentColor = R.color.gray;

        int theme = getResources().getInteger(R.integer.primary_color_theme_id);

        // Any theme other than 2 gives purple button backgrounds with gray text; theme 2 swaps
        // them.
        if (theme != 2) {
            accentColor = R.color.purple;
            textColor = R.color.gray;
        }

        firstButton.setTextColor(ColorUtils.getColor(requireContext(), textColor));
        ViewCompatUtils.setBackgroundTintList(firstButton, ColorStateList.valueOf(ColorUtils.getColor(requireContext(), accentColor)));
        secondButton.setTextColor(ColorUtils.getColor(requireContext(), textColor));
        ViewCompatUtils.setBackgroundTintList(secondButton, ColorStateList.valueOf(ColorUtils.getColor(requireContext(), accentColor)));

        final ListView list = view.findViewById(R.id.permissionList);
        list.setAdapter(permissionAdapter);

        refreshList();
        updateButtons();
    }

    @Override
    public final boolean isDone() {
        boolean done = true;
        // A config flag can waive the battery exemption.
        boolean batteryOk = ConfigUtils.getResources().getBoolean(R.bool.ignore_battery_optimizations) ||
                PermissionChecker.isBatteryOptimizationIgnored();

        final String[] missingPerms = PermissionChecker.getMissingPermissions();
        done = missingPerms == null && batteryOk;

        // When the step is not done and the view exists, the list is refreshed as a side effect.
        // permissionAdapter is null before onViewCreated.
        if (!done && permissionAdapter != null) {
            refreshList();
        }
        return done;
    }

    /**
     * Chooses the next listState, or finishes the step when no permissions are missing and battery
     * optimization is ignored. With missing permissions, the state is 2 if any of them can show a
     * rationale, else 3. With only the battery exemption missing, a non-retry call opens the
     * battery request and returns without redrawing, while a retry sets state 2.
     */
    public final void checkPermissions(boolean isRetry) {
        final String[] missing = PermissionChecker.getMissingPermissions();

        if (missing != null || !PermissionChecker.isBatteryOptimizationIgnored()) {
            if (missing != null) {
                boolean perms = false;
                for (String missingPerm : missing) {
                    perms = shouldShowRequestPermissionRationale(missingPerm);
                    if (perms == true) {
                        break;
                    }
                }
                if (!perms) {
                    listState = 3; // cannot request
                } else {
                    listState = 2; // request again
                }
            } else {
                if (!isRetry) {
                    requestBatteryOptimization(true);
                    return;
                }
                listState = 2; // request again battery opt
            }
        } else {
            finishStep();
        }
        refreshList();
        updateButtons();
    }

    /**
     * First tries the per-app exemption dialog, or the general list when the manufacturer flag is
     * set, with request 1502. If no activity handles that, the general list opens, and it returns
     * no result. If that also fails, a retry calls checkPermissions(true), which cannot loop back
     * here; otherwise the main settings screen opens.
     */
    public final void requestBatteryOptimization(boolean isRetry) {
        try {
            final Intent intent;
            if (isXiaomiAndroid11) {
                intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent = new Intent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.fromParts("package", requireContext().getPackageName(), null));
            }
            RcsLog.w("PermissionListFragment", "requestBatteryOptimization pc: %b s1: %b", isXiaomiAndroid11,
                    ConversationIntents.isResolvable(requireContext(), intent));
            startActivityForResult(intent, 1502);
        } catch (ActivityNotFoundException e) {
            RcsLog.w("PermissionListFragment", "requestBatteryOptimization", e);
            try {
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                RcsLog.w("PermissionListFragment", "requestBatteryOptimization s2: %b",
                        ConversationIntents.isResolvable(requireContext(), intent));
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                RcsLog.w("PermissionListFragment", "requestBatteryOptimization e2", ex);
                if (isRetry) {
                    checkPermissions(true);
                } else {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            }
        }
    }


    public final void updateButtons() {
        String[] missing = PermissionChecker.getMissingPermissions();

        if (missing != null || !PermissionChecker.isBatteryOptimizationIgnored()) {
            firstButton.setText(listState == 2 ? R.string.btn_try_again : R.string.btn_req_permissions);
            firstButton.setOnClickListener(new DispatchClickListener(this, 8, missing));
            firstButton.setVisibility(listState == 3 ? View.GONE : View.VISIBLE);

            boolean allowSkip = false;
            allowSkip = ConfigUtils.getResources().getBoolean(R.bool.ignore_battery_optimizations) ||
                    PermissionChecker.isBatteryOptimizationIgnored();

            // The second button reads continue only when no permissions are missing and the
            // battery exemption is waived or granted. In that case PermissionRowClickListener
            // finishes the step; otherwise it opens app details.
            secondButton.setText(missing != null || !allowSkip ?
                    R.string.btn_open_settings : R.string.btn_continue);
            secondButton.setOnClickListener(new PermissionRowClickListener(this, missing, allowSkip));
            secondButton.setVisibility(listState != 1 ? View.VISIBLE : View.GONE);

        } else {
            firstButton.setText(R.string.btn_continue);
            firstButton.setOnClickListener(new ActionClickListener(11, this));

            secondButton.setVisibility(View.GONE);
        }

        // The bar is shown only when both buttons are visible. In the all-granted layout the
        // second button is gone, so the bar is hidden.
        if ((firstButton.getVisibility() == View.VISIBLE) &&
                (secondButton.getVisibility() == View.VISIBLE)) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.GONE);
        }
    }
}
