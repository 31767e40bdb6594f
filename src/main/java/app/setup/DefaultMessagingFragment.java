/*
 * Wizard step that makes the app the default SMS app and obtains its SMS and phone permissions.
 * The constructor snapshots which permissions are missing. refreshState, called on every resume,
 * picks one of three layouts: not default (offer to set it or skip), default but lacking
 * permissions (request them or continue anyway), or complete (end the step). isDone requires both
 * all permissions and the default role.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;

import app.engine.AppModel;
import app.messaging.NativeMessaging;
import app.setup2.PermissionChecker;
import app.rcs.ProfileUtils;

public class DefaultMessagingFragment extends PermissionWizardFragment {

    /**
     * Computed once at construction. A permission granted later stays in the array until a new
     * instance is made.
     */
    public final String[] missingPermissions;

    public DefaultMessagingFragment() {
        ArrayList<String> missing = new ArrayList<>();
        if (!PermissionChecker.isGranted(Manifest.permission.RECEIVE_SMS)) {
            missing.add(Manifest.permission.RECEIVE_SMS);
        }
        if (!PermissionChecker.isGranted(Manifest.permission.RECEIVE_MMS)) {
            missing.add(Manifest.permission.RECEIVE_MMS);
        }
        if (!PermissionChecker.isGranted(Manifest.permission.READ_SMS)) {
            missing.add(Manifest.permission.READ_SMS);
        }
        if (!PermissionChecker.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            missing.add(Manifest.permission.READ_PHONE_STATE);
        }
        // READ_PHONE_NUMBERS is checked only above Q, that is on API 30 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!PermissionChecker.isGranted(Manifest.permission.READ_PHONE_NUMBERS)) {
                missing.add(Manifest.permission.READ_PHONE_NUMBERS);
            }
        }

        missingPermissions = missing.toArray(new String[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on resume picks up role and permission changes made in system screens.
        refreshState();
    }

    @Override
    public final void refreshState() {

        if (!NativeMessaging.isDefaultSmsPackage(requireContext(), "com.example.messenger")) {
            // When the profile makes the query optional, only the skip button is shown, labeled
            // continue, and the description uses the optional text.
            if (ProfileUtils.shouldShowDefaultMessagingQuery()) {
                secondaryButton.setText(R.string.btn_continue_by_exit);
                descriptionText.setText(getString(R.string.setup_desc_messaging_optional, getString(R.string.app_name)));
            } else {
                secondaryButton.setText(R.string.btn_leave_by_exit);
                descriptionText.setText(getString(R.string.setup_desc_messaging, getString(R.string.app_name)));
            }
            secondaryButton.setVisibility(View.VISIBLE);
            // Action 1 on the secondary button skips; the primary one requests the default SMS role.
            secondaryButton.setOnClickListener(new DefaultMessagingClickListener(this, 1));

            if (ProfileUtils.shouldShowDefaultMessagingQuery()) {
                primaryButton.setVisibility(View.GONE);
            } else {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.btn_set_as_default);
                primaryButton.setOnClickListener(new DefaultMessagingClickListener(this, 0));
            }
            updateButtonBarVisibility();
        } else if (!PermissionChecker.hasAllPermissions()) {
            /* Default app, but permissions are still missing */

            descriptionText.setText(R.string.setup_desc_default_messaging_with_perms);

            // Becomes true as soon as any missing permission warrants a rationale. The secondary
            // label then reads try again, and a continue-anyway button appears that runs action 3,
            // a role request with a null package. With an empty array it stays false.
            boolean requestPerms = false;
            for (String missingPerm : missingPermissions) {
                requestPerms = shouldShowRequestPermissionRationale(missingPerm);
                if (requestPerms == true) {
                    break;
                }
            }
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(requestPerms ? R.string.btn_try_again : R.string.btn_req_permissions);
            secondaryButton.setOnClickListener(new DefaultMessagingClickListener(this, 2));

            if (requestPerms) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setText(R.string.btn_continue_anyway);
                primaryButton.setOnClickListener(new DefaultMessagingClickListener(this, 3));
            } else {
                primaryButton.setVisibility(View.GONE);
            }

            updateButtonBarVisibility();
        } else {
            RcsLog.w("DefaultMsgAppPerms", "refreshState default, perms: %b", PermissionChecker.hasAllPermissions());
            // On API 25 and below, -2 is passed to AppModel before the step ends.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                AppModel.handleUiResult(-2);
            }
            finishStep();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconView.setImageResource(R.drawable.onboarding_ic_messaging);

        titleText.setText(R.string.setup_title_messaging);
    }

    @Override
    public final boolean isDone() {
        Context context = requireContext();
        return PermissionChecker.hasAllPermissions() && NativeMessaging.isDefaultSmsPackage(context, "com.example.messenger");
    }
}
