/*
 * Holds the conversation behind a group chat invitation and fills the acceptance screen from it.
 * restoreState loads the conversation by the id in the bundle. bindView then shows the subject,
 * one row per participant found in contacts, and the binding's layout when any participant is
 * blacklisted. With no conversation set, bindView only logs an error.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.messaging.GroupChatAcceptanceActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapter.AdapterContext;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.engine.UserAgentManager;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;

public final class GroupChatAcceptancePresenter extends BasePresenter {
    public RcsConversation conversation;

    @Override
    public final void bindView(ConversationView conversationView) {
        // The same view is cast to GroupChatAcceptanceActivity further down, so only that activity
        // can be bound here.
        ChatCallback chatCallback = (ChatCallback) conversationView;
        this.view = chatCallback;
        RcsConversation rcsConversation = this.conversation;
        if (rcsConversation == null) {
            RcsLog.e("GCAcceptancePresenter", "onViewCreated cannot open conversation");
            return;
        }
        String subject = rcsConversation.getSubject();
        // A null or empty subject falls back to a title from string resources.
        if (TextUtils.isEmpty(subject)) {
            subject = RcsApplication.instance.getApplicationContext().getString(R.string.image_bubble_group_chat_invitation_list);
        }
        ArrayList items = new ArrayList();
        Iterator<String> iterator = this.conversation.getParticipants().iterator();
        while (iterator.hasNext()) {
            Contact contact = ContactLookup.findContact(iterator.next());
            // Participants without a contact entry get no row, so the list can be shorter than the
            // participant set.
            if (contact != null) {
                items.add(new ContactListItem(contact));
            }
        }
        boolean blocked = false;
        // The blocked scan covers every participant, including those without rows, and stops at
        // the first match. With no user agent the layout stays hidden.
        if (UserAgentManager.getUseragent() != null) {
            Iterator<String> participants = this.conversation.getParticipants().iterator();
            while (participants.hasNext()) {
                if (UserAgentManager.getUseragent().mBlacklist.isBlocked(participants.next())) {
                    blocked = true;
                    break;
                }
            }
        }
        GroupChatAcceptanceActivity activity = (GroupChatAcceptanceActivity) chatCallback;
        activity.binding.contactBadge.setBadgeImage(2131230961);
        activity.binding.titleView.setText(subject);
        com.google.android.play.core.appupdate.b_2.b = "ParticipantListAdapter";
        AdapterContext adapter = new AdapterContext(items, activity, false);
        activity.binding.recyclerView.setAdapter(adapter);
        activity.binding.layout.setVisibility(blocked ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void restoreState(Bundle bundle) {
        int conversationId = bundle.getInt("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1);
        RcsConversation current = this.conversation;
        // Reloads only when the id is valid, a user agent exists and the id differs from the held
        // conversation. A missing key gives -1 and keeps the current conversation, and restoring
        // the same id keeps the existing object.
        if ((current == null || conversationId != current.getDatabaseId()) && conversationId != -1 && UserAgentManager.getUseragent() != null) {
            this.conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(conversationId);
        }
    }
}
