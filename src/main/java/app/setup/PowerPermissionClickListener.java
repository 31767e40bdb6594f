/*
 * Handles the battery step's buttons for SettingsStepFragment. Action 0 asks to ignore battery
 * optimizations for this app and falls back to the app details screen when nothing resolves that
 * request. Any other action finishes the step.
 */
package app.setup;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;

import app.intents.ConversationIntents;

public final class PowerPermissionClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsStepFragment fragment;

    public PowerPermissionClickListener(SettingsStepFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: /* Request Action */
                Intent intent = fragment.createAppSettingsIntent(
                        Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);

                // Checking resolvability first avoids an ActivityNotFoundException; both intents
                // use request code 1502.
                if (!ConversationIntents.isResolvable(fragment.requireContext(), intent)) {
                    RcsLog.e("PermissionPowerFragment", "onClick no activity for IGN BAT OPTs");

                    intent = fragment.createAppSettingsIntent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
                fragment.startActivityForResult(intent, 1502);
                break;

            default: /* Skip */
                fragment.finishStep();
                break;
        }
    }
}
