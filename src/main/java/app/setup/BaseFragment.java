/*
 * Gives setup wizard pages a shared lifecycle. Subclasses name a layout, which onCreateView
 * inflates. On each resume, resetView takes the current page from ContactUtils.page into
 * pendingPage and hides the soft keyboard. The page's timeoutAction is removed from the fragment's
 * handler on pause and before a new page is taken, so it cannot run against a replaced page.
 * Values gathered from inputs go into a Bundle that is created on first use.
 */
package app.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import maps.ContactUtils;

/**
 * Base class for setup wizard page fragments. Provides some common utility methods.
 */
public abstract class BaseFragment extends Fragment {

    public final Handler handler = new Handler();
    public PageModel pendingPage = null;
    public Bundle extras = null;

    public abstract int getLayoutId();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment is not attached to an activity, so
        // inflation never proceeds detached; the returned activity is not used.
        requireActivity();
        final int layoutId = getLayoutId();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (pendingPage != null && pendingPage.timeoutAction != null) {
            handler.removeCallbacks(pendingPage.timeoutAction);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips the reset when the fragment is not added, since subclass resets reach into the
        // activity and views.
        if (isAdded()) {
            resetView();
        }
    }

    public final void hideKeyboard() {
        // Both checks make this a no-op while detached, so resetView can call it at any time.
        if (getContext() != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);
            }
        }
    }

    /**
     * Subclasses override this and call super first, so pendingPage is current before they read
     * it.
     */
    public void resetView() {
        if (pendingPage != null && pendingPage.timeoutAction != null) {
            handler.removeCallbacks(pendingPage.timeoutAction);
        }
        pendingPage =  ContactUtils.page;
        hideKeyboard();
    }

    public final void putExtra(String value, String name) {
        // extras stays null until a value is stored, so readers such as ClickDispatcher must
        // handle null.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(name, value);
    }

    /**
     * Clears the fullscreen flag from the window's system UI.
     */
    public final void clearLowProfileUi() {
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            // Only the fullscreen bit is cleared and other flags are kept; for example, FULLSCREEN
            // together with LAYOUT_STABLE becomes LAYOUT_STABLE alone.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

}
