package app.inapp;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.R;

/**
 * Recents tab when the device call log can't be read: the calls of the engine's call log.
 */
public class RecentsFragment extends BaseListFragment implements ListCallbacks {

    public RecyclerView recyclerView;
    public RecentsAdapter adapter;
    /** Set by the tab adapter; follows the list's scrolling. */
    public RecyclerView.OnScrollListener scrollListener;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_calllogs;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is created with each new view, so every view gets a fresh list.
        adapter = new RecentsAdapter(this, null, false);
        recyclerView.setAdapter(adapter);
        // The tab adapter sets scrollListener before the view is created; it is null when none was
        // set.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        updateEmptyView();
    }

    @Override
    public final void onDestroyView() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (recyclerView != null) {
            // Takes the tab's listener off this destroyed view; the next onViewCreated adds it to
            // the new list.
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean isEmptyStateShown() {
        // False while there is no view, because onDestroyView sets the adapter to null.
        return adapter != null && adapter.getItemCount() == 0;
    }

    /** The list changed: the empty view follows. */
    @Override
    public final void refresh() {
        updateEmptyView();
    }
}
