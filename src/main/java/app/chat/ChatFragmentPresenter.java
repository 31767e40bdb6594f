/*
 * Presents one chat conversation to a fragment-backed screen: it opens an RCS conversation from
 * intent extras or an sms: link, listens to the conversation's updates and to bot info fetches,
 * and pushes titles, banners, typing text and send-control flags to the fragment and its hosting
 * ChatActivity. Its availability checks combine chat state, user agent state, settings and
 * per-contact capability flags, and the send methods use them to pick RCS, SMS, per-recipient SMS
 * for groups, or a confirmation dialog. attachView must run before the UI methods, since they cast
 * `view` to ChatFragment and its listener to ChatActivity. onViewDetached clears the view, saves
 * the draft and clears the active conversation, so later update callbacks do nothing.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsSuggestions;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.GroupChatAcceptanceActivity;

import app.setup2.ConversationSettings;
import app.phone.PhoneNumberFormatter;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.contacts.ContactRegistry;
import app.contacts.Presenter;
import app.util.ParcelLogUtils;
import app.engine.AutoconfigState;
import app.engine.NotificationEngine;
import app.engine.UserAgentManager;
import app.inapp.PendingAction;
import app.messaging.NativeMessaging;
import app.mvp.ConversationView;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance follows at most one conversation at a time: it is that conversation's listener, the
 * observer of the bot info fetch, and a member of the contact registry's presenter list for
 * one-to-one chats.
 */
public final class ChatFragmentPresenter extends ContextHolderBase implements Presenter, RcsConversation.IRcsConversation, RcsBotInfo.FetchObserver {
    private static final String TAG = "ChatFragmentPresenter";
    public int viewOnBackPress; // extra: main view to open on Back press
    /**
     * Null until openConversation runs, and reset to null when the user agent is missing or the id
     * extra is -1; most checks below dereference it, so they need an open conversation.
     */
    public RcsConversation conversation;
    /**
     * Looked up only for one-to-one chats and may be null; attachView looks it up again after
     * contact data changes.
     */
    public Contact remoteParticipant;
    /**
     * Filled by onFetchCompleted; until then bot titles and banners are empty or skipped.
     */
    public String botDisplayName;
    public String botMediaIcon;
    public RcsBotInfo botInfo;
    /**
     * Text held while the SMS fallback dialog is open; sendEditorText sends it in place of the
     * editor text and then clears it.
     */
    public String pendingText;
    /**
     * Written back into the conversation's editor text when the view detaches.
     */
    public String draftText;
    public RcsMessage lastMessage;
    /**
     * Read from the stored set of conversation ids in onArguments, only while the user agent is
     * not registered; sendText clears it once fallback is no longer used.
     */
    public boolean useSmsFallback;
    /** The body of an sms: link that opened the chat, sent once the user confirms it. */
    public String pendingBody;
    /** The postback data of an sms: link that opened the chat, sent once the user confirms it. */
    private String pendingPostback;
    /**
     * When true, sendText sends directly instead of opening the SMS fallback question again.
     */
    public boolean dialogShown;
    /** Set when the participants changed since the last update of the header. */
    public boolean contactsChanged;

    /**
     * Computes the same flags as updateHeader and hands them to the activity; voice recording is
     * offered only when SMS can be used and the chat is a group, e.g. canUseSms true and a
     * one-to-one chat gives false.
     */
    public final void updateSendControls(PreviewFragmentView chatView) {
        boolean canUseSms = this.canUseSms();
        boolean groupChat = this.isGroupChat();
        boolean inputEnabled = this.isInputEnabled();
        boolean isSendEnabled = this.isSendEnabled();
        boolean canUseRcs = this.canUseRcs();
        boolean voiceRecordable = canUseSms && groupChat;
        boolean isRegisteredParticipantExists = FeatureUtils.shouldUseNativeMessaging(((ChatFragment) chatView).getContext(), this.conversation);
        ((ChatActivity) ((ChatFragment) chatView).listener).updateSendControls(inputEnabled, isSendEnabled, canUseSms, canUseRcs, groupChat, voiceRecordable, isRegisteredParticipantExists);
    }

