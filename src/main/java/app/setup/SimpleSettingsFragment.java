/*
 * Usage-stats settings step with one button, handled by ActionClickListener action 14. A return
 * under code 1505 always resets the view and redraws, moving state to 2 when its ordinal is 0.
 * isDone is always true, so this step never blocks the wizard.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.view.View;

import app.inapp.ActionClickListener;
import app.util.ArrayFactory;

public class SimpleSettingsFragment extends WriteSettingsFragment
{
	private static final int SHOW_RESULT_CODE = 1505;

	public int state = 1;

	@Override
	public final void refreshState()
	{
		iconView.setImageResource(R.drawable.ic_settings);
		primaryButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.usage_stats_settings_title);
		descriptionText.setText(R.string.usage_stats_settings_description);

		int pos = ArrayFactory.ordinal(state);
		switch (pos)
		{
		case 0:
			primaryButton.setText(R.string.text_ok);
			break;
		case 1:
			primaryButton.setText(R.string.rcs_setup_next);
			break;
		}

		primaryButton.setOnClickListener(new ActionClickListener(14, this));
		updateButtonBarVisibility();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SHOW_RESULT_CODE)
		{
			onReturnFromSettings();
			// resetView runs whether or not access was granted, since nothing here checks it.
			resetView();

			int pos = ArrayFactory.ordinal(state);
			switch (pos)
			{
			case 0:
				state = 2;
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
		return true;
	}
}
