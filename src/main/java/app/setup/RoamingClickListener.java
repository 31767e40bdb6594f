/*
 * Click handler for DataRoamingFragment's two buttons: mode 0 opens the system data-roaming
 * settings, falling back to the app's details screen when no activity handles that action, and any
 * other mode skips the step through resetView.
 */
package app.setup;

import android.content.Intent;
import android.view.View;

import com.daldenia.rcssdk.RcsLog;
import app.intents.ConversationIntents;

public final class RoamingClickListener implements View.OnClickListener
{
	public final DataRoamingFragment fragment;
	public final int mode;

	public RoamingClickListener(DataRoamingFragment fragment, int mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
		case 0:
			Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
			if (!ConversationIntents.canResolve(fragment.requireContext(), intent))
			{
				RcsLog.e("PermissionRoamFragment", "onClick no activity for DATA ROAMING SETTINGS");
				intent = fragment.createAppSettingsIntent("android.settings.APPLICATION_DETAILS_SETTINGS");
			}
			// Both targets use code 1506, so the fragment rechecks roaming on return.
			fragment.startActivityForResult(intent, 1506);
			break;
		default:
			fragment.resetView();
			break;
		}
	}
}
