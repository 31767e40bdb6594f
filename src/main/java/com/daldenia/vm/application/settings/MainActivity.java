/*
 * Hosts the settings screen. onCreate puts one settings fragment, tagged "SettingsContent", into
 * main_root, and reuses an instance the fragment manager already holds. onStatusRefresh and
 * dispatchClick later find that same fragment by its tag and pass the refresh or click on to it,
 * and only log a warning when it is absent. On every resume the engine states are updated through
 * AppModel. At creation a deferred view action is posted when no user agent is registered.
 */
package com.daldenia.vm.application.settings;

import com.daldenia.vm.application.R;

import app.inapp.ViewActionRunnable;

import app.ui.settings.SettingsBaseFragment;
import app.ui.settings.SettingsFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.daldenia.rcssdk.RcsLog;

import app.ui.base.BaseAppActivity;

import app.engine.AppModel;
import app.engine.UserAgentManager;

public class MainActivity extends BaseAppActivity {

    @Override
    public final void onStatusRefresh() {
        String tag = "SettingsContent";
        SettingsBaseFragment settingsBaseFragment =  (SettingsBaseFragment)
                getSupportFragmentManager().findFragmentByTag(tag);

        // The tag lookup can return null, for example before the add transaction from onCreate has
        // run, because commit is asynchronous. In that case the refresh is skipped and only
        // logged.
        if (settingsBaseFragment != null) {
            settingsBaseFragment.refreshItems();
        } else {
            RcsLog.w("MainActivity", "dispatchStateUpdate fragment not found!");
        }
    }

    @Override
    public final View getStatusContainer() {
        return findViewById(R.id.settings_status_container);
    }

    @Override
    public final TextView getStatusTextView() {
        return findViewById(R.id.settings_status_textview);
    }

    /**
     * Handles clicks routed from views and passes the clicked view's id, so the fragment decides
     * which item was hit. The cast expects the tagged fragment to be a SettingsBaseFragment.
     */
    public void dispatchClick(View view) {
        String tag = "SettingsContent";
        SettingsBaseFragment settingsBaseFragment =  (SettingsBaseFragment)
                getSupportFragmentManager().findFragmentByTag(tag);

        if (settingsBaseFragment != null) {
            settingsBaseFragment.performClick(view.getId());
        } else {
            RcsLog.w("MainActivity", "dispatchClick fragment not found!");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing after super.onCreate, the layout and fragment setup
        // are skipped.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_main);
        String tag = "SettingsContent";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // After a configuration change the fragment manager restores the tagged fragment, so a new
        // SettingsFragment is created only when none exists, which avoids stacking two copies.
        if (fragment == null) {
            fragment = new SettingsFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A restored fragment is already added, so it is only shown. Adding an already-added
        // fragment again makes the fragment manager throw.
        if (fragment.isAdded())
            fragmentTransaction.show(fragment);
        else
            fragmentTransaction.add(R.id.main_root, fragment, tag);
        fragmentTransaction.commit();
        setupActionBar(R.id.main_toolbar, true);
        setTitleEnabled();
        checkClientVersionUpdates();

        // With no registered user agent, a ViewActionRunnable is posted to the handler, so it runs
        // after onCreate returns rather than during it.
        if (!UserAgentManager.isRegistered()) {
            getLocalClassName();
            handler.post(new ViewActionRunnable(29, this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppModel.updateEngineStates();
    }
}
