/*
 * Step that asks for the default SMS role through RoleManager, so it targets Android 10 (Q) and
 * later. Before the first request, the buttons offer the request. Once a result arrives under code
 * 1508 or 1500, roleRequested switches the labels to next and continue. When the role is already
 * held, the page only schedules action 16 half a second later on the main thread, and sets no
 * labels or click handlers.
 */
package app.setup;

import com.daldenia.vm.application.R;

import app.inapp.ActionClickListener;
import app.inapp.DispatchClickListener;
import app.inapp.PlatformCompat;
import app.inapp.ViewActionRunnable;

import app.setup2.PermissionChecker;
import app.rcs.ConfigUtils;

import android.annotation.TargetApi;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Objects;

@TargetApi(Build.VERSION_CODES.Q)
public class RoleRequestFragment extends PermissionWizardFragment
{
	public boolean roleRequested = false;

	@Override
	public final void refreshState()
	{
		iconView.setImageResource(R.drawable.ic_baseline_sms);
		secondaryButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.default_sms_title);
		descriptionText.setText(getString(R.string.default_sms_reason, getString(R.string.app_name), getString(R.string.default_sms_app_name)));
		if (!PermissionChecker.isDefaultRoleHeld())
		{
			descriptionText.setVisibility(View.VISIBLE);
			if (roleRequested)
			{
				secondaryButton.setText(R.string.rcs_setup_next);
				secondaryButton.setVisibility(View.VISIBLE);
				// The same boolean resource that lets isDone pass without the role also decides
				// the primary button's label here.
				if (ConfigUtils.getResources().getBoolean(2131034143))
				{
					primaryButton.setVisibility(View.VISIBLE);
					primaryButton.setText(2131886600);
				}
				else
				{
					primaryButton.setVisibility(View.VISIBLE);
					primaryButton.setText(R.string.rcs_continue);
				}
			}
			else
			{
				if (ConfigUtils.getResources().getBoolean(2131034143))
				{
					primaryButton.setVisibility(View.VISIBLE);
					primaryButton.setText(2131886563);
					secondaryButton.setText(2131886612);
				}
				else
					secondaryButton.setText(2131886612);
			}

			RoleManager roleManager = (RoleManager) requireContext().getSystemService(Context.ROLE_SERVICE);
			// Throws NullPointerException when the system returns no role service, before any
			// click handler is set.
			Objects.requireNonNull(roleManager);
			PlatformCompat.checkRoleAvailable(roleManager);
			PlatformCompat.checkRoleHeld(roleManager);

			secondaryButton.setOnClickListener(new DispatchClickListener(this, 10, roleManager));
			primaryButton.setOnClickListener(new ActionClickListener(13, this));
			updateButtonBarVisibility();
		}
		else
		{
			// The 500 ms delay runs on the main thread, whatever thread called refreshState.
			new Handler(Looper.getMainLooper()).postDelayed(new ViewActionRunnable(16, this), 500L);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1508 || requestCode == 1500)
		{
			roleRequested = true;
			onReturnFromSettings();
			refreshState();
		}
	}

	@Override
	public final boolean isDone()
	{
		// Done when the role is held, or when the resource flag lets the step pass without it.
		return PermissionChecker.isDefaultRoleHeld() || ConfigUtils.getResources().getBoolean(2131034143);
	}
}
