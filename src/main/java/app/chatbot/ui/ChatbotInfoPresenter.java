/*
 * Drives the chatbot details screen. loadArguments reads the bot's URI, name and flags from the
 * arguments, and when given a directory position it reads the bot's subscription and avatar bytes
 * from the directory. It then starts a bot info fetch with itself as observer. The fetch result
 * can arrive before or after a view attaches: onFetchCompleted stores the fields and binds them if
 * a view is present, and attachView binds them if they already exist. releaseResources drops the
 * fetcher and recycles the decoded avatar.
 */
package app.chatbot.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsChatbotDirectoryView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;

import java.nio.ByteBuffer;

import app.engine.UserAgentManager;
import app.inapp.ActionClickListener;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;

public final class ChatbotInfoPresenter extends BasePresenter implements RcsBotInfo.FetchObserver {
    /**
     * isIndexed picks the details layout: set means phone and email rows are shown, clear means
     * the action button is shown instead.
     */
    public boolean fromChatbotsTab, isIndexed;
    public RcsBotInfo botInfo;
    public RcsConversation conversation;
    /**
     * Stays null until onFetchCompleted; attachView treats null as "fetch not finished".
     */
    public RcsFields infoFields;
    /**
     * Decoded from the directory entry when one is available; this presenter recycles it in
     * releaseResources and when a later entry has no avatar.
     */
    public Bitmap avatar;
    public String chatbotUri, chatbotName, avatarUri;
    /** Whether the user subscribed to the bot (read from the directory entry). */
    public boolean isSubscribed;

    @Override
    public void loadArguments(Bundle args) {
        RcsUseragent ua = UserAgentManager.getUseragent();
        // A non-null botInfo means arguments were already loaded, so a repeated call does not
        // fetch again. Without a user agent nothing is loaded and botInfo stays null, so a later
        // call can try again.
        if (botInfo == null && ua != null) {
            botInfo = new RcsBotInfo(UserAgentManager.getUseragent());

            chatbotUri = args.getString("infoUriExtra");
            chatbotName = args.getString("infoChatbotNameExtra");
            avatarUri = args.getString("infoChatbotAvatarExtra");
            isIndexed = args.getBoolean("infoIndexExtra");
            fromChatbotsTab = args.getBoolean("infoChatbotsTabExtra");
            // Null when no one-to-one conversation with this URI exists; bindDetails uses this to
            // pick the action button's text.
            conversation = UserAgentManager.getUseragent().mDatabase.findOneToOneConversation(chatbotUri);

            int section = args.getInt("infoChatbotSectionExtra", -1);
            int index = args.getInt("infoChatbotIndexExtra", -1);
            // When the arguments carry no directory position, index is -1 and only the arguments
            // supply the name and avatar URI.
            if (index != -1) {
                // A short-lived view is created only to read this one entry and is destroyed right
                // after.
                RcsChatbotDirectoryView view = ua.getChatbotDirectory().createView(ua.mDatabase);
                RcsChatbotDirectoryView.Chatbot chatbot = view.getBotInSection(section, index);
                if (chatbot != null) {
                    isSubscribed = chatbot.isSubscribed();
                    ByteBuffer avatarPixels = chatbot.getAvatar();
                    if (avatarPixels != null) {
                        // decodeByteArray needs an array, so the remaining buffer bytes are copied
                        // out. It returns null for data it cannot decode, which leaves avatar
                        // null, and attachView then falls back to the avatar URI.
                        byte[] bytes = new byte[avatarPixels.remaining()];
                        avatarPixels.get(bytes);
                        avatar = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } else if (avatar != null) {
                        avatar.recycle();
                        avatar = null;
                    }
                }
                view.destroy();
            }
            // The fetched fields are delivered through onFetchCompleted.
            botInfo.fetch(chatbotUri, this);
        }
    }

    @Override
    public void releaseResources() {
        if (botInfo != null) {
            botInfo.setObserver(null);
            // Nulling botInfo also lets a later loadArguments start a fresh fetch.
            botInfo = null;
        }
        if (avatar != null) {
            avatar.recycle();
            avatar = null;
        }
    }

