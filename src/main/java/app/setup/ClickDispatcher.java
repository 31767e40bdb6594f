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
import androidx.appcompat.widget.h1_2;

import com.google.android.material.textfield.TextInputLayout;
import com.daldenia.rcssdk.RcsLog;

import actions.ButtonConfig;
import app.engine.AppModel;
import dialogs.CancelableDialog;
import handlers.ClickHandler;
import menu.MenuEntry;
import nav.MenuBar;
import text.PhoneNumberFormatter;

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
                ((EditText) fragment.rootView.findViewById(R.id.editText)).setError(fragment.z(R.string.SetupWizardController_msg_invalid_number));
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
                    ContactUtils.pendingExtras = controller.extras;
                    if (v.getId() == R.id.setupWizardMainFragment_actionButton) {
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
                androidx.appcompat.app.c_2 alert = (androidx.appcompat.app.c_2) target;
                Message message;
                // A message is sent only when the clicked view is g and its message i is set; any
                // other button sends nothing of its own.
                if (v == alert.g && alert.i != null) {
                    // A copy is obtained so the stored message stays reusable for later clicks.
                    message = Message.obtain(alert.i);
                } else {
                    Button secondButton = alert.j;
                    Button thirdButton = alert.k;
                    message = null;
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent after every click, whichever button was pressed.
                alert.y.obtainMessage(1, alert.b).sendToTarget();
                return;
            case 2:
                ((ClickHandler) target).handleClick();
                return;
            case 3:
                MenuEntry expandedItem = null;
                h1_2 menuView = ((Toolbar) target).c0;
                if (menuView != null) {
                    expandedItem = menuView.o;
                }
                // Only an expanded action view is collapsed; otherwise the click does nothing.
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 4:
                com.google.android.material.datepicker.p_2 picker = (com.google.android.material.datepicker.p_2) target;
                int mode = picker.p0;
                // Toggles p0 between 1 and 2; any other value leaves the picker unchanged.
                if (mode == 2) {
                    picker.v0(1);
                    return;
                } else if (mode == 1) {
                    picker.v0(2);
                    return;
                } else {
                    return;
                }
            case 5:
                MenuEntry menuItem = ((com.google.android.material.navigation.a_2) v).getItemData();
                com.google.android.material.navigation.c_2 menuBar = (MenuBar) target;
                // The item is checked only when q(...) returns false.
                if (!menuBar.F.q(menuItem, menuBar.E, 0)) {
                    menuItem.setChecked(true);
                    return;
                }
                return;
            case 6:
                com.google.android.material.textfield.m_2 clearIcon = (com.google.android.material.textfield.e) target;
                EditText editText = clearIcon.a.getEditText();
                Editable text = editText.getText();
                if (text != null) {
                    // getText can be null, so the text is cleared only when it is present.
                    text.clear();
                }
                TextInputLayout clearLayout = clearIcon.a;
                clearLayout.k(clearLayout.u0, clearLayout.w0);
                return;
            case 7:
                com.google.android.material.textfield.l_2 dropdown = (com.google.android.material.textfield.l_2) target;
                com.google.android.material.textfield.l_2.d(dropdown, (AutoCompleteTextView) dropdown.a.getEditText());
                return;
            case 8:
                com.google.android.material.textfield.q_2 passwordToggle = (com.google.android.material.textfield.q_2) target;
                EditText editText2 = passwordToggle.a.getEditText();
                if (editText2 != null) {
                    // Changing the transformation method resets the cursor, so the old position is
                    // saved and restored; -1 means there was no selection.
                    int selectionEnd = editText2.getSelectionEnd();
                    if (com.google.android.material.textfield.q_2.d(passwordToggle)) {
                        editText2.setTransformationMethod(null);
                    } else {
                        editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText2.setSelection(selectionEnd);
                    }
                    TextInputLayout toggleLayout = passwordToggle.a;
                    toggleLayout.k(toggleLayout.u0, toggleLayout.w0);
                    return;
                }
                return;
            default:
                CancelableDialog dialog = (CancelableDialog) target;
                // A touch outside cancels only a cancelable dialog that is showing.
                if (dialog.cancelable && dialog.isShowing()) {
                    if (!dialog.closeOnTouchOutsideResolved) {
                        // The attribute is read once and cached, defaulting to true when the theme
                        // does not set it.
                        TypedArray attributes = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dialog.closeOnTouchOutside = attributes.getBoolean(0, true);
                        attributes.recycle();
                        dialog.closeOnTouchOutsideResolved = true;
                    }
                    if (dialog.closeOnTouchOutside) {
                        dialog.cancel();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
