/*
 * Asks the user to accept or reject a group chat invitation and then leaves the screen. The
 * GroupChatAcceptancePresenter built by createLifecycleHelper holds the conversation, and each
 * button handler casts the lifecycle helper to that presenter to act on it. Accepting only
 * finishes this screen. Rejecting, rejecting and blocking, Back and Up all go through
 * openChatsAndFinish, which starts the chat list and asks for the current task to be cleared.
 */
package com.daldenia.vm.application.messaging;

import app.chat.GroupChatAcceptancePresenter;
import app.chat.ChatCallback;

import app.presenter.SelectionStore;

import app.ui.binding.ContactSummaryBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.daldenia.vm.R;

import app.ui.base.ResumeTrackingActivity;

import app.intents.ConversationIntents;

public class GroupChatAcceptanceActivity extends ResumeTrackingActivity
        implements ChatCallback {

    public ContactSummaryBinding binding;

    @Override
    public final SelectionStore createLifecycleHelper() {
        // The constructor reference is the factory the base class uses; the handlers below rely on
        // the helper being this presenter type.
        return GroupChatAcceptancePresenter::new;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DataBindingUtil.setContentView(this, R.layout.group_chat_acceptance_activity);

        this.setupToolbar(R.id.group_chat_toolbar);
    }



    // Opens the chat list in a cleared task and closes this screen
    public final void openChatsAndFinish() {
        final Intent conversationsIntent = ConversationIntents.createConversationsIntent(this, true);
        conversationsIntent.putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS", true);
        // OR-ing in FLAG_ACTIVITY_CLEAR_TASK keeps whatever flags createConversationsIntent set
        // and adds the request to clear the task when the list starts.
        conversationsIntent.addFlags(conversationsIntent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(conversationsIntent);
        this.finish();
    }

    // button accept group chat invitation
    public void onAcceptGroupChatClick(final View view) {
        ((GroupChatAcceptancePresenter) this.lifecycleHelper).conversation.accept();
        // Unlike the reject paths, accepting does not open the chat list; the screen just returns
        // to whatever is below it.
        this.finish();
    }

    @Override
    public final void onBackPressed() {
        // Back is routed to the chat list instead of the previous screen, the same as Up below.
        this.openChatsAndFinish();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.openChatsAndFinish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // button reject group chat invitation
    public void onRejectGroupChatClick(final View view) {
        ((GroupChatAcceptancePresenter) this.lifecycleHelper).conversation.reject();
        this.openChatsAndFinish();
    }

    // button reject and block group chat invitation
    public void onRejectAndBlockGroupChatClick(final View view) {
        final GroupChatAcceptancePresenter acceptancePresenter = (GroupChatAcceptancePresenter) this.lifecycleHelper;
        // The invitation is rejected before the conversation is marked blocked; both calls act on
        // the same presenter-held conversation.
        acceptancePresenter.conversation.reject();
        acceptancePresenter.conversation.setBlocked(true);
        this.openChatsAndFinish();
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
