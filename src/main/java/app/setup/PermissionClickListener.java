/*
 * Click handler for PermissionRequestFragment's buttons: mode 0 asks the system for the fragment's
 * permissions under request code 1501, and any other mode opens the app's details settings under
 * code 1500, whose result the fragment handles.
 */
package app.setup;

import android.view.View;

public final class PermissionClickListener implements View.OnClickListener
{
	public final int mode;
	public final PermissionRequestFragment fragment;

	public PermissionClickListener(PermissionRequestFragment fragment, int mode)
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
			fragment.requestPermissions(fragment.permissions, 1501);
			break;
		default:
			fragment.startActivityForResult(fragment.createAppSettingsIntent("android.settings.APPLICATION_DETAILS_SETTINGS"), 1500);
			break;
		}
	}
}
