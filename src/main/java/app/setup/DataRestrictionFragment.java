/*
 * Runs the wizard step about background data restriction and tracks its progress in
 * restrictionState, which starts at 1. refreshState may move the state from 1 to 3, then sets the
 * icon, the texts and the two buttons. Coming back from the settings screen (request 1503) sets
 * the state to 3 or 2, saves it and redraws. isDone depends on the build flag: on the
 * google_play_version build, any state other than 1 counts as done. onStop stores the "don't ask"
 * checkbox only when the configured row maps to RES_VALUE_DONT_ASK.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;

import app.setup2.PermissionChecker;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.util.ArrayFactory;

@TargetApi(24)
public class DataRestrictionFragment extends PermissionWizardFragment {

    private static final int RES_VALUE_DONT_ASK = 2;

    /**
     * The values used are 1 (initial), 2 and 3. Only 2 makes the checkbox eligible to show, and
     * the google_play_version isDone treats anything but 1 as done.
     */
    public int restrictionState;

    public DataRestrictionFragment() {
        this.restrictionState = 1;
    }

    @Override
    public final void onStop() {
        // The first call's result is discarded; only the value read after super.onStop() is stored.
        isCheckBoxChecked();
        super.onStop();
        final boolean dontShowAgain = isCheckBoxChecked();

        // The resource integer is used as an index into ArrayFactory.values(3). The checkbox value
        // is saved only when that entry equals RES_VALUE_DONT_ASK.
        int setting = ConfigUtils.getResources().getInteger(R.integer.data_saver_button_row_id);

        if (ArrayFactory.values(3)[setting] == RES_VALUE_DONT_ASK) {
            ApplicationSettings.putBooleanSetting(
                    "SettingsDataSaverDontAsk", dontShowAgain);
        }
    }

    @Override
    public final void refreshState() {
        // The slide-shown default is the inverse of isAppFirstInstall. On a first install an unset
        // flag reads false, so the state stays 1.
        if (PermissionChecker.isDataRestricted() &&
                !ApplicationSettings.getBooleanSetting("dataRestrictionWasEnabled", false) &&
                ApplicationSettings.getBooleanSetting("dataRestrictionSlideShown", !ApplicationSettings.isAppFirstInstall()) &&
                restrictionState == 1) {
            restrictionState = 3;
        }

        iconView.setImageResource(R.drawable.onboarding_ic_power);

        titleText.setText(R.string.setup_title_data);
        descriptionText.setText(getString(R.string.setup_desc_data, getString(R.string.app_name)));

        final int idx = ConfigUtils.getResources().getInteger(R.integer.data_saver_button_row_id);
        final int restrictionCode = ArrayFactory.values(3)[idx];

        if (DataRestrictionFragment.RES_VALUE_DONT_ASK == restrictionCode
                && restrictionState == 2) {
            // checkBox is null when the layout has no wizardCheckBox. The checkbox is also shown
            // only once the permission wizard has been marked shown.
            if (checkBox != null && ApplicationSettings.isPermissionWizardShown()) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        switch (ArrayFactory.ordinal(restrictionState)) {
            case 1: {
                primaryButton.setText(R.string.btn_try_again);
                primaryButton.setVisibility(View.VISIBLE);
                if (ConfigUtils.getResources().getBoolean(R.bool.google_play_version)) {
                    secondaryButton.setText(R.string.btn_leave_by_disable_data_saver);
                    secondaryButton.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 2:
                secondaryButton.setText(R.string.btn_continue);
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.VISIBLE);
                break;
            case 0:
                primaryButton.setText(R.string.btn_open_settings);
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.GONE);
                break;
        }
        // The listeners are rebuilt on every refresh: action 0 opens the settings screen and
        // action 1 ends the step.
        primaryButton.setOnClickListener(new DataRestrictionClickListener(this, 0));
        secondaryButton.setOnClickListener(new DataRestrictionClickListener(this, 1));

        updateButtonBarVisibility();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1503) {
            // Clears the was-enabled flag. The state then becomes 3 if restriction is still active
            // or 2 if it was lifted, and it is saved before the UI is redrawn.
            ApplicationSettings.putBooleanSetting(
                    "dataRestrictionWasEnabled", false);

            restrictionState =
                    PermissionChecker.isDataRestricted() ? 3 : 2;

            saveState();
            refreshState();
        }
    }

    @Override
    public final boolean isDone() {
        if (ConfigUtils.getResources().getBoolean(R.bool.google_play_version)) {
            return restrictionState != 1;
        }
        // Outside the google_play_version build, the step is done only while data is restricted
        // and the slide-shown flag is set; an unset flag counts as true except on a first install.
        return PermissionChecker.isDataRestricted() && ApplicationSettings.getBooleanSetting(
                "dataRestrictionSlideShown", !ApplicationSettings.isAppFirstInstall());
    }
}
