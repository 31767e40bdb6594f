/*
 * Base for single-page wizard steps with an icon, a title, a description, two buttons, an optional
 * checkbox and a button bar. onCreateView inflates getLayoutResId, which subclasses may override.
 * onViewCreated binds the views, applies theme colors and then calls refreshState, so the bound
 * fields are ready by the time refreshState runs. Subclasses call updateButtonBarVisibility after
 * setting up their buttons.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.BaseFragment;
import app.rcs.ProfileUtils;
import app.ui.color.ColorUtils;
import app.ui.view.ViewCompatUtils;

public abstract class PermissionWizardFragment extends BaseFragment {

    public Button primaryButton;
    public Button secondaryButton;
    public AppCompatTextView titleText;
    public AppCompatTextView descriptionText;
    public AppCompatImageView iconView;
    public View buttonBar;
    /**
     * Null when the inflated layout has no wizardCheckBox.
     */
    public CompoundButton checkBox;

    public PermissionWizardFragment() {
        String name = getClass().getSimpleName();

        if (name.length() > 25) {
            name.substring(0, 24);
        }
    }

    /**
     * Returns false instead of failing when the checkbox is absent.
     */
    public final boolean isCheckBoxChecked() {
        return checkBox != null && checkBox.isChecked();
    }

    public abstract void refreshState();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        titleText = view.findViewById(R.id.wizardTitle);
        descriptionText = view.findViewById(R.id.wizardDescription);
        iconView = view.findViewById(R.id.wizardIcon);
        primaryButton = view.findViewById(R.id.wizardPrimaryButton);
        secondaryButton = view.findViewById(R.id.wizardSecondaryButton);
        checkBox = view.findViewById(R.id.wizardCheckBox);
        buttonBar = view.findViewById(R.id.buttonBar);

        int textColor = R.color.gray;
        int accentColor = R.color.purple;

        // Theme 2 gives gray buttons with purple text; any other theme gives purple buttons with
        // gray text.
        if (getResources().getInteger(R.integer.primary_color_theme_id) == 2) {
            accentColor = R.color.gray;
            textColor = R.color.purple;
        }
        primaryButton.setTextColor(ColorUtils.getColor(requireContext(), textColor));
        ViewCompatUtils.setBackgroundTintList(primaryButton, ColorStateList.valueOf(ColorUtils.getColor(requireContext(), accentColor)));
        secondaryButton.setTextColor(ColorUtils.getColor(requireContext(), textColor));
        ViewCompatUtils.setBackgroundTintList(secondaryButton, ColorStateList.valueOf(ColorUtils.getColor(requireContext(), accentColor)));

        // The icon tint is turned on by a profile flag. A subclass can clear it, as the OEM step
        // does for quirks that require a restart.
        if (ProfileUtils.getBoolean("use_color_tint_for_default_permission_icon", false)) {
            iconView.setColorFilter(ColorUtils.getColor(requireContext(), accentColor));
        }
        refreshState();
    }

    public final void updateButtonBarVisibility() {
        // The bar is visible only when both buttons are; with a single button the bar is hidden.
        if ((primaryButton.getVisibility() == View.VISIBLE) &&
                (secondaryButton.getVisibility() == View.VISIBLE)) {
            buttonBar.setVisibility(View.VISIBLE);
        } else {
            buttonBar.setVisibility(View.GONE);
        }
    }

    public int getLayoutResId() {
        return R.layout.permission_wizard_layout;
    }

    /**
     * Builds an intent for the given settings action with this app's package URI as data.
     */
    public final Intent createAppSettingsIntent(String action) {
        return new Intent(action, Uri.fromParts("package", requireContext().getPackageName(), null));
    }
}
