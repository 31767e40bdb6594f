/*
 * Contact search screen. createAdapter builds one ContactSearchAdapter and starts an empty search,
 * and each query change enqueues a new search on it. The adapter's second argument is the negation
 * of the inapp_show_contacts_without_phonenumber setting, so it is true by default.
 */
package com.daldenia.vm.application.inapp;

import com.daldenia.vm.application.R;

import app.inapp.BaseSearchActivity;
import app.inapp.ContactSearchAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.rcs.ProfileUtils;

public class InAppContactSearchActivity extends BaseSearchActivity {

    public ContactSearchAdapter contactAdapter;

    @Override
    public final RecyclerView.Adapter createAdapter() {
        if (contactAdapter == null) {
            boolean showWithoutNumber = !ProfileUtils.getBoolean("inapp_show_contacts_without_phonenumber", false);
            contactAdapter = new ContactSearchAdapter(0, showWithoutNumber, true);
            contactAdapter.enqueueSearch("");
        }
        return contactAdapter;
    }

    @Override
    public final String getQueryHint() {
        return getString(R.string.search_contacts_hint);
    }

    @Override
    public final void onQueryChanged(String query) {
        // Queries that arrive before createAdapter runs are dropped.
        if (contactAdapter != null) {
            contactAdapter.enqueueSearch(query);
        }
    }
}
