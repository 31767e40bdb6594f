/*
 * Handles the second button of the permission list. It finishes the step only when no permissions
 * are missing (a null array) and skipping is allowed. Otherwise it opens this app's details screen
 * with request 1500, on whose return PermissionListFragment finishes its host activity.
 */
package app.setup;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public final class PermissionRowClickListener implements View.OnClickListener {

    public final String[] permissions;
    public final boolean allowSkip;
    public final PermissionListFragment fragment;

    public PermissionRowClickListener(final PermissionListFragment fragment, final String[] permissions,
                               final boolean allowSkip) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.allowSkip = allowSkip;
    }

    @Override
    public final void onClick(View v) {

        if (permissions == null && allowSkip) {
            fragment.finishStep();

        } else {

            Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));

            fragment.startActivityForResult(intent, 1500);
        }
    }
}
