/*
 * Each item added to or updated in NotificationEngine.logDataset goes to handleItem, which first
 * filters the message and then shows or skips a notification for it. In a one-to-one chat with a
 * blocked sender, the number is blacklisted and the message marked displayed. If the service is
 * disabled, the user agent is switched off. Otherwise an unread message from someone else that is
 * not a call entry and was not just handled counts as new. New messages are dropped when all
 * notifications are muted, when the conversation is muted without an override, or when it is the
 * open one. Bot conversations go to BotNotificationSender; others are built here and posted into
 * the conversation's slot.
 */
package app.engine;

import com.daldenia.vm.application.R;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;

import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;

import app.messaging.NativeMessaging;
import app.rcs.ApplicationSettings;
import app.rcs.FeatureUtils;
import app.setup2.ConversationSettings;
import app.setup2.PermissionChecker;
import app.intents.ConversationIntents;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.notification.ActionBuilder;
import app.notification.NotificationBuilder;
import app.notification.TextInput;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Watches the log dataset for newly-arrived messages and decides whether
 * a notification should be shown for each one.
 */
public final class NotificationViewListener implements RcsAbstractView.IRcsAbstractView {
    /**
     * The last item passed to handleItem, kept whether or not it led to a notification; a
     * following item for the same message database id is not notified again.
     */
    public RcsAbstractView.RcsViewItem lastItem;

