/*
 * Base for full-screen search screens. onCreate inflates the list layout, opens the header search
 * field expanded and focused with the subclass's hint, sends query text to MultiWrapper kind 1 and
 * the back button to ActionClickListener kind 2, then installs the subclass's adapter. Back hides
 * the soft keyboard before finishing and plays the search close animation. Subclasses provide
 * createAdapter, onQueryChanged and getQueryHint.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseAppActivity;
import app.ui.binding.ListBinding;

abstract public class BaseSearchActivity
extends BaseAppActivity {

    @Override
    public final void onBackPressed() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        final View currentFocus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // is skipped.
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        finish();
        // Called after finish so the transition applies to this activity closing.
        overridePendingTransition(R.anim.search_close_enter, R.anim.search_close_exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned intent is not used.
        getIntent();
        super.onCreate(savedInstanceState);

        ListBinding binding = DataBindingUtil.setContentView(
                this, 2131558690);

        SearchView searchView = binding.header.findViewById(2131363078);
        // Turning off iconified-by-default and then setting iconified false keeps the field open;
        // requestFocusFromTouch lets typing start at once.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setQueryHint(getQueryHint());
        searchView.setOnQueryTextListener(new MultiWrapper(1, this));

        ImageView backButton = binding.header.findViewById(2131361946);
        backButton.setOnClickListener(new ActionClickListener(2, this));

        RecyclerView recyclerView = binding.recyclerView;
        // createAdapter runs once for each onCreate, so a recreated activity gets a new adapter.
        recyclerView.setAdapter(createAdapter());
    }

    /** Asked by the model to go away (setup must run again): the search closes. */
    @Override
    public void reset() {
        finish();
    }

    abstract public RecyclerView.Adapter createAdapter();

    abstract public void onQueryChanged(String s);

    abstract public String getQueryHint();
}
