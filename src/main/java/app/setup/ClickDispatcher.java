package app.setup;

import com.daldenia.vm.application.R;

import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Message;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.daldenia.rcssdk.RcsLog;

import app.common.ButtonConfig;
import app.engine.AppModel;
import handlers.ClickHandler;
import app.phone.PhoneNumberFormatter;

import maps.ContactUtils;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickDispatcher(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    public void submitAction(int viewId, int action, ButtonConfig button) {
        SetupWizardMainFragment fragment = (SetupWizardMainFragment) this.target;

        // The number is checked only on the primary button in MSISDN mode; with no extras bundle
        // the check is skipped.
        if ((viewId  == R.id.setupWizardMainFragment_actionButton) && (fragment.pendingPage.mode == PageMode.MSISDN)) {
            BaseBundle extrasBundle = fragment.extras;
            // A missing number defaults to "" and is checked like any other value.
            if (extrasBundle != null && !PhoneNumberFormatter.isValid(extrasBundle.getString("SetupWizardController_MSISDN", ""))) {
                ((EditText) fragment.rootView.findViewById(R.id.msisdn_edittext)).setError(fragment.getString(R.string.SetupWizardController_msg_invalid_number));
                return;
            }
        }

        fragment.performButtonAction(action, button);
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                SetupWizardMainFragment controller = (SetupWizardMainFragment) this.target;
                if (controller.pendingPage == null) {
                    RcsLog.e("SetupWizardMainFragment", "onClick button - page is null");
                    // With no page to act on, the setup wizards are closed rather than left
                    // showing a dead screen.
                    AppModel.hideSetupWizards();
                    return;
                } else {
                    // Extras are published before either button action runs.
                    ContactUtils.metaData = controller.extras;
                    if (v.getId() == R.id.button_next) {
                        // Action codes 2 and 3 tell apart the first and second buttons.
                        submitAction(R.id.setupWizardMainFragment_actionButton, 2, controller.pendingPage.firstButton);
                    } else if (v.getId() == R.id.setupWizardMainFragment_actionButton2) {
                        submitAction(R.id.setupWizardMainFragment_actionButton2, 3, controller.pendingPage.secondButton);
                    } else {
                        RcsLog.e("SetupWizardMainFragment", "onClick - unknown button!");
                        return;
                    }
                    return;
                }
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // Kinds 1 and 4 to 8 were click handlers inside library views (alert buttons,
                // date picker, navigation bar, text field end icons); those views handle their
                // own clicks, and the app creates none of these kinds.
                return;
            case 2:
                ((ClickHandler) target).handleClick();
                return;
            case 3:
                // Collapses the toolbar's expanded action view, if there is one.
                ((Toolbar) target).collapseActionView();
                return;
            default:
                // Kind 9 was the touch-outside handler of the bottom sheet dialog copied from the
                // material library; the app uses material's own BottomSheetDialog, which handles
                // it, and creates no other kind.
                return;
        }
    }
}
