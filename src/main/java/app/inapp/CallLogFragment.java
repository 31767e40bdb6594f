package app.inapp;

import com.daldenia.vm.application.R;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.H1_2;

import app.loaders.CursorDataLoader;
import app.loaders.DataLoader;
import app.loading.LoaderListener;

/**
 * Lists the device call log through a loader with id 1202; the adapter is created on the first
 * load and gets new cursors afterwards.
 */
public class CallLogFragment extends BaseListFragment implements LoaderListener {
    public boolean loaderReady;
    public RecyclerView recyclerView = null;
    public CallLogAdapter adapter = null;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_calllogs;
    }

    @Override
    public final DataLoader createLoader() {
        // The projection must include every column CallLogAdapter reads by name.
        return new CursorDataLoader(j0(), CallLog.Calls.CONTENT_URI, new String[]{"_id", "number", "type", "date", "presentation", "name", "subscription_id"}, null, null);
    }

    @Override
    public final void P() {
        super.P();
        // Detaching the adapter before destroying loader 1202 keeps the list from binding a cursor
        // that is about to close.
        this.recyclerView.setAdapter(null);
        H1_2.j(this).g(1202);
    }

    @Override
    public final void Z() {
        super.Z();
        // The loader restarts only after a first result has arrived, so the initial load is not
        // repeated.
        if (this.loaderReady) {
            H1_2.j(this).o(1202, this);
        }
    }

    @Override
    public final void onLoaderReset() {
        CallLogAdapter callLogAdapter = this.adapter;
        if (callLogAdapter != null) {
            // Swapping in null drops the reset cursor so rows never read from a closed cursor.
            callLogAdapter.swapCursor(null);
        }
    }

    @Override
    public final void d0(View view, Bundle savedInstanceState) {
        super.d0(view, savedInstanceState);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        H1_2.j(this).k(1202, this);
    }

    @Override
    public final void onLoadFinished(DataLoader loader, Object data) {
        Cursor cursor = (Cursor) data;
        this.loaderReady = true;
        CallLogAdapter callLogAdapter = this.adapter;
        if (callLogAdapter == null) {
            CallLogAdapter callLogAdapter2 = new CallLogAdapter(cursor, v(), false);
            this.adapter = callLogAdapter2;
            this.recyclerView.setAdapter(callLogAdapter2);
        } else {
            callLogAdapter.swapCursor(cursor);
        }
    }

    @Override
    public final boolean isEmptyStateShown() {
        RecyclerView recyclerView = this.recyclerView;
        // True only when an adapter is attached and has zero items; no view or no adapter counts
        // as not empty.
        return (recyclerView == null || recyclerView.getAdapter() == null || this.recyclerView.getAdapter().c() != 0) ? false : true;
    }

    @Override
    public final void onPrepareEmptyView() {
        if (this.adapter != null) {
            H1_2.j(this).o(1202, this);
        }
    }

    @Override
    public final void onReleaseEmptyView() {
        if (this.adapter != null) {
            H1_2.j(this).k(1202, this);
        }
    }
}
