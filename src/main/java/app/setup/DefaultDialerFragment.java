/*
 * Wizard step that asks the user to make the app the default phone app. refreshState ends the step
 * at once when b_2.q returns true for the context. Otherwise it lays out the buttons in one of two
 * modes: a mandatory mode with only an exit button, or a normal mode with set-as-default plus exit
 * or try again. A 1509 result sets returnedFromDefaultRequest and redraws. isDone is true once
 * DialerEngine no longer requires a default-phone query.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.engine.DialerEngine;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;

public class DefaultDialerFragment extends PermissionWizardFragment {
    /**
     * Set after returning from the default-phone request; it switches the secondary label from
     * exit to try again.
     */
    public boolean returnedFromDefaultRequest = false;

    @Override
    public final void refreshState() {
        if (androidx.viewpager2.widget.b_2.q(requireContext())) {
            finishStep();
            return;
        }

        final String appName = getString(R.string.app_name);

        descriptionText.setText(getString(R.string.setup_desc_dialer, appName));

        // Mandatory mode applies only when the profile requires a default phone app and the dialer
        // wizard has not been marked shown. In that mode only action 0 is offered, on the
        // secondary button.
        if (ProfileUtils.getBoolean("default_phone_is_mandatory", false)
                && !ApplicationSettings.getBooleanSetting("DefaultDiallerAppWizardShown", false)) {

            primaryButton.setVisibility(View.GONE);
            secondaryButton.setText(R.string.btn_leave_by_exit);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setOnClickListener(new DefaultDialerClickListener(this, 0));
        } else {
            if (returnedFromDefaultRequest) {
                secondaryButton.setText(R.string.btn_try_again);
            } else {
                secondaryButton.setText(R.string.btn_leave_by_exit);
            }
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setOnClickListener(new DefaultDialerClickListener(this, 1));

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.btn_set_as_default);
            primaryButton.setOnClickListener(new DefaultDialerClickListener(this, 2));
        }
        updateButtonBarVisibility();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1509) {
            returnedFromDefaultRequest = true;
            refreshState();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconView.setImageResource(R.drawable.onboarding_icon_dialer);

        titleText.setText(R.string.setup_dialler_title);
    }

    @Override
    public final boolean isDone() {
        return !DialerEngine.isDefaultPhoneQueryRequired(requireContext());
    }
}
