/*
 * Shows the device call log in a RecyclerView, loaded through a cursor loader under id 1202. The
 * first finished load creates and attaches a CallLogAdapter with blocked icons off, and later
 * loads swap their cursor into it. Once a load has finished, each resume restarts the loader.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;

import app.loaders.CursorDataLoader;
import app.loaders.DataLoader;
import app.loading.LoaderListener;

public class CallLogFragment extends BaseListFragment implements LoaderListener {
    /**
     * Set by the first finished load and never cleared; until then onResume leaves the initial
     * load alone.
     */
    public boolean loaderReady;
    public RecyclerView recyclerView = null;
    public CallLogAdapter adapter = null;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_calllogs;
    }

    @Override
    public final DataLoader createLoader() {
        // Selection, arguments and sort order are null; the projection holds every column
        // CallLogAdapter.bindItem reads, plus name, which it doesn't read.
        return new CursorDataLoader(requireContext(), CallLog.Calls.CONTENT_URI, new String[]{"_id", "number", "type", "date", "presentation", "name", "subscription_id"}, null, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.recyclerView.setAdapter(null);
        LoaderManager.getInstance(this).destroyLoader(1202);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.loaderReady) {
            LoaderManager.getInstance(this).restartLoader(1202, null, this);
        }
    }

    @Override
    public final void onLoaderReset() {
        CallLogAdapter callLogAdapter = this.adapter;
        if (callLogAdapter != null) {
            callLogAdapter.swapCursor(null);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LoaderManager.getInstance(this).initLoader(1202, null, this);
    }

    @Override
    public final void onLoadFinished(DataLoader loader, Object data) {
        Cursor cursor = (Cursor) data;
        this.loaderReady = true;
        CallLogAdapter callLogAdapter = this.adapter;
        if (callLogAdapter == null) {
            CallLogAdapter callLogAdapter2 = new CallLogAdapter(cursor, getContext(), false);
            this.adapter = callLogAdapter2;
            this.recyclerView.setAdapter(callLogAdapter2);
        } else {
            callLogAdapter.swapCursor(cursor);
        }
    }

    @Override
    public final boolean isEmptyStateShown() {
        RecyclerView recyclerView = this.recyclerView;
        // True only when the list, its adapter and a zero item count all hold; a missing view or
        // no adapter yet counts as not empty.
        return (recyclerView == null || recyclerView.getAdapter() == null || this.recyclerView.getAdapter().getItemCount() != 0) ? false : true;
    }

    @Override
    public final void onPrepareEmptyView() {
        // Both empty-view hooks act only after a first load has made the adapter: preparing forces
        // a fresh query, while releasing calls initLoader, which reuses loader 1202 if it still
        // exists.
        if (this.adapter != null) {
            LoaderManager.getInstance(this).restartLoader(1202, null, this);
        }
    }

    @Override
    public final void onReleaseEmptyView() {
        if (this.adapter != null) {
            LoaderManager.getInstance(this).initLoader(1202, null, this);
        }
    }
}
