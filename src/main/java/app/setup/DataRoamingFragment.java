/*
 * Drives the data-roaming step of the permission wizard. refreshState fills the shared title,
 * text, icon and two buttons from roamingState. The buttons either send the user to the roaming
 * settings screen or skip the step via resetView. The settings result (request 1506) sets
 * roamingState from the live roaming setting before redrawing. isDone reads either that state or
 * the live setting, depending on a boolean resource.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.view.View;

import app.setup2.PermissionChecker;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.util.ArrayFactory;

import java.util.HashSet;

public class DataRoamingFragment extends PermissionWizardFragment
{
	/**
	 * Starts at 1; refreshState raises it to 3 when roaming is on, and a return from settings sets
	 * 3, or 2 when roaming is still off.
	 */
	public int roamingState = 1;

	@Override
	public final void refreshState()
	{
		if (PermissionChecker.isDataRoamingEnabled())
			roamingState = 3;

		iconView.setImageResource(R.drawable.ic_master_settings_big);
		primaryButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.rcs_setup_data_roaming_settings_title);
		descriptionText.setText(R.string.rcs_setup_data_roaming_settings_text);
		int idx = ConfigUtils.getResources().getInteger(2131427359);

		// The checkbox appears only in state 2, after the user came back from settings with
		// roaming still off, and only when the wizard is shown and the layout has a checkbox.
		if (ArrayFactory.values(3)[idx] == 2 && roamingState == 2 && checkBox != null && ApplicationSettings.isPermissionWizardShown())
			checkBox.setVisibility(View.VISIBLE);

		switch (ArrayFactory.ordinal(roamingState))
		{
		case 0:
			primaryButton.setText(R.string.rcs_continue);
			secondaryButton.setVisibility(View.GONE);
			break;
		case 1:
			primaryButton.setText(R.string.rcs_setup_next);

			if (ConfigUtils.getResources().getBoolean(2131034145))
			{
				secondaryButton.setText(2131886600);
				secondaryButton.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			secondaryButton.setText(R.string.rcs_setup_back);
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setVisibility(View.GONE);
			break;
		}

		primaryButton.setOnClickListener(new RoamingClickListener(this, 0));
		secondaryButton.setOnClickListener(new RoamingClickListener(this, 1));
		updateButtonBarVisibility();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1506)
		{
			roamingState = PermissionChecker.isDataRoamingEnabled() ? 3 : 2;
			onReturnFromSettings();
			refreshState();
		}
	}

	@Override
	public final void onStop()
	{
		isDontAskChecked();
		super.onStop();
		boolean checked = isDontAskChecked();
		final HashSet listeners = ApplicationSettings.SETTING_LISTENER;
		int idx = ConfigUtils.getResources().getInteger(2131427359);

		// Remember the "don't ask again" choice only in the mode that offers it
		if (ArrayFactory.values(3)[idx] == 2)
			ApplicationSettings.putBooleanSetting("SettingsDataRoamingDontAsk", checked);
	}

	@Override
	public final boolean isDone()
	{
		// With the resource flag set, any state other than the initial 1 counts as done, so coming
		// back from settings finishes the step even if roaming stayed off; otherwise only enabled
		// roaming does.
		if (ConfigUtils.getResources().getBoolean(2131034145))
			return roamingState != 1;
		else
			return PermissionChecker.isDataRoamingEnabled();
	}
}
