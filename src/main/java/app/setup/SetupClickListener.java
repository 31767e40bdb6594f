/*
 * Handles the clicks on the credential setup page, with the action code choosing the behavior.
 * Actions 0 and 1 reset or toggle the password field, keeping its input type, its eye icon and the
 * controller's isPasswordHidden flag consistent with each other. Action 2 offers the page's
 * second-button intent through a system chooser. Any other code reads username, password and
 * nickname, stores them as extras and runs the first button's runnable on the UI thread.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;

import maps.ContactUtils;

public final class SetupClickListener implements View.OnClickListener {
    public final SetupWizardFragment controller;
    public final int action;

    public SetupClickListener(SetupWizardFragment controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Clear the password and hide it again
                AppCompatEditText passwordField = (AppCompatEditText) controller.rootView.findViewById(R.id.setupWizardFragment_passwordEditText);
                passwordField.setText("");
                // 129 is the input type case 1 sets when hiding, so clearing always leaves the
                // field in its hidden state.
                passwordField.setInputType(129);
                passwordField.setSelection(0);
                ((AppCompatImageButton) controller.rootView.findViewById(R.id.setupWizardFragment_showPassImageButton)).setImageResource(R.drawable.ic_eye_focus);
                controller.isPasswordHidden = true;
                break;
            }
            case 1: {
                // Toggle password visibility
                AppCompatImageButton showPassButton = (AppCompatImageButton) controller.rootView.
                        findViewById(R.id.setupWizardFragment_showPassImageButton);
                AppCompatEditText passwordField = (AppCompatEditText) controller.rootView.findViewById(R.id.setupWizardFragment_passwordEditText);
                // Both values come from the state before the toggle: a hidden field (true) gets
                // type 145 and the crossed eye, and a shown field gets 129 and the plain eye, the
                // same pair case 0 restores.
                int inputType = controller.isPasswordHidden ? 145 : 129;
                int imageResId = controller.isPasswordHidden ? R.drawable.ic_eye_crossed_focus : R.drawable.ic_eye_focus;
                showPassButton.setImageResource(imageResId);
                passwordField.setInputType(inputType);
                // Puts the cursor after the last character once the input type has changed, so
                // further typing appends.
                passwordField.setSelection(passwordField.length());
                controller.isPasswordHidden = !controller.isPasswordHidden;
                break;
            }
            case 2: {
                // The cast expects an Intent; SetupWizardFragment attaches this action only when
                // that intent is non-null.
                Intent sidekickExportIntent = (Intent) controller.pendingPage.secondButton.intent;
                // A null title leaves the chooser with its default heading.
                Intent chooserIntent = Intent.createChooser(sidekickExportIntent, null);
                controller.startActivity(chooserIntent);
                break;
            }
            default: {
                // Extras and metaData are cleared first, so an attempt with an empty field leaves
                // both null instead of holding earlier values.
                controller.extras = null;
                ContactUtils.metaData = null;
                String username = controller.getFieldText(R.id.setupWizardFragment_usernameEditText);
                String password = controller.getFieldText(R.id.setupWizardFragment_passwordEditText);
                String appName = controller.getFieldText(R.id.setupWizardFragment_nickNameEditText);
                String deviceName;

                if (TextUtils.isEmpty(appName)) {
                    // Falls back to manufacturer and model; for example, MANUFACTURER "M" and
                    // MODEL "X1" give "M X1". Unlike the prefilled nickname, this value is not cut
                    // to 30 characters.
                    deviceName = String.format("%1s %2s", Build.MANUFACTURER, Build.MODEL);
                } else {
                    deviceName = appName;
                }

                // Nothing is stored or run unless both username and password are non-empty;
                // otherwise the click only leaves the extras cleared.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    controller.putExtra(username, "SetupWizardController_USERNAME");
                    controller.putExtra(password, "SetupWizardController_PASSWORD");
                    controller.putExtra(deviceName, "SetupWizardController_NICK");
                    ContactUtils.metaData = controller.extras;
                    // metaData points at the newly built extras before the runnable is handed to
                    // the UI thread.
                    controller.requireActivity().runOnUiThread((Runnable) controller.pendingPage.firstButton.runnable);
                }
            }
        }
    }
}
