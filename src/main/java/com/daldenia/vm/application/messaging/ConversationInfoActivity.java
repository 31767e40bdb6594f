/*
 * Shows the info screen for one conversation by hosting a ConversationInfoFragment in the
 * activity's fragment container. onCreate reads the conversation id and the mass SMS and group MMS
 * flags from the launching intent. It titles the toolbar from the stored conversation and hands
 * the same three values to the fragment as arguments. When data changes, onChanged reaches the
 * hosted fragment's presenter and asks it to refresh, so the fragment must stay in the container
 * that both methods look up.
 */
package com.daldenia.vm.application.messaging;

import app.chat.ConversationInfoFragment;
import app.chat.ConversationInfoPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.R;

import app.ui.base.BaseAppActivity;

import app.blocklist.ChangeListener;

import app.engine.UserAgentManager;

/**
 * Activity to show conversation info.
 */
// ChangeListener lets the activity react to changes in the data.
public class ConversationInfoActivity extends BaseAppActivity
        implements ChangeListener {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        // A missing id yields -1, which means "no conversation" below: the toolbar title is then
        // left alone, yet the fragment still receives -1 as its id.
        final int conversationId =
                intent.getIntExtra(
                        "za.co.rain.raintalk.EXTRA_COVERSATION_ID",
                        -1
                );

        final boolean isMassSms = intent.getBooleanExtra("MASS_SMS_EXTRA", false);
        final boolean isGroupMms = intent.getBooleanExtra("GROUP_MMS_EXTRA", false);

        // Set screen layout
        this.setContentView(R.layout.conversation_info_activity);
        this.setupToolbar(R.id.window_toolbar);

        // set title to the toolbar
        if (conversationId != -1) {

            final ActionBar actionBar = this.getSupportActionBar();

            // The title needs both the action bar and a running user agent; if the database has no
            // conversation for the id, the non-group title is used.
            if (actionBar != null && UserAgentManager.getUseragent() != null) {
                final RcsConversation conversation =
                        UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(conversationId);

                // Group chats get a different title than one-to-one conversations.
                final String selectParticipantsTitle =
                        (conversation != null && conversation.isGroupChat())
                        ? this.getString(R.string.activity_title_select_conversation_participants_single)
                        : this.getString(R.string.activity_title_select_conversation_participant_single);

                actionBar.setTitle(selectParticipantsTitle);
            }
        }

        // Only add the fragment if it does not exist yet.
        Fragment mediaFragment = this.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so building a new one here would stack a second copy on top of it.
        if (mediaFragment == null) {
            final Bundle args = new Bundle();
            args.putInt("CONVERSATION_ID_EXTRA",
                    conversationId);
            args.putBoolean("MASS_SMS_EXTRA", isMassSms);
            args.putBoolean("GROUP_MMS_EXTRA", isGroupMms);

            mediaFragment = new ConversationInfoFragment();
            mediaFragment.setArguments(args);

            this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mediaFragment)
                    .commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow closes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Refreshes the conversation info shown by the fragment when the data changes.
    @Override
    public final void onChanged() {

        // The cast assumes the container holds a ConversationInfoFragment, the only fragment
        // onCreate adds; before one is attached the lookup is null and the change is ignored.
        final ConversationInfoFragment fragment =
                (ConversationInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment != null) {
            final ConversationInfoPresenter presenter =
                    (ConversationInfoPresenter) fragment.presenter;
            presenter.scheduleRefresh();
        }
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
