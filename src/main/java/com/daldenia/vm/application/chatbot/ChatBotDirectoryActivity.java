package com.daldenia.vm.application.chatbot;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import app.inapp.ChatbotListFragment;
import app.ui.base.BaseAppActivity;

/**
 * The chatbot directory as a screen of its own (opened from the new-conversation screen): the
 * same list as the main screen's Chatbots tab; a tap opens the bot's details.
 * Extras: {@code sectionIndexExtra} (-1: every section), {@code infoChatbotsTabExtra}.
 */
public class ChatBotDirectoryActivity extends BaseAppActivity {

    private static final String CONTENT_TAG = "ChatbotDirectory";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity was already finished during super.onCreate, no content is built.
        if (isFinishing()) {
            return;
        }
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the transaction target the container, and lets a restored fragment find
        // it again after recreation.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After recreation the fragment manager brings back the tagged fragment. Adding another
        // would stack a second list.
        if (getSupportFragmentManager().findFragmentByTag(CONTENT_TAG) == null) {
            ChatbotListFragment fragment = new ChatbotListFragment();
            // The intent extras, such as sectionIndexExtra and infoChatbotsTabExtra, are passed on
            // unchanged as the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), fragment, CONTENT_TAG)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reset() {
        finish();
    }
}
