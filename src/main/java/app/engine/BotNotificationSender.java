/*
 * Builds and posts a chat notification for a message in a bot conversation once the bot's details
 * have been fetched. The constructor starts the fetch with this object as observer.
 * onFetchCompleted then takes the bot's display name as title, fills in the message text, adds a
 * reply action aimed at ChatActionReceiver and posts the result. The notification is kept in the
 * conversation's slot in NotificationEngine.activeNotifications, keyed by the conversation's
 * database id as a string, the same key ChatActionReceiver passes when cancelling. The observer is
 * cleared after posting.
 */
package app.engine;

import com.daldenia.vm.application.R;

import app.chat.RichMessageParser;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.rcssdk.utils.RcsFields;

import app.intents.ConversationIntents;
import app.setup2.ConversationSettings;
import app.rcs.ApplicationSettings;
import app.notification.ActionBuilder;
import app.notification.NotificationBuilder;
import app.notification.TextInput;

import java.util.ArrayList;
import java.util.HashSet;

public final class BotNotificationSender implements RcsBotInfo.FetchObserver {
    public final Context context;
    public final RcsConversation conversation;
    public final RcsMessage message;
    public final RcsBotInfo info;

    public BotNotificationSender(Context context, RcsUseragent useragent, RcsConversation conversation, RcsMessage message) {
        this.context = context;
        this.conversation = conversation;
        this.message = message;
        this.info = new RcsBotInfo(useragent);
        // The notification is built only when this fetch completes, not in the constructor.
        this.info.fetch(conversation.getRemote(), this);
    }

    @Override // com.daldenia.rcssdk.RcsBotInfo.FetchObserver
    public void onFetchCompleted(String remote) {
        String title = "";
        String text = "";
        RcsFields botInfo = this.info.getInfo();
        // With no bot info, title and text stay empty strings; text is still replaced below for
        // messages that are not rich.
        if (botInfo != null) {
            title = botInfo.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
            text = RichMessageParser.parse(this.message.getRichMessage());
        }
        long[] vibrationPattern = NotificationEngine.VIBRATION_PATTERN;
        String id = Integer.toString(this.conversation.getDatabaseId());
        // Reusing the conversation's slot keeps its tag and id, so each new message for the same
        // conversation is posted under the same pair; for database id 42 the key is "42".
        ChatNotificationSlot slot = (ChatNotificationSlot) NotificationEngine.activeNotifications.get(id);
        if (slot == null) {
            slot = new ChatNotificationSlot();
            NotificationEngine.activeNotifications.put(id, slot);
        }
        // Used as the request code of the reply broadcast, so it differs per conversation:
        // database id 42 gives 423.
        int notificationId = (this.conversation.getDatabaseId() * 10) + 3;
        Intent intent = ConversationIntents.createChatIntent(this.context, this.conversation.getDatabaseId(), 1, true);
        String channelId = NotificationEngine.getChannelId(this.conversation);
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 167772160);
        NotificationBuilder builder = NotificationEngine.createNotificationBuilder(this.context, pendingIntent, R.drawable.status_bar_icon, "msg", "", true, channelId);
        Notification notification = builder.notification;
        notification.when = this.message.getTime();
        TextInput remoteInput = new TextInput(this.context.getString(R.string.InputLabel), new Bundle(), new HashSet());
        Intent chatActionIntent = new Intent("za.co.rain.raintalk.engine.CHAT_NOTIFICATION_ACTION");
        chatActionIntent.setClass(this.context, ChatActionReceiver.class);
        chatActionIntent.putExtra("DatabaseId", this.conversation.getDatabaseId());
        PendingIntent chatActionPendingIntent = PendingIntent.getBroadcast(this.context, notificationId, chatActionIntent, 167772160);
        ActionBuilder actionBuilder = new ActionBuilder(this.context.getString(R.string.msg_reply), chatActionPendingIntent);
        // remoteInputs may still be null after construction, so the list is made before the reply
        // input is added.
        if (actionBuilder.remoteInputs == null) {
            actionBuilder.remoteInputs = new ArrayList<>();
        }
        actionBuilder.remoteInputs.add(remoteInput);
        builder.addAction(actionBuilder.build());
        Uri soundUri = ApplicationSettings.getMessageTone();
        // A muted conversation or a silent tone gets no sound; vibration below depends only on the
        // vibrate setting.
        if (!this.conversation.isMuted() && !NotificationEngine.isSilentSound(soundUri)) {
            builder.setSound(soundUri);
        }
        if (ApplicationSettings.isMessageVibrateEnabled()) {
            notification.vibrate = NotificationEngine.VIBRATION_PATTERN;
        }
        builder.setLights(-16776961, 3000, 3000);
        builder.contentTitle = NotificationBuilder.limitLength(title);
        if (this.message.getType() != RcsMessage.MessageType.RCS_MESSAGE_TYPE_RICH) {
            text = ConversationSettings.getPreviewText(this.context, this.message);
        }
        builder.contentText = NotificationBuilder.limitLength(text);
        builder.priority = 1;
        builder.flags = 2;
        slot.notification = builder.build();
        NotificationEngine.getNotifier().post(slot.tag, slot.id, slot.notification);
        // Detaches this sender from the bot info object after the single post.
        this.info.setObserver(null);
    }
}
