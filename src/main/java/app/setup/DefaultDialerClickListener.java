package app.setup;

import android.app.Activity;
import android.view.View;

import app.rcs.ApplicationSettings;
import app.tabs.BaseActivity;

/**
 * Buttons of the default phone app page (DefaultDialerFragment). Mode 0 leaves the wizard
 * without a default phone app (mandatory case: the wizard is cancelled), mode 1 asks again after
 * a refused request or else leaves the page, mode 2 asks the system to make this app the
 * default phone app (request 1509).
 */
public final class DefaultDialerClickListener implements View.OnClickListener {
    public final DefaultDialerFragment fragment;
    public final int mode;

    public DefaultDialerClickListener(DefaultDialerFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                // Stored first, so the page counts as shown whichever way the activity is left
                // below.
                ApplicationSettings.putBooleanSetting("DefaultDiallerAppWizardShown", true);
                Activity activity = fragment.getActivity();
                // A BaseActivity cancels the whole wizard and any other activity is just finished.
                // A fragment with no activity does nothing.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).cancelWizard();
                } else if (activity != null) {
                    activity.finish();
                }
                return;
            case 1:
                // After a refused request the system is asked again. Otherwise the page is left
                // through finishStep, with the same flag as mode 0.
                if (fragment.returnedFromDefaultRequest) {
                    requestDefaultDialer();
                } else {
                    ApplicationSettings.putBooleanSetting("DefaultDiallerAppWizardShown", true);
                    fragment.finishStep();
                }
                return;
            // Every mode other than 0 and 1 requests the default phone app.
            default:
                requestDefaultDialer();
        }
    }

    private void requestDefaultDialer() {
        // The answer arrives in the fragment's onActivityResult with request code 1509.
        fragment.startActivityForResult(
                androidx.viewpager2.widget.b_2.l(fragment.requireContext()), 1509);
    }
}
