package com.daldenia.vm.application.blacklist;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.daldenia.vm.application.R;

import java.util.ArrayList;

import app.adapter.AdapterContext;
import app.blocklist.BlacklistPresenter;
import app.blocklist.BlacklistView;
import app.blocklist.ChangeListener;
import app.ui.base.BaseAppActivity;
import app.ui.binding.EmptyStateBinding;

/**
 * Blocklist screen: the blocked numbers and group chats of the user agent's blacklist, or an
 * empty state. Tapping a row offers to unblock it (BlockNumberDialogFragment), after which the
 * list is filled again.
 */
public class BlacklistActivity extends BaseAppActivity implements BlacklistView, ChangeListener {
    public EmptyStateBinding binding;
    public AdapterContext adapter;
    public final BlacklistPresenter presenter = new BlacklistPresenter();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.blacklist_activity);
        // The list starts empty; bind() is what fills it.
        adapter = new AdapterContext(new ArrayList(), this, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume fills the list again each time the screen comes back, not only
        // when it is first created.
        presenter.bind(this);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the activity goes, so it no longer holds this view.
        presenter.detach();
        super.onDestroy();
    }

    /** Asked by the model to go away (setup must run again): the screen closes. */
    @Override
    public void reset() {
        finish();
    }

    /** A number or group was blocked or unblocked. */
    @Override
    public void onChanged() {
        // A block or unblock rebinds exactly as onResume does, so the list shows the new state at
        // once.
        presenter.bind(this);
    }
}
