/*
 * Robolectric tests of the conversation screen: showing received messages, sending text, ignoring
 * blank input and opening conversation info. The file also holds the helpers and values that the
 * other tests of this area import statically (signIn, settle, openChat, conversationWith, texts,
 * PEER and RCS_USER). openChat builds the activity from the intent the app itself creates for a
 * conversation id and then settles, so asserts see the loaded messages. texts flattens the visible
 * text of a view tree into a list for contains checks.
 */
package com.daldenia.vm.application.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Area D: the conversation screen and what is sent in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * The peer whose one-to-one conversation most tests seed and open.
     */
    static final String PEER = "+27821110001";
    /** Feature bits of a peer with RCS chat, file transfer and voice messages. */
    static final int RCS_USER = 0x0001 | 0x0002 | 0x0004 | 0x0010 | 0x0020 | 0x40000 | 0x80000;

    /** A user who accepted the terms, granted the permissions and got the operator's configuration. */
    @Before
    public void setUp() throws Exception {
        signIn();
    }

    public static void signIn() throws Exception {
        // The user made the app the default SMS app.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.role.RoleManager.class))
                .addHeldRole(android.app.role.RoleManager.ROLE_SMS);
        // Starts the signed-in user after the SMS role is already held.
        SignedInUser.start();
    }

    public static void settle() throws InterruptedException {
        // Five rounds of a real 50 ms sleep followed by running whatever is due on the main
        // looper, about a quarter second in all. The sleeps give background threads time to post
        // results, which each idle then delivers.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static ChatActivity openChat(int conversationId) throws Exception {
        // The same intent the app builds to open a conversation, so the activity starts through
        // its normal path.
        Intent intent = ConversationIntents.createChatIntent(RuntimeEnvironment.getApplication(), conversationId, 0, false);
        // setup drives the activity through create, start and resume, so its views exist before
        // settle.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    static RcsConversation conversationWith(String number) {
        // Reads from the database of the user agent that signIn started.
        return UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number);
    }

    public static List<String> texts(View view, List<String> out) {
        // Invisible subtrees are skipped and empty texts left out; texts are appended depth-first
        // into out, which is returned for chaining.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void openConversationShowsReceivedMessages() throws Exception {
        // D1 open a conversation
        RcsStandIn.receiveMessageForTest(PEER, "Hello there");
        RcsStandIn.receiveMessageForTest(PEER, "Are you coming?");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        List<String> shown = texts(chat.getWindow().getDecorView(), new ArrayList<>());
        app.chat.ChatFragment f = chat.conversationFragment;
        assertTrue(shown.contains("Hello there"));
        assertTrue(shown.contains("Are you coming?"));
        // The blocked/non-chat banner shows only in those states.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_banner_layout).getVisibility());
    }

    @Test
    public void sendTextAppearsInChat() throws Exception {
        // D2 send text message
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("See you at six");
        chat.findViewById(R.id.send_button).performClick();
        settle();
        List<String> shown = texts(chat.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("See you at six"));
        // The input field is cleared once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.message_edit_text)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        // D2 send text message: a message of only spaces is not sent
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("   ");
        chat.findViewById(R.id.send_button).performClick();
        settle();
        // Only the received "Hi" is in the adapter, so the blank input added nothing.
        assertEquals(1, chat.conversationFragment.adapter.getItemCount());
    }

    @Test
    public void infoMenuOpensConversationInfo() throws Exception {
        // D27 conversation info from the chat
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        int id = conversationWith(PEER).getDatabaseId();
        ChatActivity chat = openChat(id);
        Shadows.shadowOf(chat).clickMenuItem(R.id.chat_menu_conversation_info);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationInfoActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assert.
        assertEquals(id, next.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1));
    }
}
