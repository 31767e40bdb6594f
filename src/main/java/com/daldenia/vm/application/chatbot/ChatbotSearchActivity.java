/*
 * Supplies the search screen with a chatbot list adapter, built and filled from the directory on
 * first request, and narrows that list by each typed query.
 */
package com.daldenia.vm.application.chatbot;

import androidx.recyclerview.widget.RecyclerView;

import adapter.AdapterHost;
import app.chatbot.ui.ChatbotListAdapter;
import app.inapp.BaseSearchActivity;

/**
 * Search in the chatbot directory: the directory's bots filtered by the typed text.
 */
public class ChatbotSearchActivity extends BaseSearchActivity implements AdapterHost {

    public ChatbotListAdapter adapter;

    @Override
    public final RecyclerView.Adapter createAdapter() {
        // Built only once, so later calls return the same adapter and its current filter.
        if (adapter == null) {
            adapter = new ChatbotListAdapter(this, -1);
            adapter.refreshDirectory(false, null);
        }
        return adapter;
    }

    @Override
    public final String getQueryHint() {
        return getString(com.daldenia.vm.application.R.string.search_chatbots_hint);
    }

    @Override
    public final void onQueryChanged(String query) {
        // A query that arrives before the adapter exists is ignored.
        if (adapter != null) {
            adapter.setFilter(query);
        }
    }
}
