/*
 * Chat search screen. createAdapter creates one MessageLogAdapter with ViewActionRunnable(2, this)
 * and an empty filter, and each later query change sets the adapter's filter. Queries that arrive
 * before the adapter exists are ignored, and clearing the query does nothing extra.
 */
package com.daldenia.vm.application.inapp;

import com.daldenia.vm.application.R;

import app.inapp.ListCallbacks;
import app.inapp.MessageLogAdapter;
import app.inapp.ViewActionRunnable;
import app.inapp.BaseSearchActivity;

import androidx.recyclerview.widget.RecyclerView;

public class InAppMessageSearchActivity extends BaseSearchActivity implements ListCallbacks {

    public MessageLogAdapter messageAdapter;

    @Override
    public final RecyclerView.Adapter createAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MessageLogAdapter(this, new ViewActionRunnable(2, this), true);
            messageAdapter.setFilter("");
        }
        return messageAdapter;
    }

    @Override
    public final String getQueryHint() {
        return getString(R.string.search_chats_hint);
    }

    @Override
    public final void onQueryChanged(String query) {
        if (messageAdapter != null) {
            messageAdapter.setFilter(query);
        }
    }

    @Override
    public final void onQueryCleared() {
    }
}
