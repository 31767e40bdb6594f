/*
 * Shows a searchable list of countries and returns the one the user taps. onCreate binds an empty
 * CountryAdapter to the list view. It then starts a GeocoderTask with the same adapter, list and
 * progress view plus the "current_region" extra, which fills the list in the background. The
 * toolbar search view sends query text to a listener built around this activity. A tap reads the
 * CountryInfo stored as the row view's tag and hands it back to the caller under
 * "selection_result".
 */
package com.daldenia.vm.application.setupwizard;

import com.daldenia.vm.application.R;

import app.inapp.MultiWrapper;

import app.setup.CountryAdapter;
import app.setup.GeocoderTask;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import app.ui.base.SecondaryActivity;

public class CountryPickerActivity extends SecondaryActivity implements AdapterView.OnItemClickListener {
    public CountryAdapter adapter = null;
    public ListView listView = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_lv);
        setupToolbar(R.id.toolbar);
        // List setup and the background task run only while listView is still unset.
        if (this.listView == null) {
            this.adapter = new CountryAdapter(this, new ArrayList());
            ListView listView2 = (ListView) findViewById(R.id.result_list_view);
            this.listView = listView2;
            // The empty view shows while the adapter has no rows, for example before the task has
            // filled it.
            listView2.setEmptyView(findViewById(R.id.empty_view));
            this.listView.setAdapter(this.adapter);
            this.listView.setFastScrollEnabled(true);
            this.listView.setOnItemClickListener(this);
            new GeocoderTask(this.adapter, this.listView, findViewById(R.id.progress), getIntent().getStringExtra("current_region")).execute(new Void[0]);
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem findItem = menu.findItem(R.id.actionbar_search);
        SearchManager searchManager = (SearchManager) getSystemService("search");
        SearchView searchView = null;
        if (findItem != null) {
            searchView = (SearchView) findItem.getActionView();
        }
        // A missing menu item and an item without an action view both leave searchView null, so
        // the search wiring is skipped instead of failing.
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new MultiWrapper(17, this));
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Intent intent = new Intent();
        // Relies on each row view carrying its CountryInfo as the tag; the parcel round trip in
        // CountryInfo carries it to the caller.
        intent.putExtra("selection_result", (CountryInfo) view.getTag());
        setResult(-1, intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item goes to the superclass; only this id behaves like back.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

}
