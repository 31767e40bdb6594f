package com.daldenia.vm.application.chatbot;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.daldenia.vm.application.R;

import app.chatbot.ui.ChatbotDetailsView;
import app.chatbot.ui.ChatbotInfoPresenter;
import app.ui.base.BaseAppActivity;
import app.ui.binding.ContactHeaderBinding;

/**
 * Details of a chatbot (extras {@code infoUriExtra}, {@code infoChatbotNameExtra},
 * {@code infoChatbotAvatarExtra}, directory position, {@code infoChatbotsTabExtra}): avatar, name,
 * description, phone, e-mail, website and terms, and a button that starts the chat. The
 * {@link ChatbotInfoPresenter} fetches the bot's info and fills the screen.
 */
public class ChatbotDetailsActivity extends BaseAppActivity implements ChatbotDetailsView {
    public ContactHeaderBinding binding;
    /** Kept across configuration changes, so the info is fetched once. */
    public ChatbotInfoPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.chatbot_details_activity);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Object retained = getLastCustomNonConfigurationInstance();
        // After a configuration change the earlier presenter comes back with its fetched info;
        // otherwise a new one is made.
        presenter = retained instanceof ChatbotInfoPresenter ? (ChatbotInfoPresenter) retained : new ChatbotInfoPresenter();
        // The extras are read on every create, including into a retained presenter.
        if (getIntent().getExtras() != null) {
            presenter.readBundle(getIntent().getExtras());
        }
        // Every create, rotation included, starts in the loading state.
        binding.setLoading(true);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // This hands the presenter to the next instance, which reads it back through
        // getLastCustomNonConfigurationInstance.
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is attached only between onResume and onPause, so it updates only a
        // visible screen.
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        presenter.detach();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed only when the screen closes for good. During a configuration
        // change the next instance keeps using it.
        if (!isChangingConfigurations()) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Shows the avatar decoded from the directory and the bot's name. */
    public void setAvatarAndName(Bitmap avatar, String name) {
        binding.icon.setImageBitmap(avatar);
        setName(name);
    }

    /** Shows the avatar at the given URL (when there is one) and the bot's name. */
    public void setAvatarAndName(String avatarUrl, String name) {
        // A null or empty URL leaves the current icon as it is.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).into(binding.icon);
        }
        setName(name);
    }

    /**
     * The name goes to both the header label and the activity title.
     */
    private void setName(String name) {
        binding.label1.setText(name);
        setTitle(name);
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
