/*
 * Wizard step about power whitelisting: refreshState picks the title, text and button labels from
 * ArrayFactory.ordinal(step), and PowerPermissionClickListener handles both buttons. When settings
 * return under code 1502, a whitelisted app resets the view, and the step value is moved on before
 * redrawing.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.view.View;

import app.setup2.PermissionChecker;
import app.rcs.ConfigUtils;
import app.util.ArrayFactory;

public class SettingsStepFragment extends PermissionWizardFragment
{
	private static final int SHOW_RESULT_CODE = 1502;

	public int step = 1;

	@Override
	public final void refreshState()
	{
		iconView.setImageResource(R.drawable.ic_settings_white_big);
		primaryButton.setVisibility(View.VISIBLE);
		final String appName = getString(R.string.app_name);
		switch (ArrayFactory.ordinal(step))
		{
		case 0:
			titleText.setText(R.string.power_whitelist_settings_description);
			descriptionText.setText(getString(R.string.power_whitelist_menu_reason, appName));
			primaryButton.setText(R.string.text_ok);
			break;
		case 1:
		{
			titleText.setText(getString(R.string.power_whitelist_title, appName));
			descriptionText.setText(getString(R.string.power_whitelist_menu_reason, appName));
			primaryButton.setText(R.string.rcs_setup_next);

			// The back button shows only when the boolean resource is set; the same flag makes
			// isDone depend on step rather than on the live whitelist.
			if (ConfigUtils.getResources().getBoolean(2131034142))
			{
				secondaryButton.setText(R.string.rcs_setup_back);
				secondaryButton.setVisibility(View.VISIBLE);
			}
			else
			{
				secondaryButton.setVisibility(View.GONE);
			}
			break;
		}
		}

		primaryButton.setOnClickListener(new PowerPermissionClickListener(this, 0));
		secondaryButton.setOnClickListener(new PowerPermissionClickListener(this, 1));
		updateButtonBarVisibility();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SHOW_RESULT_CODE)
		{
			onReturnFromSettings();
			// resetView runs first, yet the switch below still updates step and redraws.
			if (PermissionChecker.isPowerWhitelisted())
				resetView();

			switch (ArrayFactory.ordinal(step))
			{
			case 0:
				// Step 2 is stored so that later refreshes and isDone see that the settings screen
				// was visited.
				step = 2;
				refreshState();
				break;
			case 1:
				refreshState();
				break;
			}
		}
	}

	@Override
	public final boolean isDone()
	{
		if (ConfigUtils.getResources().getBoolean(2131034142))
			return step != 1;
		else
			return PermissionChecker.isPowerWhitelisted();
	}
}
