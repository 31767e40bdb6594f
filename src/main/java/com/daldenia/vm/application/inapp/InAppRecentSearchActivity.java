/*
 * Searches recent calls along one of two paths, chosen by call-log access. With access, loader
 * 1203 is started in onCreate and feeds a CallLogAdapter, and each new non-empty query restarts it
 * with LIKE filters built from searchQuery. Without access, a RecentsAdapter is filtered in
 * memory. createLoader reads searchQuery, so onQueryChanged must store the query before restarting
 * the loader.
 */
package com.daldenia.vm.application.inapp;

import com.daldenia.vm.application.R;

import app.inapp.BaseSearchActivity;
import app.inapp.CallLogAdapter;
import app.inapp.ListCallbacks;
import app.inapp.RecentsAdapter;
import app.inapp.ViewActionRunnable;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;

import callbacks.LoadCallbacks;

import app.loaders.DataLoader;
import loaders.QueryLoader;

import app.rcs.FeatureUtils;

public class InAppRecentSearchActivity extends BaseSearchActivity implements LoadCallbacks, ListCallbacks {

    public CallLogAdapter cursorAdapter;
    public RecentsAdapter listAdapter;
    public String searchQuery;

    @Override
    public final RecyclerView.Adapter createAdapter() {
        if (FeatureUtils.hasCallLogAccess()) {
            if (cursorAdapter == null) {
                cursorAdapter = new CallLogAdapter(null, this, true);
            }
            return cursorAdapter;
        }

        if (listAdapter == null) {
            listAdapter = new RecentsAdapter(this, new ViewActionRunnable(3, this), true);
        }
        return listAdapter;
    }

    @Override
    public final String getQueryHint() {
        return getString(R.string.search_recents_hint);
    }

    @Override
    public final void onQueryChanged(String query) {
        // Identical repeated queries are ignored. searchQuery is set only on the call-log path, so
        // on the filter path it stays null and every query is passed on.
        if (query.equals(searchQuery)) {
            return;
        }

        if (FeatureUtils.hasCallLogAccess()) {
            searchQuery = query;
            if (TextUtils.isEmpty(query)) {
                // An empty query clears the list instead of running an unfiltered query.
                cursorAdapter.swapCursor(null);
            } else {
                LoaderManager.getInstance(this).restartLoader(1203, null, this);
            }
        } else {
            listAdapter.setFilter(query);
        }
    }

    @Override
    public final DataLoader createLoader() {
        String selection = null;
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchQuery)) {
            // Example: the query 12 gives %12% for both columns, which matches those digits
            // anywhere in the name or the number.
            selection = "name LIKE ? OR number LIKE ?";
            selectionArgs = new String[]{"%" + searchQuery + "%", "%" + searchQuery + "%"};
        }
        return new QueryLoader(this, CallLog.Calls.CONTENT_URI,
            new String[]{"_id", "number", "type", "date", "presentation",
                "name", "subscription_id"}, selection, selectionArgs);
    }

    @Override
    public final void onLoadFinished(DataLoader loader, Object result) {
        Cursor data = (Cursor) result;
        // If createAdapter has not run yet, the adapter is built here around the delivered cursor.
        if (cursorAdapter == null) {
            cursorAdapter = new CallLogAdapter(data, this, true);
        } else {
            // Once the adapter exists, a result delivered while the query is empty is dropped.
            // This covers the unfiltered load started in onCreate.
            if (TextUtils.isEmpty(searchQuery)) {
                cursorAdapter.swapCursor(null);
            } else {
                cursorAdapter.swapCursor(data);
            }
        }
    }

    @Override
    public final void onLoaderReset() {
        if (cursorAdapter != null) {
            cursorAdapter.swapCursor(null);
        }
    }

    @Override
    public final void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        // The loader starts with searchQuery null, so this first query has no selection.
        if (FeatureUtils.hasCallLogAccess()) {
            LoaderManager.getInstance(this).initLoader(1203, null, this);
        }
    }
}
