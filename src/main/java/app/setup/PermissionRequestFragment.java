/*
 * Asks for a group of runtime permissions named in the fragment arguments and adapts its buttons
 * to how the user answered. Stage 1 shows only the request button, stage 2 adds a continue button
 * that opens app settings, and stage 3 hides the request button so only the settings route
 * remains. onRequestPermissionsResult picks the stage, and isDone holds until every permission is
 * granted.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import app.maps.proxy.MapUtils;
import app.engine.AppModel;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.setupwizard.PermissionActivity;

public class PermissionRequestFragment extends PermissionWizardFragment
{
	public int stage = 1;
	public String category;
	public String[] permissions;

	@Override
	public final void refreshState()
	{
		// Reread on each refresh, so the arguments must already hold the category and the
		// permission list; requireArguments throws when the fragment has no arguments.
		this.category = requireArguments().getString("PermissionRequestFragment_CATEGORY");
		this.permissions = requireArguments().getStringArray("PermissionRequestFragment_PERMISSIONS");
		titleText.setText(MapUtils.getPermissionGroupTitle(getContext(), this.category));
		descriptionText.setText(MapUtils.getPermissionGroupDescription(getContext(), this.category));
		iconView.setImageResource(MapUtils.getPermissionGroupIcon(this.category));
		primaryButton.setText(this.stage == 2 ? R.string.rcs_setup_next : R.string.text_ok);
		primaryButton.setOnClickListener(new PermissionClickListener(this, 0));

		primaryButton.setVisibility(this.stage == 3 ? View.GONE : View.VISIBLE);

		secondaryButton.setText(R.string.rcs_continue);
		secondaryButton.setOnClickListener(new PermissionClickListener(this, 1));

		secondaryButton.setVisibility(this.stage == 1 ? View.GONE : View.VISIBLE);
		updateButtonBarVisibility();
	}

	public final boolean hasAllPermissions()
	{
		// A null list counts as not granted, while an empty list passes the loop and counts as
		// granted.
		if (permissions == null)
		{
			RcsLog.w("PermissionReqFragment", "hasAllPermissions mPermissions are null");
			return false;
		}
		for (String permission : permissions)
		{
			// -1 is PackageManager.PERMISSION_DENIED.
			if (ContextCompat.checkSelfPermission(requireContext(), permission) == -1)
				return false;
		}
		return true;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from app settings (code 1500) ends the whole permission activity instead of
		// rechecking the permissions here.
		if (requestCode == 1500)
		{
			((PermissionActivity) getHostActivity()).finish();
			AppModel.handleUiResult(-2);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults)
	{
		TextUtils.join(", ", perms);
		if (hasAllPermissions())
		{
			resetView();
		}
		else
		{
			// Scans the fragment's own list, not the perms array from the callback. Example:
			// rationale false for the first permission and true for the second gives stage 2.
			String[] requested = permissions;
			int length = requested.length;
			int index = 0;

			// Stage 2 when a rationale can still be shown, stage 3 when every request was denied for good
			while (true)
			{
				if (index >= length)
				{
					this.stage = 3;
					break;
				}

				String perm = requested[index];
				if (shouldShowRequestPermissionRationale(perm))
				{
					this.stage = 2;
					break;
				}
				index++;
			}
			refreshState();
		}
	}

	@Override
	public final boolean isDone()
	{
		return hasAllPermissions();
	}
}
