/*
 * View holder for one recents row. bind fills the title, last-message preview, date, avatar badge
 * and status icons from a conversation view item, and sets the click and context menu listeners.
 * For bot conversations it starts a bot info fetch and acts as its observer; onFetchCompleted
 * rebinds the stored item so the fetched name and icon appear, then detaches itself.
 * onContextMenuClick works on the conversation saved by the last bind, so it must run after bind.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.vm.application.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.chat.RichMessageParser;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.format.DateFormatter;
import app.util.ParcelLogUtils;
import app.engine.NotificationEngine;
import app.engine.UserAgentManager;
import app.messaging.NativeMessaging;
import app.rcs.ProfileUtils;
import maps.ContactUtils;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsMessage.ChatEventType;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.contacthandling.ContactBadge;
import com.daldenia.vm.application.inapp.InAppActivity;
import com.daldenia.vm.application.messaging.ConversationInfoActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class RecentsViewHolder extends RecyclerView.ViewHolder implements RcsBotInfo.FetchObserver {
    public final AppCompatTextView bodyView, timeView;
    public final ContactBadge badge;
    public final AppCompatTextView titleView;
    public final AppCompatImageView suggestionsIcon;
    public final AppCompatImageView mutedIcon;
    public final AppCompatImageView blockedIcon;
    public final AppCompatTextView unreadCountView;
    /**
     * Item and conversation from the last bind, read by the fetch callback and the context menu
     * actions.
     */
    public RcsAbstractView.RcsViewItem currentItem = null;
    public RcsConversation conversation = null;
    /**
     * Created at most once per holder, on the first bot bind that has a user agent; later binds,
     * even for other conversations, reuse it without fetching again.
     */
    public RcsBotInfo botInfo = null;

    public RecentsViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        bodyView = view.findViewById(R.id.body);
        timeView = view.findViewById(R.id.date);
        badge = view.findViewById(R.id.contact_info_badge);
        suggestionsIcon = (AppCompatImageView) view.findViewById(R.id.contact_suggestions);
        mutedIcon = (AppCompatImageView) view.findViewById(R.id.contact_muted);
        blockedIcon = (AppCompatImageView) view.findViewById(R.id.contact_blocked);
        unreadCountView = (AppCompatTextView) view.findViewById(R.id.unread_count);
    }

    @Override
    public final void onFetchCompleted(String remote) {
        getBindingAdapterPosition();
        if (currentItem != null) {
            // Rebinding reuses the item's own unread count, so the row keeps its bold state.
            bind(currentItem, currentItem.getUnreadCount());
        }

        if (botInfo != null) {
            // Clearing the observer stops further callbacks into this holder; the fetched info
            // stays on botInfo for later binds.
            botInfo.setObserver(null);
        }
    }

    /**
     * Handles context menu actions 3 (delete), 4 (open the native contact) and 5 (open
     * conversation info) and returns true for them; any other id is logged and returns false.
     */
    public final boolean onContextMenuClick(int action) {
        final View view = itemView;
        switch(action) {
        case 3:
            Context ctx = view.getContext();
            // When the context is a ChatListener the deletion is first confirmed in a dialog;
            // otherwise the conversation is deleted at once.
            if (ctx instanceof ChatListener) {
                RcsConversation conv = conversation;
                if (conv != null) {
                    ChatListener listener = (ChatListener) ctx;
                    int databaseId = conv.getDatabaseId();
                    InAppActivity activity = (InAppActivity) listener;
                    // ask for confirmation before deleting the conversation
                    ParcelLogUtils.createAlertDialogBuilder(2131951912, activity, false)
                            .setTitle(2131886336)
                            .setMessage(2131886337)
                            .setPositiveButton(2131886579, new ConversationDialogClickListener(databaseId, 0, activity))
                            .setNegativeButton(2131886529, new DismissClickListener(0))
                            .create()
                            .show();
                }
            } else {
                // The notification, keyed by the conversation's database id as a string, is
                // cancelled before the conversation is deleted.
                NotificationEngine.cancelNotification(Integer.toString(conversation.getDatabaseId()));
                conversation.delete();
                // When the app is the given default SMS package, an MMS task is scheduled with a
                // copy of the conversation's participants.
                if (NativeMessaging.isDefaultSmsPackage(ctx, "za.co.rain.raintalk")) {
                    NativeMessaging.scheduleMmsTask(ctx, new ArrayList<>(conversation.getParticipants()));
                }
            }
            return true;

        case 4:
            ContactUtils.openNativeContact(view.getContext(), conversation.getRemote());
            return true;

        case 5:
            // A group whose last message went by SMS is flagged as mass SMS, and one whose last
            // message went by MMS as group MMS; both flags stay false when there is no last
            // message.
            boolean isMassSMS = false;
            boolean isGroupMMS = false;
            RcsMessage lastMessage = conversation.getLastMessage();
            if (lastMessage != null) {
                if (conversation.isGroupChat() && lastMessage.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
                    isMassSMS = true;
                }
                else if (conversation.isGroupChat() && lastMessage.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                    isGroupMMS = true;
                }
            }
            Intent intent = new Intent(view.getContext(),  ConversationInfoActivity.class);
            intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversation.getDatabaseId());
            intent.putExtra("MASS_SMS_EXTRA", isMassSMS);
            intent.putExtra("GROUP_MMS_EXTRA", isGroupMMS);
            Context c= view.getContext();
            c.startActivity(intent);
            return true;

        default:
            RcsLog.w("RecentsListViewHolder", "handleContextMenuClick Unknown item id %d", action);
            return false;
    }
    }

    public final void bind(RcsAbstractView.RcsViewItem viewItem, int unread) {
        // The item is stored before the null check, so a fetch callback rebinds the most recent
        // item.
        currentItem = viewItem;
        conversation = viewItem.getConversation();
        
        if (conversation == null) {
            RcsLog.e("RecentsListViewHolder", "onBind null conversation!");
            return;
        }

        // setup bot information fetcher
        if (conversation.isBot()) {
            if (botInfo == null) {
                RcsUseragent useragent = UserAgentManager.getUseragent();
                if (useragent != null) {
                    botInfo = new RcsBotInfo(useragent);
                    botInfo.fetch(conversation.getRemote(), this);
                }
            }
        }

        final RcsMessage message = viewItem.getMessage();

        // Rows with unread messages get a bold title and body; zero or negative counts stay
        // normal.
        final int unreadTypeFace = unread > 0 ? Typeface.BOLD : Typeface.NORMAL;

        // update title view (remote name)
        if (conversation.isGroupChat()) {

            // A group uses its subject when it has one; otherwise the fallback title depends on
            // the last message's delivery method.
            if (!TextUtils.isEmpty(conversation.getSubject())) {
                titleView.setText(conversation.getSubject());
            } else {
                // Without a message, the group text title is shown.
                if (message != null && message.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS) {
                    titleView.setText(R.string.mass_text_title); 
                } else {
                    titleView.setText(R.string.grouptext_title);
                }
            }

            badge.setBadgeImage(R.drawable.ic_group_avatar);
        } else if (conversation.isBot()) {
            // The bot title and icon come from fetched info; until that arrives, the title and
            // badge keep whatever they showed before and only a warning is logged.
            if (botInfo != null) {
                RcsFields botInfo_values = botInfo.getInfo();
                if (botInfo_values != null) {
                    titleView.setText(botInfo_values.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue()));
                    badge.setBadgeFromChatbotMediaIconUrl(botInfo_values.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue()));
                } else {
                    RcsLog.w("RecentsListViewHolder", "setupTitleText info is null!");
                }
            } else {
                RcsLog.w("RecentsListViewHolder", "setupTitleText botinfo is null!");
            }
        }
        else {
            // For one-to-one chats a known contact supplies badge and display name; an unknown
            // remote is shown as its raw address and the badge is left unchanged.
            Contact c = ContactLookup.find(conversation.getRemote());
            if (c != null) {
                badge.setBadgeFromContact(c);
                titleView.setText(ContactNames.getDisplayName(c));
            } else {
                titleView.setText(conversation.getRemote());
            }
        }

        titleView.setTypeface(null, unreadTypeFace);

        // update body view (sender and message body)
        int boldTypeface = unread > 0 ? Typeface.BOLD : Typeface.NORMAL;
        final View view = itemView;

        // In group chats the sender name comes from the sender of ordinary messages and from the
        // body of join and leave events. A message with no sender gets a generic message label. A
        // one-to-one message with a sender leaves it null.
        String sender = null;
        if (message != null) {
            RcsMessage.ChatEventType eventType = message.getChatEventType();

            if (conversation.isGroupChat() && message.getSender() != null && eventType != ChatEventType.RCS_CHAT_EVENT_JOIN && eventType != ChatEventType.RCS_CHAT_EVENT_LEAVE) {
                sender = ContactLookup.findByNumber(message.getSender()).getDisplayName();
            } else if (message.getSender() == null){
                sender = view.getContext().getString(R.string.message);
            } else if (eventType == ChatEventType.RCS_CHAT_EVENT_LEAVE || eventType == ChatEventType.RCS_CHAT_EVENT_JOIN){
                sender = ContactLookup.findByNumber(message.getBody()).getDisplayName();
            } 
        }

        String lastMessage = "";
        // chat events already name the sender, so they get no prefix
        String senderPrefix = sender;
    
        if (message != null) {
            switch(message.getType()) {
            // Plain text previews its body, other media use fixed labels, and image shares leave
            // the preview empty.
            case RCS_MESSAGE_TYPE_TEXT:
                lastMessage = message.getBody();
                break;
            case RCS_MESSAGE_TYPE_CALL:
                lastMessage = view.getContext().getString(R.string.call_alert_msg);
                break;
            case RCS_MESSAGE_TYPE_FILE:
                lastMessage = view.getContext().getString(R.string.file_transfer);
                break;
            case RCS_MESSAGE_TYPE_LOCATION:
                lastMessage = view.getContext().getString(R.string.location);
                break;
            case RCS_MESSAGE_TYPE_VOICE:
                lastMessage = view.getContext().getString(R.string.audio);
                break;
            case RCS_MESSAGE_TYPE_CHAT_EVENT:
                RcsMessage.ChatEventType eventType = message.getChatEventType();

                // An event without a body gets a generic joined or left text; one with a body is
                // formatted with the sender name resolved above.
                if (TextUtils.isEmpty(message.getBody())) {
                    if (eventType == ChatEventType.RCS_CHAT_EVENT_JOIN) {
                        lastMessage = view.getContext().getString(R.string.participant_joined);
                    } else if (eventType == ChatEventType.RCS_CHAT_EVENT_LEAVE) {
                        lastMessage = view.getContext().getString(R.string.participant_left);
                    }
                } else {
                    if (eventType == ChatEventType.RCS_CHAT_EVENT_JOIN) {
                        lastMessage = view.getContext().getString(R.string.recents_participant_joined, sender);
                    } else if (eventType == ChatEventType.RCS_CHAT_EVENT_LEAVE) {
                        lastMessage = view.getContext().getString(R.string.recents_participant_left, sender);
                    }
                }

                senderPrefix = null;
                break;
            case RCS_MESSAGE_TYPE_RICH:
                // The preview stays empty when parsing yields nothing.
                String body = RichMessageParser.parse(message.getRichMessage());
                
                if (!TextUtils.isEmpty(body)) {
                    lastMessage = body;
                }
                
                break;
            case RCS_MESSAGE_TYPE_IMAGE_SHARE:
                RcsLog.w("RecentsListViewHolder", "getMessageBodyText unhandled image share message");
                break;
            default:
                // Unknown types fall back to the raw body after a warning.
                RcsLog.w("RecentsListViewHolder", "getMessageBodyText default reached with %s", message.getType());
                lastMessage = message.getBody();
                break;
            }

            // The recents_message_prefix format is filled with the sender and the preview, for
            // example sender S and body Hi. A null sender leaves the preview bare.
            if (senderPrefix != null) {
                lastMessage = view.getContext().getString(R.string.recents_message_prefix, sender, lastMessage);
            }
        }

        bodyView.setText(lastMessage);
        bodyView.setTypeface(null, boldTypeface);

        // update time view
        Date date = viewItem.getDate();
        
        Context context = view.getContext();
        
        // The date comes from the view item rather than the message, so rows without a message
        // still show a time.
        final String dateStr = DateFormatter.format(date.getTime(), context);
    
        timeView.setText(dateStr);

        view.setClickable(true);
        // Listeners are recreated on each bind: index 0 for the row and index 1 for the badge.
        view.setOnClickListener(new ConversationClickListener(this, 0));
        view.setOnCreateContextMenuListener(new ContextMenuListener(this));

        // Only non-group rows attach a badge click listener.
        if (!conversation.isGroupChat()) {
            badge.setOnClickListener(new ConversationClickListener(this, 1));
        }

        // The suggestions icon shows only for bots whose conversation holds at least one
        // suggestion.
        if (conversation.isBot() && conversation.getSuggestions().getCount() > 0) {
            suggestionsIcon.setVisibility(View.VISIBLE);
        } else {
            suggestionsIcon.setVisibility(View.GONE);
        }

        // Blocked takes precedence, so a blocked conversation shows the blocked icon and never the
        // muted one.
        if (!conversation.isBlocked() && conversation.isMuted()) {
            mutedIcon.setVisibility(View.VISIBLE);
        } else {
            mutedIcon.setVisibility(View.GONE);
        }

        if (conversation.isBlocked()) {
            blockedIcon.setVisibility(View.VISIBLE);
        } else {
            blockedIcon.setVisibility(View.GONE);
        }

        // With missed indicators off, the unread view is left untouched. Otherwise it shows the
        // count formatted in the default locale, or is hidden when the count is zero or less.
        if (ProfileUtils.shouldShowMissedIndicators()) {
            if (unread > 0) {
                unreadCountView.setVisibility(View.VISIBLE);
                unreadCountView.setText(String.format(Locale.getDefault(), "%d", unread));
            } else {
                unreadCountView.setVisibility(View.GONE);
            }
        }
    }
}
