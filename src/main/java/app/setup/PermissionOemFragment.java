/*
 * Wizard step that sends the user to a device-specific settings screen described by a quirk in the
 * arguments, then lets them continue. stage starts at REQUEST, which hides the continue button. A
 * 1507 result moves it to VISITED, which shows continue and makes isDone true. refreshState reads
 * the quirk from the arguments on every call, and onActivityResult saves state after any request
 * code.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.utils.OemSettings$Quirk;

import java.util.Objects;

import app.inapp.ActionClickListener;
import app.inapp.DispatchClickListener;

public class PermissionOemFragment extends PermissionWizardFragment {

    private static final String TAG = "PermissionOemFragment";
    public OemPermissionStage stage;

    public PermissionOemFragment() {
        this.stage = OemPermissionStage.REQUEST;
    }

    @Override
    public final void refreshState() {

        Bundle bundle = getArguments();
        // refreshState throws when no arguments are set, and the quirk stored under the key is
        // dereferenced without a check.
        Objects.requireNonNull(bundle);

        OemSettings$Quirk quirk = bundle.getParcelable("PermissionOemFragment_KEY_QUIRK");

        // A quirk that requires a restart gets a full-size, untinted icon, which clears any tint
        // the base class applied.
        if (quirk.requiresRestart) {

            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            iconView.setLayoutParams(params);
            iconView.clearColorFilter();
        }
        iconView.setImageResource(quirk.maxVersion);
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setText(R.string.btn_open_settings);
        secondaryButton.setText(R.string.btn_continue);
        titleText.setText(quirk.quirkCode);
        descriptionText.setText(getString(quirk.minVersion, getString(R.string.app_name)));

        switch (stage) {
            case VISITED:
                secondaryButton.setVisibility(View.VISIBLE);
                break;
            case REQUEST:
                secondaryButton.setVisibility(View.GONE);
                break;
        }

        // The primary button dispatches action 9 with the quirk; the secondary button runs action
        // 12.
        primaryButton.setOnClickListener(new DispatchClickListener(this, 9, quirk));
        secondaryButton.setOnClickListener(new ActionClickListener(12, this));

        updateButtonBarVisibility();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1507) {

            switch (stage) {
                case REQUEST:
                    stage = OemPermissionStage.VISITED;
                    refreshState();
                    break;
                // A later return while already VISITED keeps the stage and only redraws.
                case VISITED:
                    refreshState();
                    break;
                default:
                    RcsLog.w(TAG, "onActivityResult no state change for mStage: %s", stage);
                    break;
            }
        }
        // Runs for every request code, not only 1507.
        saveState();
    }

    @Override
    public final boolean isDone() {
        return stage == OemPermissionStage.VISITED;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.wizard_oem_fragment;
    }
}
