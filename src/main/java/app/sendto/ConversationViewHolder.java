/*
 * Row holder for conversation entries (view type 2). bind fills the name, preview, date and badge
 * right away. For a bot conversation it then starts an RcsBotInfo fetch with this holder as
 * observer, and onFetchCompleted overwrites the name, preview and badge with the bot's info.
 * botInfo and lastMessage carry state between the two calls, so each bind first detaches any fetch
 * left over from the row the holder showed before.
 */
package app.sendto;

import com.daldenia.vm.application.R;

import app.chat.RichMessageParser;
import app.engine.UserAgentManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import app.format.DateFormatter;

import app.setup2.ConversationSettings;

import app.contact.ContactLookup;
import app.contacts.ContactNames;

import java.util.Date;

public final class ConversationViewHolder extends BaseViewHolder implements RcsBotInfo.FetchObserver {
    public final ContactBadge badge;
    /**
     * The fetch in flight for the current row, or null. The next bind clears it; the callback does
     * not.
     */
    public RcsBotInfo botInfo;
    /**
     * The last message of the bound row, kept so the callback can rebuild the preview.
     */
    public RcsMessage lastMessage;

    /**
     * Binds view type 2 (conversation). Bot conversations are drawn again in
     * onFetchCompleted, once the bot info arrives.
     */
    @Override
    public final void bind(Object object, boolean isSelected) {
        RcsConversation conversation;
        RcsAbstractView.RcsViewItem viewItem = (RcsAbstractView.RcsViewItem) object;
        this.selected = isSelected;
        int type = getItemViewType();
        if (type == 2) {
            this.lastMessage = viewItem.getMessage();
            // A fetch started for the row this holder showed before no longer reports here.
            if (this.botInfo != null) {
                this.botInfo.setObserver((RcsBotInfo.FetchObserver) null);
                this.botInfo = null;
            }
            // A selected row shows a fixed drawable, a group chat gets the group icon, and a
            // one-to-one chat uses the remote's contact badge.
            if (this.selected) {
                this.badge.setBadgeImage(R.drawable.ic_vm_searchbox_o_24dp);
            } else if (viewItem.getConversation().isGroupChat()) {
                this.badge.setBadgeImage(R.drawable.ic_vm_conversation_listicon_group_24dp);
            } else {
                this.badge.setBadgeFromContact(ContactLookup.findByNumber(viewItem.getConversation().getRemote()));
            }

            conversation = viewItem.getConversation();
            String subject;
            if (conversation.isGroupChat()) {
                subject = conversation.getSubject();
                // A null or empty group subject falls back to the GroupChatUnknownName string.
                if (subject == null || subject.length() == 0) {
                    subject = this.itemView.getContext().getString(R.string.GroupChatUnknownName);
                }
            } else {
                subject = ContactNames.getDisplayName(ContactLookup.findByNumber(conversation.getRemote()));
            }
            setTextById(R.id.conversationName, subject);
            // With no last message the preview is set to empty, so a reused row does not keep the
            // old text.
            if (this.lastMessage != null) {
                setTextById(R.id.lastMessageDetails, ConversationSettings.getPreviewText(this.itemView.getContext(), this.lastMessage));
            } else {
                setTextById(R.id.lastMessageDetails, "");
            }

            View view = this.itemView;
            Date date1 = viewItem.getDate();
            Context context = view.getContext();
            // getDate must not return null, since getTime is called on it.
            setTextById(R.id.date, DateFormatter.formatTime(date1.getTime(), context));
            if (viewItem.getConversation().isBot()) {
                RcsBotInfo rcsBotInfo = new RcsBotInfo(UserAgentManager.getUseragent());
                this.botInfo = rcsBotInfo;
                // Until the callback fires, the row shows the remote's contact name, badge and
                // preview.
                rcsBotInfo.fetch(viewItem.getConversation().getRemote(), this);
            }
        } else {
            RcsLog.e("ConversationViewHolder", "onBind wrong type: %d", Integer.valueOf(type));
        }
    }

    public ConversationViewHolder(View view) {
        super(view);
        this.badge = (ContactBadge) view.findViewById(R.id.conversationBadge);
    }

    @Override
    public final void onFetchCompleted(String remote) {
        RcsBotInfo rcsBotInfo = this.botInfo;
        // The views are overwritten only when bot info is present; otherwise the contact-based row
        // from bind stays.
        if (rcsBotInfo != null && rcsBotInfo.getInfo() != null) {
            RcsMessage rcsMessage = this.lastMessage;
            String text;
            // For a missing or rich last message, the text extracted from the rich content is
            // used, and an empty result falls back to the bot description. For example, a rich
            // card with no text shows the description. Other message types use the normal preview
            // text.
            if (rcsMessage == null || rcsMessage.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_RICH) {
                RcsMessage rcsMessage2 = this.lastMessage;
                text = rcsMessage2 != null ? RichMessageParser.extractText(rcsMessage2.getRichMessage()) : "";
                if (TextUtils.isEmpty(text)) {
                    text = this.botInfo.getInfo().strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DESCRIPTION.getValue());
                }
            } else {
                text = ConversationSettings.getPreviewText(this.itemView.getContext(), this.lastMessage);
            }
            setTextById(R.id.lastMessageDetails, text);
            setTextById(R.id.conversationName, this.botInfo.getInfo().strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue()));
            // As in bind, selection takes priority over the bot's media icon.
            if (this.selected) {
                this.badge.setBadgeImage(R.drawable.ic_vm_searchbox_o_24dp);
            } else {
                this.badge.setBadgeFromChatbotMediaIconUrl(this.botInfo.getInfo().strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue()));
            }
        }
        // The observer is detached whether or not info arrived.
        RcsBotInfo rcsBotInfo2 = this.botInfo;
        if (rcsBotInfo2 != null) {
            rcsBotInfo2.setObserver((RcsBotInfo.FetchObserver) null);
        }
    }
}
