package app.inapp;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.R;

/**
 * Messages tab: the conversations of the engine's message log, newest first. A row opens the
 * chat; its context menu offers contact, info and delete (see RecentsViewHolder).
 */
public class RecyclerFragment extends BaseListFragment implements ListCallbacks {

    public RecyclerView recyclerView;
    public MessageLogAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_calllogs;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        // A new adapter is created with each view; the one from the previous view was released in
        // onDestroyView.
        adapter = new MessageLogAdapter(this, null, false);
        recyclerView.setAdapter(adapter);
        updateEmptyView();
    }

    @Override
    public final void onDestroyView() {
        if (adapter != null) {
            // Released and dropped together with the view. Until the next view exists,
            // isEmptyStateShown reports false.
            adapter.release();
            adapter = null;
        }
        if (recyclerView != null) {
            // Detaches the adapter from the destroyed list. This tab adds no scroll listener, so
            // there is none to clear.
            recyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final boolean isEmptyStateShown() {
        return adapter != null && adapter.getItemCount() == 0;
    }

    /** The list changed: the empty view follows. */
    @Override
    public final void refresh() {
        updateEmptyView();
    }
}
