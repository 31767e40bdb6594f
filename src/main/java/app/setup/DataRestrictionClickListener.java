/*
 * Handles both buttons of the data-restriction step. Action 0 opens the system screen for ignoring
 * background data restrictions and records that the slide was shown. Any other action ends the
 * step.
 */
package app.setup;

import android.provider.Settings;
import android.view.View;

import app.rcs.ApplicationSettings;

public final class DataRestrictionClickListener implements View.OnClickListener {

    public final int action;
    public final DataRestrictionFragment fragment;

    public DataRestrictionClickListener(DataRestrictionFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: /* request action */
                // Request code 1503 is the one DataRestrictionFragment.onActivityResult checks
                // before it re-reads whether data is restricted.
                fragment.startActivityForResult(fragment.createAppSettingsIntent(
                        Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS), 1503);
                ApplicationSettings.putBooleanSetting(
                        "dataRestrictionSlideShown", true);
                break;
            default: /* Skip */
                fragment.finishStep();
                break;
        }
    }
}
