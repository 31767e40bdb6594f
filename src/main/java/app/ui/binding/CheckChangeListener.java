/*
 * Writes the user's edits from the check box or the radio group of a CheckRadioBinding back into
 * that binding's current MuteOption, so the option stays in step with the widgets.
 */
package app.ui.binding;

import app.chat.MuteOption;

import androidx.databinding.InverseBindingListener;

public final class CheckChangeListener implements InverseBindingListener {
    public final int listenerId;
    public final CheckRadioBinding binding;

    public CheckChangeListener(CheckRadioBinding checkRadioBinding, int listenerId) {
        this.listenerId = listenerId;
        this.binding = checkRadioBinding;
    }

    public final void onChange() {
        // Id 0 follows the check box, any other id the radio group
        switch (this.listenerId) {
            case 0:
                boolean isChecked = this.binding.checkBox.isChecked();
                MuteOption muteOption = this.binding.selection;
                // With no option bound, the change is dropped: the widget keeps its new state but
                // nothing records it.
                if (muteOption != null) {
                    muteOption.checked = isChecked;
                    return;
                }
                return;
            default:
                int checkedRadioButtonId = this.binding.radioGroup.getCheckedRadioButtonId();
                MuteOption radioOption = this.binding.selection;
                if (radioOption != null) {
                    radioOption.value = checkedRadioButtonId;
                    return;
                }
                return;
        }
    }
}
