/*
 * Lists the media items of a conversation in a RecyclerView and acts on a tapped item. The
 * screen's logic lives in a MediaListPresenter, which the base class builds from
 * createLifecycleHelper. This activity owns the data-bound layout and the adapter, both kept in
 * public fields. onCreate titles the toolbar from the stored conversation, builds the adapter,
 * decorates the list for one media type and attaches the adapter; taps come back through
 * onItemClick with the adapter position.
 */
package com.daldenia.vm.application.messaging;

import app.chat.MediaFileItem;
import app.chat.MediaListPresenter;
import app.chat.MediaListView;

import app.presenter.SelectionStore;

import adapters.MediaListAdapter;
import adapters.OnItemClickListener;

import app.items.BaseContactItem;

import app.ui.binding.ListPaneBinding;

import app.engine.UserAgentManager;

import app.ui.base.ResumeTrackingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.play.core.appupdate.b_2;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.R;

import app.setup2.ConversationSettings;

// Activity listing the media of a conversation
public class ConversationInfoMediaListActivity extends ResumeTrackingActivity
        implements MediaListView, OnItemClickListener {

    public MediaListAdapter adapter;
    public ListPaneBinding binding;


    @Override
    public final SelectionStore createLifecycleHelper() {
        // The constructor reference is the factory the base class calls to build the presenter for
        // this screen.
        return MediaListPresenter::new;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();

        // -1 stands for a missing id and only causes the title step below to be skipped.
        final int conversationId = intent.getIntExtra(
                "za.co.rain.raintalk.EXTRA_COVERSATION_ID",
                -1);

        this.binding = DataBindingUtil.setContentView(this, R.layout.list_pane);

        this.setupToolbar(R.id.window_toolbar);

        // set title to the toolbar
        if (conversationId != -1){

            final ActionBar actionBar = this.getSupportActionBar();

            // The title needs both the action bar and a running user agent; when no conversation
            // matches the id, the non-group title is used.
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

        // Shared tag set to the adapter's name
        b_2.b = "MedialistAdapter";

        this.adapter = new MediaListAdapter(null, this, false);

        // Any other value, including -1 for a missing extra, leaves the rows without dividers;
        // only the value 3 adds a vertical DividerItemDecoration between rows.
        final int mediaType = intent.getIntExtra("MEDIA_TYPE_EXTRA", -1);

        // Media type 3 gets an extra item decoration
        if (mediaType == 3){
            this.binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }

        // The decoration is added before the adapter is attached, so the dividers are already
        // present on the first layout pass.
        this.binding.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        // Up closes the list and returns to whatever screen started it.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Opens the message of a clicked media item
    @Override
    public final boolean onItemClick(final View view, final int position) {

        // Items that are not a MediaFileItem fall through, and the click is reported as unhandled
        // by returning false.
        final BaseContactItem item = this.adapter.getItem(position);

        final boolean handled = false;
        if (item instanceof MediaFileItem) {
            final MediaFileItem mediaFileItem = (MediaFileItem) item;
            // Passes this activity as context along with the message carried by the media item,
            // and the click is then reported as handled.
            ConversationSettings.onMediaItemClick(
                    this,
                    mediaFileItem.message
            );

            return true;
        }

        return handled;
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