    @Override
    public final void onArguments(Bundle extras) {
        // -1 is the "not given" value for both extras; an id of -1 leaves no conversation open.
        this.viewOnBackPress = extras.getInt("za.co.rain.raintalk.EXTRA_OPEN_VIEW_ON_BACK_PRESS", -1);
        int conversationId = extras.getInt("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1);
        // Without a user agent no conversation can be loaded, so the presenter is left without one
        // and attachView later finishes the activity.
        if (UserAgentManager.getUseragent() == null) {
            RcsLog.e(TAG, "onArguments null UA");
            this.conversation = null;
        } else if (this.conversation == null || conversationId != this.conversation.getDatabaseId()) {
            if (conversationId != -1) {
                RcsUseragent ua = UserAgentManager.getUseragent();
                RcsConversation rcsConversation = ua.mDatabase.getConversationWithDatabaseId(conversationId);
                if (null != rcsConversation) {
                    // Usage of SMS fallback
                    if (UserAgentManager.isRegistered()) {
                        ApplicationSettings.setUseSmsUntilConnectionRestored(new HashSet<String>());
                    } else {
                        HashSet<String> defaultValue = new HashSet<>();
                        Set<String> stringSet;
                        // Reads the preference set under the same class lock used for
                        // ApplicationSettings access.
                        synchronized (ApplicationSettings.class) {
                            stringSet = ApplicationSettings.getPreferences().getStringSet("useSmsUntilConnectionRestored", defaultValue);
                        }
                        // Ids are stored as strings, so conversation 42 uses fallback only if the
                        // set holds "42".
                        this.useSmsFallback = stringSet.contains("" + conversationId);
                    }
                    // Runs only when the database has the id; an unknown id leaves the previous
                    // conversation in place.
                    this.openConversation(rcsConversation);
                }
            } else {
                RcsLog.e(TAG, "onArguments invalid ID");
                this.conversation = null;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Detaches from both the conversation and the contact registry so neither calls back into
        // a destroyed presenter.
        if (this.conversation != null)
            this.conversation.removeListener(this);
        ContactRegistry.getInstance().presenters.remove(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Sending message via a VIEW intent with an sms: URI
        if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
            // Only sms: links are handled; the link may carry a recipient, a body and base64
            // postback data, and opens or reuses the one-to-one chat with that recipient.
            Uri uri = intent.getData();
            if (null != uri.getScheme() && uri.getScheme().equals("sms")) {
                String recipient, body, suggestions;

                // Get recipient
                String scheme = uri.getSchemeSpecificPart();

                // Get body
                int bodyIndex = scheme.indexOf("&body=");
                // Everything after "&body=" becomes the body, so a "&suggestions=" part is found
                // only when it comes before the body; e.g. "+15551234567&body=Hi" gives body "Hi"
                // and recipient part "+15551234567".
                if (scheme.contains("&body=")) {
                    // 6 is the length of "&body=", so the substring starts right after the marker.
                    body = scheme.substring(bodyIndex + 6);
                    scheme = scheme.substring(0, scheme.indexOf("&body="));
                } else
                    body = null;

                // Get postback data
                int suggestionsIndex = scheme.indexOf("&suggestions=");
                if (scheme.contains("&suggestions=")) {
                    // 13 is the length of "&suggestions=", so the encoded text is everything after
                    // it.
                    String suggestionsEncoded = scheme.substring(suggestionsIndex + 13);
                    scheme = scheme.substring(0, scheme.indexOf("&suggestions="));

                    try {
                        // The decoded text is wrapped in braces when it lacks an opening one, then
                        // read as suggestions (a JSON array held as a string), its first element,
                        // its "reply" string, that reply's "postback" string and finally its
                        // "data" value.
                        byte[] bytes = Base64.decode(suggestionsEncoded, Base64.DEFAULT);
                        suggestionsEncoded = new String(bytes, StandardCharsets.UTF_8);
                        String corrected = suggestionsEncoded.trim();
                        if (!corrected.startsWith("{"))
                            corrected = "{" + corrected + "}";
                        JSONObject object = new JSONObject(corrected);
                        JSONArray array = new JSONArray(object.getString("suggestions"));
                        JSONObject obj = array.getJSONObject(0);
                        JSONObject rr = new JSONObject(obj.getString("reply"));
                        JSONObject pb = new JSONObject(rr.getString("postback"));
                        suggestions = pb.getString("data");
                    } catch (Exception e) {
                        RcsLog.e(TAG, "onViewAction ", e);
                        suggestions = null;
                    }
                } else
                    suggestions = null;

                // A valid phone number becomes the formatted recipient; anything else is treated
                // as a bot address.
                if (PhoneNumberFormatter.isValid(scheme)) {
                    recipient = PhoneNumberFormatter.format(scheme);
                } else { // Bot, addressed by its service_id
                    // 11 is the length of "service_id=", so "service_id=bot@example" gives the
                    // recipient "sip:bot@example"; without that key the whole part is used after
                    // "sip:".
                    String serviceId = scheme.contains("service_id=") ? scheme.substring(scheme.indexOf("service_id=") + 11) : scheme;
                    recipient = "sip:" + serviceId;
                }

                if (UserAgentManager.getUseragent() != null) {
                    RcsConversation rcsConversation = UserAgentManager.getUseragent()
                            .mDatabase.getOneToOneConversation(recipient);
                    // When the link points at the conversation already open, nothing is opened and
                    // its body and postback are not stored.
                    if (this.conversation == null || rcsConversation.getDatabaseId() != this.conversation.getDatabaseId()) {
                        this.openConversation(rcsConversation);
                        // Empty values are stored as null so confirmPendingLink sees nothing to
                        // send.
                        this.pendingBody = TextUtils.isEmpty(body) ? null : body;
                        // Postback data
                        this.pendingPostback = TextUtils.isEmpty(suggestions) ? null : suggestions;
                        // With no view attached yet, attachView shows the confirmation once the
                        // screen is ready.
                        if (this.view != null) this.confirmPendingLink();
                    }
                }
            }
        }
    }

    @Override
    public final void onViewAttached(ConversationView conversationView) {
        this.attachView((PreviewFragmentView) conversationView);
    }

    @Override
    public final void onViewDetached() {
        // Clearing the view first makes later conversation callbacks return early instead of
        // touching a detached fragment.
        this.view = null;
        if (this.conversation != null) {
            this.conversation.setEditorText(this.draftText);
        }
        // Clears the active conversation so the user agent no longer treats this chat as on
        // screen.
        if (UserAgentManager.getUseragent() != null)
            UserAgentManager.getUseragent().setActiveConversation(null);
    }

    /**
     * Both pending fields are cleared before the dialog opens, so a later attach does not show the
     * same link again.
     */
    private void confirmPendingLink() {
        final String body = this.pendingBody;
        final String postback = this.pendingPostback;
        this.pendingBody = null;
        this.pendingPostback = null;
        if (body == null && postback == null)
            return;
        // The conversation is captured at dialog time; OK does nothing if another conversation was
        // opened or the view detached meanwhile.
        final RcsConversation target = this.conversation;
        new AlertDialog.Builder(((ChatFragment) this.view).getContext())
                .setTitle(this.getTitle())
                .setMessage(body != null ? body : postback)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (target != ChatFragmentPresenter.this.conversation || ChatFragmentPresenter.this.view == null)
                            return;
                        // Both parts may be sent: the body takes the normal sendText routing,
                        // while the postback goes straight to the bot conversation.
                        if (body != null) ChatFragmentPresenter.this.sendText(body);
                        if (postback != null) target.sendPostbackMessageToBot(postback, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Switches the listened conversation: the old one loses this listener before the new one gets
     * it, so events from only one conversation arrive.
     */
    public final void openConversation(RcsConversation conversation) {
        if (this.conversation != null) {
            this.conversation.removeListener(this);
        }
        this.conversation = conversation;
        this.conversation.addListener(this);

        if (!this.conversation.isGroupChat()) {
            this.remoteParticipant = ContactLookup.lookup(this.conversation.getRemote());
            // One-to-one presenters join the registry list so contact changes reach them; the
            // contains check keeps a presenter from being added twice.
            ArrayList presenters = ContactRegistry.getInstance().presenters;
            if (!presenters.contains(this)) {
                presenters.add(this);
            }
        }
        // The bot info fetch reports back through onFetchCompleted, which fills the bot name and
        // icon.
        if (this.conversation.isBot() && UserAgentManager.getUseragent() != null) {
            this.botInfo = new RcsBotInfo(UserAgentManager.getUseragent());
            this.botInfo.fetch(this.conversation.getRemote(), this);
        }
    }

    /**
     * Runs only for bots with an attached view; an empty suggestion set is passed on as null so
     * the adapter shows none.
     */
    public final void showSuggestions() {
        if (this.isBot()) {
            PreviewFragmentView chatView = (PreviewFragmentView) this.view;
            if (chatView != null) {
                RcsSuggestions suggestions;
                if (this.conversation.getSuggestions().getCount() > 0)
                    suggestions = this.conversation.getSuggestions();
                else
                    suggestions = null;
                ChatFragment fragment = (ChatFragment) chatView;
                if (suggestions != null)
                    suggestions.getCount();
                ChatAdapter adapter = fragment.adapter;
                // The adapter exists only after attachView created it, so suggestions are skipped
                // before that.
                if (adapter != null) {
                    adapter.setSuggestions(suggestions);
                }
            }
        }
    }

    public final void showGroupAcceptance(PreviewFragmentView chatView) {
        boolean isGroupChat = this.isGroupChat();
        // Only groups waiting for acceptance, either a first invite or a reinvite, are handled;
        // every other state does nothing.
        RcsConversation.ChatState state = this.conversation.getChatState();
        if (isGroupChat && (state == RcsConversation.ChatState.RCS_CHAT_STATE_NEED_ACCEPTANCE || state == RcsConversation.ChatState.RCS_CHAT_STATE_REINVITE_NEED_ACCEPTANCE)) {
            // When configuration value 4107 is nonzero, the invite is accepted without asking
            // unless a participant is on the block list.
            if (FeatureUtils.getConfigInt(4107) != 0) {
                // Without a user agent the block list cannot be read, so the invite is accepted
                // directly.
                if (UserAgentManager.getUseragent() == null) {
                    this.conversation.accept();
                    return;
                }
                boolean hasBlockedParticipant = false;
                for (String participant : this.conversation.getParticipants()) {
                    if (UserAgentManager.getUseragent().mBlacklist.isBlocked(participant)) {
                        hasBlockedParticipant = true;
                        break;
                    }
                }
                // Accept automatically unless a blocked participant is in the group
                if (!hasBlockedParticipant) {
                    this.conversation.accept();
                    return;
                }
            }
            // Otherwise the user decides in a separate acceptance activity, which gets the
            // conversation's database id as an extra.
            RcsConversation conversation = this.conversation;
            ChatFragment fragment = (ChatFragment) chatView;
            Context ctx = fragment.requireActivity();
            Context v = fragment.getContext();
            int id = conversation.getDatabaseId();
            Intent intent = new Intent(v, GroupChatAcceptanceActivity.class);
            intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", id);
            ctx.startActivity(intent);
        }
    }

    /**
     * Only groups get a participant list; one-to-one chats return an empty string.
     */
    public final String getParticipantNames() {
        String names;
        if (this.isGroupChat()) {
            ArrayList<String> participants = new ArrayList<>();
            if (this.isGroupChat()) {
                participants.addAll(this.conversation.getParticipants());
            } else {
                String remote = this.conversation.getRemote();
                participants.add(remote);
            }
            ArrayList<Contact> contacts = new ArrayList<>();
            for (String participant : participants) {
                // Each participant is resolved to a contact so a display name is available even
                // for numbers not in the address book.
                contacts.add(ContactLookup.resolve(participant));
            }
            ArrayList<String> names1 = new ArrayList<>();
            for (Contact contact : contacts) {
                RcsConversation rcsConversation = this.conversation;
                String PhoneNum = contact.getPhone().number;
                // Participants whose state is LEFT, matched by the contact's phone number, are
                // left out; e.g. Ann, Bob and a departed Carl give "Ann, Bob".
                if (RcsConversation.ParticipantState.LEFT != rcsConversation.getParticipantState(PhoneNum)) {
                    names1.add(ContactNames.getDisplayName(contact));
                }
            }
            names = TextUtils.join((CharSequence) ", ", (Iterable) names1);
        } else {
            names = "";
        }
        return names;
    }

    /**
     * Bots use their fetched name, groups their subject or one of two string resources chosen by
     * canUseSms, and one-to-one chats the contact's display name; a bot without a known name gets
     * "".
     */
    public final String getTitle() {
        if (this.isBot()) {
            if (!TextUtils.isEmpty(this.botDisplayName)) {
                return this.botDisplayName;
            }
        } else if (this.isGroupChat()) {
            String subject = this.conversation.getSubject();
            if (subject != null && subject.length() != 0) {
                return subject;
            }
            if (this.canUseSms()) {
                // The group fallback titles read resources through the attached fragment, so a
                // group title needs a view.
                return ((ChatFragment) this.view).getContext().getString(2131887003);
            }
            return ((ChatFragment) this.view).getContext().getString(2131886801);
        } else if (this.remoteParticipant != null) {
            return ContactNames.getDisplayName(this.remoteParticipant);
        }
        return "";
    }

    public final boolean canUseRcs() {
        // Mirrors canUseSms except in two places: for groups it returns false when group MMS is
        // off, where canUseSms returns false when it is on, and its one-to-one shortcut also
        // accepts active SMS fallback while unregistered.
        if (this.isReadOnly() || this.isBot() || !FeatureUtils.isRaintalkActive(this.context) || !ApplicationSettings.isGroupMmsEnabled() && this.isGroupChat()) {
            return false;
        }
        if (!this.isGroupChat() &&
                (ApplicationSettings.isNativeMessagingEnabled(this.conversation.getDatabaseId()) || this.useSmsFallback && !UserAgentManager.isRegistered())) {
            return true;
        }
        // True when any participant lacks the needed capability
        for (String participant : this.conversation.getParticipants()) {
            // Capability flags come from the contact registry; for a one-to-one chat flags 0 give
            // (0 & 5) == 0 and so true, while flags 1 give false.
            int flags = ContactRegistry.getInstance().getFlags(participant);
            if (this.isGroupChat()) {
                if ((flags & 0x10) == 0)
                    return true;
            } else if ((flags & 5) == 0)
                return true;
        }
        return false;
    }

    public final boolean isInputEnabled() {
        // The carrier route enables input for non-bot chats whenever RCS is enabled for the
        // carrier, and does not look at the blocked state; groups still need the ACTIVE or MMS
        // chat state.
        if (!this.isBot() && ConfigUtils.isRcsEnabledForCarrier()) {
            if (this.isGroupChat()) {
                if (this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE && this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_MMS)
                    return false;
            }

            return true;
        }

        RcsUseragent ua = UserAgentManager.useragent;

        if (ua != null) {
            com.daldenia.rcssdk.RcsUseragent.State uaState = ua.getState();
            // Otherwise input needs a user agent that is neither unconfigured nor disabled and a
            // conversation that is not blocked; bots then always pass.
            if (uaState != com.daldenia.rcssdk.RcsUseragent.State.USERAGENT_STATE_UNCONFIGURED && uaState != com.daldenia.rcssdk.RcsUseragent.State.USERAGENT_STATE_DISABLED && !this.conversation.isBlocked()) {
                if (this.isBot()) {
                    return true;
                }
                if (this.isGroupChat()) {
                    if (this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE && this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_MMS)
                        return false;
                    return true;
                }

                // A one-to-one chat passes when the contact has any bit of mask 0xc0005, else it
                // depends on the two feature checks; with no contact the method falls through to
                // false.
                if (this.remoteParticipant != null)
                    if ((this.remoteParticipant.capabilities & 0xc0005) != 0)
                        return true;
                    else
                        return !FeatureUtils.hasMaxRequestsCapability() && FeatureUtils.hasFeature(262144);
            }
        }
        return false;
    }

    public final boolean isSendEnabled() {
        // Read once and used by both routes, so unlike isInputEnabled the carrier route also
        // refuses blocked conversations.
        boolean convBlocked = this.conversation.isBlocked();

        if (!isBot() && ConfigUtils.isRcsEnabledForCarrier() && !convBlocked) {
            if (isGroupChat()) {
                if (conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE && conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_MMS)
                    return false;
            }

            return true;
        }

        RcsUseragent ua = UserAgentManager.useragent;

        if (ua != null) {
            RcsUseragent.State uaState = ua.getState();
            if (uaState != RcsUseragent.State.USERAGENT_STATE_UNCONFIGURED && uaState != RcsUseragent.State.USERAGENT_STATE_DISABLED && !convBlocked) {
                // Without the carrier route, sending needs the file transfer feature; an active or
                // MMS group then depends only on it.
                boolean supportsFileTransfer = FeatureUtils.hasFileTransferFeature(this.isGroupChat());
                if (this.isGroupChat() && (conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE || conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_MMS)) {
                    return supportsFileTransfer;
                }
                if (remoteParticipant != null) {
                    // A one-to-one chat additionally needs a capability bit of mask 0xc0002 on the
                    // contact; with no contact the result is false.
                    return supportsFileTransfer && (remoteParticipant.capabilities & 0xc0002) != 0;
                }
            }
        }
        return false;
    }

    public final boolean canUseSms() {
        // Group chats are excluded here when group MMS is on, the reverse of canUseRcs.
        if (this.isReadOnly() || this.isBot() || !FeatureUtils.isRaintalkActive(this.context) || ApplicationSettings.isGroupMmsEnabled() && this.isGroupChat()) {
            return false;
        }
        if (!this.isGroupChat() &&
                ApplicationSettings.isNativeMessagingEnabled(this.conversation.getDatabaseId())) {
            return true;
        }
        // True when any participant lacks the needed capability
        for (String participant : this.conversation.getParticipants()) {
            int flags = ContactRegistry.getInstance().getFlags(participant);
            if (this.isGroupChat()) {
                if ((flags & 0x10) == 0)
                    return true;
            } else if ((flags & 5) == 0)
                return true;
        }
        return false;
    }

    public final boolean isBot() {
        // Null-safe, so it can run before a conversation is opened.
        return this.conversation != null && this.conversation.isBot();
    }

    @Override
    public final void onConversationUpdate(int updateFlags, String eventData) {
        PreviewFragmentView chatView = (PreviewFragmentView) this.view;
        // Updates that arrive while no view is attached are dropped; attachView redraws everything
        // when the view returns.
        if (chatView == null) {
            return;
        }
        boolean updateSendControls = (updateFlags & 1) != 0;

        if ((updateFlags & 0x40) != 0) {
            Collection<String> typingParticipants = this.conversation.getTypingParticipants();

            // Typing text is shown only while the typing setting is on, which defaults to true;
            // with it off, even the hide step is skipped.
            if (ApplicationSettings.getBoolean("typingIndicatorsSettingValue", true)) {
                if (typingParticipants.size() == 0) {
                    ((ChatFragment) chatView).requireView().findViewById(R.id.listIsTypingLayout).setVisibility(View.GONE);
                } else if (typingParticipants.size() > 1) {
                    TextView typingText = (TextView) ((ChatFragment) chatView).requireView().findViewById(R.id.listIsTypingText);
                    ((ChatFragment) chatView).requireView().findViewById(R.id.listIsTypingLayout).setVisibility(View.VISIBLE);
                    // With more than one typer a count text is shown, e.g. three typers fill the
                    // resource's number with 3.
                    typingText.setText(((ChatFragment) chatView).getString(2131886281, typingParticipants.size()));
                } else if (this.isBot()) {
                    if (!TextUtils.isEmpty(this.botDisplayName))
                        ((ChatFragment) chatView).showErrorMessage(this.botDisplayName);
                } else if (this.remoteParticipant != null) {
                    ((ChatFragment) chatView).showErrorMessage(ContactNames.getDisplayName(this.remoteParticipant));
                } else {
                    Contact contact = ContactLookup.lookup(typingParticipants.iterator().next());

                    if (contact != null)
                        ((ChatFragment) chatView).showErrorMessage(ContactNames.getDisplayName(contact));
                }
            }
            // A typing change always refreshes the contact badge as well.
            updateSendControls = true;
        }
        if (updateSendControls) {
            ((ChatActivity) ((ChatFragment) chatView).listener).updateContactBadge();
        }
        if ((updateFlags & 0x80) != 0) {
            this.updateHeader(chatView);
            this.showGroupAcceptance(chatView);
        }

        // The title and participant line are rebuilt together so the header stays consistent.
        if ((updateFlags & 0x400) != 0) {
            String title = this.getTitle();
            String participants = this.getParticipantNames();
            ((ChatFragment) chatView).setHeader(title, participants);
        }
    }

    @Override
    public final void onFetchCompleted(String remote) {
        // Runs once the bot lookup finishes; without info the stored bot name and icon stay as
        // they were.
        RcsFields info = this.botInfo.getInfo();

        if (info != null) {
            String displayName = info.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
            String mediaIcon = info.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue());
            this.botDisplayName = displayName;
            this.botMediaIcon = mediaIcon;
            PreviewFragmentView chatView = (PreviewFragmentView) this.view;
            if (chatView != null) {
                ((ChatFragment) chatView).setHeader(displayName, "");
                // A blocked bot conversation gets its banner now that the name is known, since
                // attachView skips it while the name is empty.
                if (this.conversation.isBlocked()) {
                    ((ChatFragment) chatView).showConversationBanner(this.botDisplayName, this.isGroupChat());
                }
                ((ChatActivity) ((ChatFragment) chatView).listener).updateContactBadge();
            }
        }
        // The observer is cleared whether or not info arrived.
        this.botInfo.setObserver(null);
    }

    public final boolean isReadOnly() {
        // Requires an open conversation; a read-only chat hides the input row in attachView and
        // updateHeader.
        return this.conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY;
    }

    public final boolean isAirplaneModeOn() {
        // Reads the global airplane mode setting, treating a missing value as 0, i.e. off.
        return Settings.Global.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0;
    }

    public final boolean isGroupChat() {
        return this.conversation != null && this.conversation.isGroupChat();
    }

    /**
     * Binds the fragment, restores or creates the list adapter, refreshes header and banners, and
     * finally offers any pending sms: link.
     */
    public final void attachView(PreviewFragmentView chatView) {
        this.view = chatView;
        this.context = ((ChatFragment) chatView).getContext();
        // The superclass's selectedPosition keeps the last seen change count, and -1 means no
        // attach yet; e.g. stored 3 and current 5 mark contacts as changed, so the remote contact
        // is looked up again below.
        int changeCount = AutoconfigState.changeCount;
        if (this.selectedPosition != -1) {
            this.contactsChanged = this.selectedPosition < changeCount;
        }
        this.selectedPosition = changeCount;

        // Without a conversation there is nothing to show, so the hosting activity is closed.
        if (this.conversation == null) {
            RcsLog.e(TAG, "onViewCreated cannot open conversation");
            ((ChatFragment) chatView).requireActivity().finish();
        } else {
            // Marking the conversation active here is undone in onViewDetached.
            UserAgentManager.getUseragent().setActiveConversation(this.conversation);
            if (this.contactsChanged && !this.conversation.isGroupChat()) {
                this.remoteParticipant = ContactLookup.lookup(this.conversation.getRemote());
                this.contactsChanged = false;
            }
            // The adapter is built only on the first attach of a fragment; later attaches keep it,
            // and the saved editor text is restored only then.
            if ((((ChatFragment) chatView).adapter) == null) {
                ((ChatFragment) chatView).adapter = new ChatAdapter(((ChatFragment) chatView), this.conversation);
                ((ChatFragment) chatView).recyclerView.setAdapter(((ChatFragment) chatView).adapter);
                ((ChatFragment) chatView).adapter.dataset.addListener(((ChatFragment) chatView));

                if (((ChatFragment) chatView).optionsMenu != null) {
                    ((ChatFragment) chatView).updateMenu(((ChatFragment) chatView).optionsMenu);
                }

                String editorText = this.conversation.getEditorText();

                // The saved draft is put back with the cursor at its end, e.g. "hello" leaves the
                // selection at 5, and the editor takes focus.
                if (!TextUtils.isEmpty(editorText)) {
                    ChatActivity chatActivity = (ChatActivity) ((ChatFragment) chatView).listener;
                    if (editorText != null) {
                        chatActivity.messageEditText.setText(editorText);
                        chatActivity.messageEditText.setSelection(editorText.length());
                    }
                    chatActivity.messageEditText.requestFocus();
                }

            }

            int databaseId = this.conversation.getDatabaseId();
            ((ChatActivity) ((ChatFragment) chatView).listener).fileTransferHelper.conversationId = databaseId;
            NotificationEngine.cancelNotification(Integer.toString(databaseId));
            ((ChatFragment) chatView).recyclerView.post(new PendingAction((ChatFragment) chatView, 6, this.conversation));
            ((ChatFragment) chatView).setHeader(this.getTitle(), this.getParticipantNames());
            this.updateHeader(chatView);

            // A blocked chat shows only its banner; a bot's banner waits for its name, which
            // onFetchCompleted then supplies.
            if (this.conversation.isBlocked()) {
                if (this.isBot()) {
                    if (!TextUtils.isEmpty(this.botDisplayName)) {
                        ((ChatFragment) chatView).showConversationBanner(this.botDisplayName, false);
                    }
                } else {
                    ((ChatFragment) chatView).showConversationBanner(this.conversation.getRemote(), this.isGroupChat());
                }
            } else {
                // A read-only chat swaps the input row for the disabled text and skips acceptance
                // and suggestions.
                if (this.isReadOnly()) {
                    ChatFragment fragment = (ChatFragment) chatView;
                    ChatActivity activity = (ChatActivity) fragment.listener;
                    View inputLayout = activity.findViewById(R.id.input_layout);
                    TextView disabledText = (TextView) activity.findViewById(R.id.inputLayoutDisabledText);
                    inputLayout.setVisibility(View.GONE);
                    disabledText.setVisibility(View.VISIBLE);
                    disabledText.setText(2131886586);
                } else {
                    this.showGroupAcceptance(chatView);
                    this.showSuggestions();
                }
            }
            // A link that started the chat sends its body once the user confirms it.
            if (this.pendingBody != null || this.pendingPostback != null) {
                this.confirmPendingLink();
            }
        }
    }

    public final RcsConversation getConversation() {
        // Throws instead of returning null, so callers can chain on the result.
        if (this.conversation != null) {
            return this.conversation;
        }
        throw new NullPointerException("Chat presenter mConversation should not be null");
    }

    // Send message via RCS or SMS

    public final boolean sendText(String text) {
        // Leading and trailing spaces are removed; a blank text returns false and sends nothing.
        text = text.trim();
        if (text.length() <= 0)
            return false;

        Context ctx = ((ChatFragment) this.view).getContext();
        // When native messaging should handle the chat, the fragment asks how to send and false is
        // returned because nothing was sent.
        if (FeatureUtils.shouldUseNativeMessaging(ctx, this.conversation)) {
            PreviewFragmentView chatView = (PreviewFragmentView) this.view;
            ((ChatFragment) chatView).showSendDialog(RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS);
            return false;
        }

        // A group with a non-RCS participant and group MMS off is sent as separate SMS messages,
        // one per participant.
        if (this.isGroupChat() && FeatureUtils.isRaintalkReady(ctx) && !ApplicationSettings.isGroupMmsEnabled() && FeatureUtils.hasNonRcsParticipant(this.conversation) && UserAgentManager.getUseragent() != null) {
            RcsUseragent ua = UserAgentManager.getUseragent();
            this.sendGroupMessage(ua, text);
        } else {
            boolean rcsEnabled = ConfigUtils.isRcsEnabledForCarrier();
            // A one-to-one chat with native messaging enabled and carrier RCS on goes out as SMS
            // through the conversation.
            if (!this.isGroupChat() && rcsEnabled && ApplicationSettings.isNativeMessagingEnabled(this.conversation.getDatabaseId())) {
                this.conversation.sendMessage(text, RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, ConversationSettings.getSendSettings(this.context, this.conversation));
            } else if (this.useSmsFallback && !UserAgentManager.isRegistered() && !this.isAirplaneModeOn()) {
                this.sendViaSms(ctx, text);
            } else {
                // When fallback is set but not usable here, e.g. after registration, it is turned
                // off and the stored set emptied.
                if (this.useSmsFallback) {
                    this.useSmsFallback = false;
                    ApplicationSettings.setUseSmsUntilConnectionRestored(new HashSet<String>());
                }
                // Any one of these conditions sends right away; the question below appears only
                // for a one-to-one RCS chat, carrier RCS on, no earlier dialog, unregistered and
                // outside airplane mode.
                if (this.isGroupChat() || this.dialogShown || !rcsEnabled || UserAgentManager.isRegistered() || FeatureUtils.hasNonRcsParticipant(this.conversation) || this.isAirplaneModeOn()) {
                    this.conversation.sendMessage(text, ConversationSettings.getSendSettings(this.context, this.conversation));
                } else {
                    // Ask whether to fall back to SMS while not registered
                    this.pendingText = text;
                    ChatFragment chatView = (ChatFragment) this.view;
                    AlertDialog.Builder builder = ParcelLogUtils.createAlertDialogBuilder(2131951912, chatView.getContext(), false);
                    ChatFragmentPresenter presenter = (ChatFragmentPresenter) chatView.presenter;
                    builder.setTitle(2131886901).setMessage(2131886900)
                            .setPositiveButton(2131886612, new OptionClickListener(chatView, presenter, 0))
                            .setNegativeButton(2131886563, new OptionClickListener(chatView, presenter, 1));
                    builder.create().show();
                }
            }
        }
        // True means the text was handled, including when it is only held for the dialog.
        return true;
    }

    /**
     * Sends held dialog text first, else the trimmed editor text, then clears both so the same
     * text is not sent twice.
     */
    public final void sendEditorText(Context ctx) {
        String text;
        String editorText = this.conversation.getEditorText();

        if (editorText != null && this.pendingText == null) {
            text = editorText.trim();
        } else {
            text = this.pendingText;
        }

        this.conversation.setEditorText("");
        this.pendingText = null;

        if (!TextUtils.isEmpty(text)) {
            boolean isGroupChat = this.isGroupChat();
            // One-to-one chats with native messaging or active fallback go through sendViaSms;
            // groups with a non-RCS participant are split per recipient; everything else uses the
            // default send.
            if (!isGroupChat &&
                    (ApplicationSettings.isNativeMessagingEnabled(this.conversation.getDatabaseId()) || this.useSmsFallback && !UserAgentManager.isRegistered())) {
                this.sendViaSms(ctx, text);
            } else if (isGroupChat && FeatureUtils.isRaintalkReady(ctx) && !ApplicationSettings.isGroupMmsEnabled() && FeatureUtils.hasNonRcsParticipant(this.conversation) && UserAgentManager.getUseragent() != null) {
                this.sendGroupMessage(UserAgentManager.getUseragent(), text);
            } else {
                this.conversation.sendMessage(text, ConversationSettings.getSendSettings(this.context, this.conversation));
            }
        }
    }

    public final void sendGroupMessage(RcsUseragent ua, String text) {
        Collection<String> conversationParticipants = this.conversation.getParticipants();
        NativeMessaging nativeMessageService = NativeMessaging.getInstance();
        // One native record stores the text once for the group, with the participants joined by
        // spaces, e.g. "A B".
        String remote = TextUtils.join((CharSequence) " ", (Iterable) conversationParticipants);
        NativeMessaging.insertMessageRecord(nativeMessageService.messagingService, remote, text, true, null, -1);
        // Each participant then gets the text by SMS through their own one-to-one conversation, so
        // two participants give two messages.
        for (String recipient : conversationParticipants) {
            RcsConversation rcsConversation = ua.mDatabase.getOneToOneConversation(recipient);
            rcsConversation.sendMessage(text, RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, ConversationSettings.getSendSettings(this.context, rcsConversation));
        }
    }

    public final void sendViaSms(Context ctx, String text) {
        text = text.trim();
        // Shows the send dialog instead of sending when native messaging should handle the chat;
        // otherwise blank text or carrier RCS being off sends nothing.
        if (FeatureUtils.shouldUseNativeMessaging(ctx, this.conversation)) {
            PreviewFragmentView chatView = (PreviewFragmentView) this.view;
            ((ChatFragment) chatView).showSendDialog(RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS);
        } else if (text.length() > 0 && ConfigUtils.isRcsEnabledForCarrier()) {
            this.conversation.sendMessage(text, RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, ConversationSettings.getSendSettings(this.context, this.conversation));
        }
    }

    public final void refreshChatView() {
        PreviewFragmentView chatView = (PreviewFragmentView) this.view;
        // Nothing is refreshed without an attached view.
        if (chatView != null) {
            this.updateHeader(chatView);
            this.updateSendControls(chatView);
        }
    }

    public final void updateHeader(PreviewFragmentView chatView) {
        boolean useSmsSend = this.canUseSms();
        boolean groupChat = this.isGroupChat();
        boolean isInputEnabled = this.isInputEnabled();
        boolean isSendEnabled = this.isSendEnabled();
        boolean isRcsEnabledForCarrier = ConfigUtils.isRcsEnabledForCarrier();
        // The send button is hidden only when carrier RCS is off and there is no file transfer
        // feature.
        boolean showSendButton = !isRcsEnabledForCarrier && !FeatureUtils.hasFileTransferFeature(this.isGroupChat()) ? false : true;
        boolean canUseRcs = this.canUseRcs();
        boolean voiceRecordable = useSmsSend && groupChat;
        boolean isRegisteredParticipantExists = FeatureUtils.shouldUseNativeMessaging(((ChatFragment) chatView).getContext(), this.conversation);
        ChatActivity activity = (ChatActivity) ((ChatFragment) chatView).listener;

        activity.getToolbarHelper().refresh();

        View inputLayout = activity.findViewById(R.id.input_layout);
        TextView disabledText = (TextView) activity.findViewById(R.id.inputLayoutDisabledText);

        activity.findViewById(R.id.chat_options_layout).setVisibility(View.GONE);

        // Read-only is checked on the presenter held by the activity's fragment, not on this
        // instance directly.
        ChatFragmentPresenter presenter = (ChatFragmentPresenter) activity.conversationFragment.presenter;

        if (presenter != null && presenter.isReadOnly()) {
            inputLayout.setVisibility(View.GONE);
            disabledText.setVisibility(View.VISIBLE);
            disabledText.setText(2131886586);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
            disabledText.setVisibility(View.GONE);

            RecordingPanel recordingPanel = activity.recordingPanel;

            // While the recording panel is visible, the send controls and button are left as they
            // are so recording is not interrupted.
            if (recordingPanel == null || recordingPanel.panelView.getVisibility() != View.VISIBLE) {
                activity.updateSendControls(isInputEnabled, isSendEnabled, useSmsSend, canUseRcs, groupChat, voiceRecordable, isRegisteredParticipantExists);

                ImageButton sendButton = (ImageButton) activity.findViewById(R.id.send_button);

                if (!showSendButton) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    // A new click listener is set on every refresh so it carries the latest voice
                    // and native messaging flags.
                    sendButton.setOnClickListener(new ChatSendListener(activity, voiceRecordable, isRegisteredParticipantExists));
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(isSendEnabled);
                    sendButton.setClickable(isSendEnabled);
                }
            }

            // Falls back to 0 when the activity's fragment has no presenter; otherwise the
            // conversation's own limit is used.
            int maximumMessageSize = 0;

            if (activity.conversationFragment.presenter != null) {
                maximumMessageSize = ((ChatFragmentPresenter) activity.conversationFragment.presenter).getConversation().getMaximumMessageSize();
            }

            activity.messageEditText.setMaxLength(maximumMessageSize);
        }
        // The SIM badge is updated on every path, including read-only chats.
        activity.updateSimBadge();
    }

}