    public final void handleItem(RcsAbstractView.RcsViewItem item) {
        Context context = RcsApplication.instance.getApplicationContext();
        // This early return is the only path that leaves lastItem unchanged.
        if (context == null || NotificationEngine.useragent == null) {
            RcsLog.e("NotificationEngine", "handleLogEntry context/UA is null");
            return;
        }
        boolean newMessage = false;
        RcsMessage message = item.getMessage();
        RcsConversation conversation = item.getConversation();
        if (conversation == null || message == null) {
            RcsLog.e("NotificationEngine", "handleMessage convo/message NULL");
        } else {
            // Participant 0 is taken as the sender number for the block check.
            String normalizedNumber = conversation.getParticipant(0);
            // The block check applies only to one-to-one chats, with SMS permission, with this app
            // as the default SMS package and with blocking available to the current user.
            if (!conversation.isGroupChat() && PermissionChecker.hasSmsPermissions() && NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk") && BlockedNumberContract.canCurrentUserBlockNumbers(context) && BlockedNumberContract.isBlocked(context, normalizedNumber)) {
                Contact senderContact = ContactLookup.lookup(normalizedNumber);
                String senderName = "";
                // An unknown sender is blacklisted with an empty name.
                if (senderContact != null) {
                    senderName = ContactNames.displayNameOf(senderContact);
                }
                NotificationEngine.useragent.mBlacklist.block(normalizedNumber, senderName);
                message.setDisplayed();
            } else if (FeatureUtils.isServiceDisabled(context)) {
                // Turns off the user agent; the message gets no notification.
                NotificationEngine.useragent.setEnabled(false);
            } else {
                boolean alreadyHandled = this.lastItem != null && this.lastItem.getMessage() != null && this.lastItem.getMessage().getDatabaseId() == message.getDatabaseId();
                // Invite and subject events qualify only when config value 4107 is 0.
                boolean isNotifiableEvent = (message.getChatEventType() == RcsMessage.ChatEventType.RCS_CHAT_EVENT_INVITE || message.getChatEventType() == RcsMessage.ChatEventType.RCS_CHAT_EVENT_SUBJECT) && FeatureUtils.getConfigInt(4107) == 0;
                // For example, an unread text from the other side whose database id differs from
                // lastItem's is new; an own message, a call entry or any other chat event is not.
                if (!alreadyHandled && message.isUnread() && !message.isOwn() && message.getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_CALL && (message.getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_CHAT_EVENT || isNotifiableEvent)) {
                    newMessage = true;
                }
            }
        }
        if (newMessage) {
            RcsConversation conversation2 = item.getConversation();
            RcsConversation activeConversation = NotificationEngine.useragent.getActiveConversation();
            // The per-conversation override lets a muted conversation still notify; for database
            // id 42 the key is "showConversationNotification42". Nothing is shown for the
            // conversation currently open.
            if (!ApplicationSettings.getBooleanSetting("muteAllNotifications", false) && ((ApplicationSettings.getBooleanSetting("showConversationNotification" + conversation2.getDatabaseId(), false) || !conversation2.isMuted()) && (activeConversation == null || conversation2.getDatabaseId() != activeConversation.getDatabaseId()))) {
                RcsMessage message2 = item.getMessage();
                if (conversation2.isBot()) {
                    // The sender object posts later, when its bot info fetch completes; nothing
                    // here keeps a reference to it.
                    new BotNotificationSender(context, NotificationEngine.useragent, conversation2, message2);
                } else {
                    String id = Integer.toString(conversation2.getDatabaseId());
                    // One slot per conversation, keyed by its database id as a string, so repeated
                    // messages reuse the same tag and id.
                    ChatNotificationSlot slot = (ChatNotificationSlot) NotificationEngine.activeNotifications.get(id);
                    if (slot == null) {
                        slot = new ChatNotificationSlot();
                        NotificationEngine.activeNotifications.put(id, slot);
                    }
                    // A subject event in a group chat still awaiting acceptance is shown as an
                    // invitation, with no reply action.
                    boolean isSubjectRequest = conversation2.isGroupChat() && conversation2.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_NEED_ACCEPTANCE && message2.getChatEventType() == RcsMessage.ChatEventType.RCS_CHAT_EVENT_SUBJECT;
                    // Request code for the reply broadcast: database id 42 gives 423.
                    int notificationId = (conversation2.getDatabaseId() * 10) + 3;
                    Intent intent = ConversationIntents.createChatIntent(context, conversation2.getDatabaseId(), 1, true);
                    String channelId = NotificationEngine.getChannelId(conversation2);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 167772160);
                    NotificationBuilder builder = NotificationEngine.createNotificationBuilder(context, pendingIntent, R.drawable.status_bar_icon, "msg", "", true, channelId);
                    Notification notification = builder.notification;
                    notification.when = message2.getTime();
                    // Replies are not offered for such invitations or for read-only chats.
                    boolean allowMessageAction = !isSubjectRequest && conversation2.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY;
                    if (allowMessageAction) {
                        TextInput remoteInput = new TextInput(context.getString(R.string.InputLabel), new Bundle(), new HashSet());
                        Intent chatActionIntent = new Intent("za.co.rain.raintalk.engine.CHAT_NOTIFICATION_ACTION");
                        chatActionIntent.setClass(context, ChatActionReceiver.class);
                        chatActionIntent.putExtra("DatabaseId", conversation2.getDatabaseId());
                        PendingIntent chatActionPendingIntent = PendingIntent.getBroadcast(context, notificationId, chatActionIntent, 167772160);
                        ActionBuilder actionBuilder = new ActionBuilder(context.getString(R.string.msg_reply), chatActionPendingIntent);
                        if (actionBuilder.remoteInputs == null) {
                            actionBuilder.remoteInputs = new ArrayList<>();
                        }
                        actionBuilder.remoteInputs.add(remoteInput);
                        builder.addAction(actionBuilder.build());
                    }
                    // Group chats use the group tone; sound is skipped when the conversation is
                    // muted or the tone is silent.
                    Uri soundUri = conversation2.isGroupChat() ? ApplicationSettings.getGroupMessageTone() : ApplicationSettings.getMessageTone();
                    if (!conversation2.isMuted() && !NotificationEngine.isSilentSound(soundUri)) {
                        builder.setSound(soundUri);
                    }
                    // Group vibration defaults to on; one-to-one chats follow the message vibrate
                    // setting.
                    if ((conversation2.isGroupChat() && ApplicationSettings.getBooleanSetting("groupMessageVibrateSettingValue", true)) || (!conversation2.isGroupChat() && ApplicationSettings.isMessageVibrateEnabled())) {
                        notification.vibrate = NotificationEngine.VIBRATION_PATTERN;
                    }
                    builder.setLights(-16776961, 3000, 3000);
                    // The name comes from the message sender in a group and from the
                    // conversation's remote in a one-to-one chat.
                    Contact senderContact = conversation2.isGroupChat() ? ContactLookup.lookup(message2.getSender()) : ContactLookup.lookup(conversation2.getRemote());
                    CharSequence title = senderContact.getName();
                    if (conversation2.isGroupChat()) {
                        String subject = conversation2.getSubject();
                        // Group titles are formatted with the name alone when there is no subject,
                        // or with name and subject otherwise.
                        if (subject == null || subject.isEmpty()) {
                            title = context.getString(R.string.group_title, new Object[]{title});
                        } else {
                            title = context.getString(R.string.subject_title, new Object[]{title, conversation2.getSubject()});
                        }
                    }
                    Bitmap avatarBitmap = NotificationEngine.createAvatarBitmap(context, senderContact, false);
                    // The large icon is set only when an avatar bitmap was produced.
                    if (avatarBitmap != null) {
                        builder.setLargeIcon(avatarBitmap);
                    }
                    // Text priority: an MMS file awaiting acceptance, then an invitation, then the
                    // normal preview text.
                    if (message2.getFileTransferState() == RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_ACCEPTANCE && message2.getDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
                        builder.contentText = NotificationBuilder.limitLength(context.getString(R.string.mms_not_fetched));
                    } else if (isSubjectRequest) {
                        builder.contentText = NotificationBuilder.limitLength(context.getString(R.string.chat_invite_notification));
                    } else {
                        builder.contentText = NotificationBuilder.limitLength(ConversationSettings.getPreviewText(context, message2));
                    }
                    builder.contentTitle = NotificationBuilder.limitLength(title);
                    builder.priority = 1;
                    builder.flags = 2;
                    slot.notification = builder.build();
                    NotificationEngine.getNotifier().post(slot.tag, slot.id, slot.notification);
                }
            }
        }
        // Recorded even for skipped or blocked messages.
        this.lastItem = item;
    }

    @Override // com.daldenia.rcssdk.RcsAbstractView.IRcsAbstractView
    public void onViewDetached() {
        RcsLog.w("NotificationEngine", "onViewDetached");
    }

    @Override // com.daldenia.rcssdk.RcsAbstractView.IRcsAbstractView
    public void onItemAdded(int groupPosition, int childPosition, int position) {
        // Only the flat position is used to fetch the item; group and child positions are ignored.
        handleItem(NotificationEngine.logDataset.getItem(position));
    }

    @Override // com.daldenia.rcssdk.RcsAbstractView.IRcsAbstractView
    public void onItemUpdated(int groupPosition, int childPosition, int position) {
        handleItem(NotificationEngine.logDataset.getItem(position));
    }
}
