package app.setup;

import android.view.View;

import app.rcs.ApplicationSettings;
import app.base.BaseFragment;

public final class WizardClickListener implements View.OnClickListener {
    // Click listener of the default dialler setup page
    public final DefaultDialerFragment owner;
    public final int mode;

    public WizardClickListener(DefaultDialerFragment dialerFragment, int mode) {
        this.mode = mode;
        this.owner = dialerFragment;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 both start request 1509 for the default-dialler intent; any other mode
        // skips it.
        switch (this.mode) {

            case 0:
                DefaultDialerFragment owner = (DefaultDialerFragment)this.owner;
                owner.startActivityForResult(androidx.viewpager2.widget.b_2.l(owner.requireContext()), 1509); // REQUEST_CODE
                break;

            case 1:
                this.owner.startActivityForResult(androidx.viewpager2.widget.b_2.l(this.owner.requireContext()), 1509); // REQUEST_CODE
                break;

            default:
                BaseFragment owner3 = (BaseFragment)this.owner;

                // The flag is saved before finishStep so the page is marked as shown even when the user
                // skips it.
                ApplicationSettings.putBooleanSetting("DefaultDiallerAppWizardShown", true);
                owner3.finishStep();
                break;
        }
    }
}
