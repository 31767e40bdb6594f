/*
 * Handles the keyboard action key for two kinds of editor, chosen by type. For type 0, the setup
 * controller's field, a Done action stores the input and, if it is accepted, clicks the next
 * button. Any other type resubmits a SearchView's current query.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final Object target;

    public EditorActionListener(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SetupWizardMainFragment controller = (SetupWizardMainFragment) this.target;
                    if (controller.storeInput()) {
                        controller.rootView.findViewById(R.id.button_next).performClick();
                    }

                }
                // Returns false even after clicking, so the event is not reported as consumed and
                // the TextView's default action handling still runs.
                return false;
            default:
                SearchView searchView = (SearchView) this.target;
                searchView.setQuery(searchView.getQuery(), true);
                // setQuery with submit set to true delivers the existing text to the query
                // listener, and true marks the action as consumed.
                return true;
        }
    }
}