    @Override
    public void attachView(ConversationView view) {
        ChatbotDetailsView detailsView = (ChatbotDetailsView) view;
        this.view = detailsView;
        // Before the fetch completes only the avatar and name are shown: the decoded bitmap if one
        // was read, otherwise the avatar URI. Once fields exist, the full details are bound at
        // once, which covers a view that attaches after the fetch finished.
        if (infoFields == null) {
            if (avatar != null) {
                ((ChatbotDetailsActivity)detailsView).setAvatarAndName(avatar, chatbotName);
            } else {
                ((ChatbotDetailsActivity)detailsView).setAvatarAndName(avatarUri, chatbotName);
            }
        } else {
            bindDetails(detailsView);
        }
    }

    public void bindDetails(final ChatbotDetailsView view) {
        // Reached when onFetchCompleted got null from getInfo, since attachView calls this only
        // with fields present.
        if (infoFields == null) {
            ((ChatbotDetailsActivity)view).binding.setLoading(false);
            ((ChatbotDetailsActivity)view).binding.setEnabled(true);
            ((ChatbotDetailsActivity)view).binding.setVisible(false);
            return;
        }
        final String displayName = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
        final String description = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DESCRIPTION.getValue());
        final String phoneNumber = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_TEL_CALLBACK.getValue());
        final String email = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_ADDR_EMAIL.getValue());
        final String website = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_LINK_WEBSITE.getValue());
        final String tcPage = infoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_LINK_TCPAGE.getValue());
        // A conversation counts only for non-indexed bots, because indexed ones show contact rows
        // instead of the button. For example, isIndexed false with an existing conversation gives
        // hasConversation true, so the button gets the first text resource.
        final boolean hasConversation = conversation != null && !isIndexed;
        final boolean hasInfo = isIndexed;

        ChatbotDetailsActivity activity = (ChatbotDetailsActivity) view;

        activity.binding.setLoading(true);
        activity.binding.setEnabled(false);
        activity.binding.setVisible(false);
        activity.binding.label1.setText(displayName);
        activity.binding.titleText.setText(description);

        final int hideInfo = View.GONE;
        final int showInfo = View.VISIBLE;

        // BUTTON & LINKS
        // label2 .. phone
        // subtitleText .. email

        activity.binding.label2.setVisibility(hideInfo);
        activity.binding.subtitleText.setVisibility(hideInfo);
        // Indexed bots show the phone and email rows and hide the action button; all others hide
        // both rows and show the button.
        if (hasInfo) {
            activity.binding.label2.setText(phoneNumber);
            activity.binding.label2.setOnClickListener(new ActionClickListener(16, phoneNumber));
            activity.binding.label2.setVisibility(showInfo);
            // The 7-character mailto: prefix is dropped only from the displayed text; the click
            // listener below still gets the full string.
            if (!TextUtils.isEmpty(email) && email.startsWith("mailto:")) {
                activity.binding.subtitleText.setText(email.substring(7));
            } else {
                activity.binding.subtitleText.setText(email);
            }
            // Click type 0 makes ChatbotLinkClickListener compose an email instead of opening a
            // link.
            activity.binding.subtitleText.setOnClickListener(new ChatbotLinkClickListener(activity, email, 0));
            activity.binding.subtitleText.setVisibility(showInfo);
            activity.binding.actionButton.setVisibility(hideInfo);
        } else {
            final int textResource = hasConversation ? 2131886292 : 2131886293;
            activity.binding.actionButton.setText(textResource);
            activity.binding.actionButton.setOnClickListener(new ActionClickListener(17, activity));
            activity.binding.actionButton.setVisibility(showInfo);
            activity.binding.label2.setVisibility(hideInfo);
            activity.binding.subtitleText.setVisibility(hideInfo);
        }

        // The website and tcPage links are set in both layouts, and click type 1 opens them as
        // view intents.
        activity.binding.label4.setText(website);
        activity.binding.label4.setOnClickListener(new ChatbotLinkClickListener(activity, website, 1));
        // label3 shows a fixed string resource while its click opens the tcPage value.
        activity.binding.label3.setText(2131886294);
        activity.binding.label3.setOnClickListener(new ChatbotLinkClickListener(activity, tcPage, 1));
    }

    @Override
    public void onFetchCompleted(String uri) {
        // The fields are kept even with no view attached, so the next attachView can bind them.
        infoFields = botInfo.getInfo();
        final ChatbotDetailsView view = (ChatbotDetailsView) this.view;
        if (view != null) {
            bindDetails(view);
        }
    }
}
