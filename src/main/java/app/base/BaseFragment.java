package app.base;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daldenia.vm.application.R;

import app.tabs.BaseActivity;

/**
 * Base of the pages of the pager wizards (permission steps, default apps, tutorial). A step
 * tells whether it is done; finishing a step saves its state and moves the host pager on.
 */
public abstract class BaseFragment extends Fragment {

    /** True when the step needs nothing more from the user. Pages without a task are done. */
    public boolean isDone() {
        return true;
    }

    /** The activity that hosts the pager. */
    public final FragmentActivity getHostActivity() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }

    /** Lets the host refresh its buttons after this step's state changed. */
    public final void saveState() {
        // instanceof is false for null, so a detached fragment or any other host does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updateNextButton();
        }
    }

    /** Called when the user comes back from a settings screen this step opened. */
    public final void onReturnFromSettings() {
        saveState();
    }

    /** Leaves this step: the host goes on to the next page (see {@link #finishStep()}). */
    public void resetView() {
        finishStep();
    }

    /** The step is over: the host goes to the next page, or finishes after the last one. */
    public final void finishStep() {
        // State is saved first so the host's buttons reflect this step before the page changes.
        saveState();
        if (getActivity() instanceof BaseActivity) {
            BaseActivity host = (BaseActivity) getActivity();
            // Moves one page on from the current page; no upper bound is checked here.
            host.goToPage(host.viewPager.getCurrentItem() + 1);
        }
    }

    /** Goes on when the step is done, else stays on it with its state refreshed. */
    public final void proceed() {
        // A step that is not done stays put but still refreshes the host's buttons.
        if (isDone()) {
            finishStep();
        } else {
            saveState();
        }
    }

    /** State of the "don't ask again" check box of the page, if it has one. */
    public final boolean isDontAskChecked() {
        View view = getView();
        // getView() is null before the view is created or after it is destroyed; this counts as
        // unchecked.
        if (view == null) {
            return false;
        }
        View box = view.findViewById(R.id.wizardCheckBox);
        // A missing box, or a view of another type, counts as unchecked.
        return box instanceof CompoundButton && ((CompoundButton) box).isChecked();
    }
}
