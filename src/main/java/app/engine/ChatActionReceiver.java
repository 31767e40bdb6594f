/*
 * Handles the reply action from chat notifications. The typed text is read from the remote input
 * results and sent to the conversation named by the DatabaseId extra. After a successful send, the
 * message that was last before the reply is marked displayed, and that conversation's notification
 * is then cancelled. A receiver built with any other type instead starts the engine when
 * EngineStatus reports ready.
 */
package app.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;

import app.setup2.ConversationSettings;
import app.notification.RemoteInputResults;

public final class ChatActionReceiver extends BroadcastReceiver {
    /**
     * 0 selects reply handling; every other value takes the default branch.
     */
    public final int type;

    public ChatActionReceiver(int type) {
        super();
        this.type = type;
    }

    /**
     * Used when the system creates the receiver from the manifest, for the notification reply
     * intents (type 0).
     */
    public ChatActionReceiver() {
        this(0);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                intent.getAction();
                if ("za.co.rain.raintalk.engine.CHAT_NOTIFICATION_ACTION".equals(intent.getAction())) {
                    // A missing extra gives -1, which is then logged and used for the cancel
                    // below.
                    int id = intent.getIntExtra("DatabaseId", -1);
                    String text = null;
                    BaseBundle results = RemoteInputResults.getResults(intent);
                    if (results != null) {
                        text = results.getString("ChatReplyText");
                    }
                    RcsUseragent useragent = NotificationEngine.useragent;
                    if (useragent == null || text == null) {
                        RcsLog.e("NotificationEngine", "handleChatAction reply or UA is null, ID: %d", Integer.valueOf(id));
                    } else {
                        RcsConversation conversation = useragent.mDatabase.getConversationWithDatabaseId(id);
                        if (conversation != null) {
                            // Read before sending, so it is the message being answered rather than
                            // the reply.
                            RcsMessage lastMessage = conversation.getLastMessage();
                            RcsMessage sentMessage = conversation.sendMessage(text, ConversationSettings.getConversationSubscription(context, conversation));
                            if (sentMessage != null) {
                                lastMessage.setDisplayed();
                            } else {
                                RcsLog.e("NotificationEngine", "handleChatAction failed to send message to conversation: %d", Integer.valueOf(id));
                            }
                        } else {
                            RcsLog.e("NotificationEngine", "handleChatAction conversation not found: %d", Integer.valueOf(id));
                        }
                    }
                    // Runs on every path once the action matches, including failed sends, and uses
                    // the same string id key as the notification slots.
                    NotificationEngine.cancelNotification(Integer.toString(id));
                }
                return;
            }
            default: {
                intent.getAction();
                // Broadcasts for other types only start the engine, passing true, and only when it
                // reports ready.
                if (EngineStatus.isReady()) {
                    EngineStarter.start(true);
                }
                return;
            }
        }
    }
}
