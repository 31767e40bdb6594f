package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.r_2;

import com.daldenia.vm.application.R;

import app.inapp.ActionDialogClickListener;
import app.util.ParcelLogUtils;

/**
 * Base for the settings screens; subclasses must assign rootView before requireView is called,
 * since every view lookup goes through it.
 */
public abstract class SettingsBaseFragment extends r_2 {
    public View rootView;

    @Override
    public final View O(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    /**
     * Fails loudly instead of returning null, so a missing layout id shows up as an
     * IllegalStateException naming the id rather than a later NullPointerException.
     */
    public final View requireView(int viewId) {
        View view = rootView.findViewById(viewId);
        if (view == null) {
            throw new IllegalStateException("ViewId " + viewId + " not found.");
        }
        return view;
    }

    /**
     * Toggle check state of given checkable view
     */
    public final void toggleCheckBox(int viewId) {
        // Disabled checkboxes are left unchanged, so a row tap cannot flip a setting whose feature
        // is switched off.
        CompoundButton checkbox = (CompoundButton) requireView(viewId);
        if (checkbox.isEnabled()) {
            checkbox.setChecked(!checkbox.isChecked());
        }
    }

    public final void updateStatusVisibility() {
        View statusItem = requireView(R.id.textual_settings_item_status);
        // The status row is shown only while log files exist; otherwise it is GONE and takes no
        // layout space.
        boolean visible = ParcelLogUtils.hasLogFiles(j0());
        if (visible) {
            statusItem.setVisibility(View.VISIBLE);
        } else {
            statusItem.setVisibility(View.GONE);
        }
    }

    /**
     * Called when settings items on this UI should be refreshed.
     */
    public abstract void refreshItems();

    /**
     * Shows a confirmation dialog when request 1001 returns.
     */
    @Override
    public void J(int requestCode, int resultCode, Intent data) {
        // Request 1001 leads to a yes/no dialog whose "yes" is handled by
        // ActionDialogClickListener kind 4; "no" only closes the dialog.
        super.J(requestCode, resultCode, data);
        if (requestCode == 1001) {
            ParcelLogUtils.createAlertDialogBuilder(2131951912, j0(), false)
                    .setTitle(R.string.sms_default_handler_native_app_title)
                    .setPositiveButton(R.string.settings_items_yes, new ActionDialogClickListener(4, this))
                    .setNegativeButton(R.string.settings_items_no, null)
                    .show();
        }
    }
}
