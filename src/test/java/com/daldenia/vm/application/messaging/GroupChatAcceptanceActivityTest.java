/*
 * Tests the screen shown for a pending group-chat invitation by accepting it and by rejecting it
 * with a block. In each test RcsStandIn delivers an invitation from one number, with one more
 * participant and a subject, and returns the conversation's database id. The accept test reaches
 * the screen the way the app does, from the intent ChatActivity starts; the reject test opens it
 * directly through open. Results are read back from the engine database by that id.
 */
package com.daldenia.vm.application.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import app.engine.UserAgentManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Area D: the group-chat invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatAcceptanceActivityTest {
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
    }

    /**
     * Builds the screen with the conversation id extra, runs it up to resumed, and settles queued
     * work before returning it.
     */
    private static GroupChatAcceptanceActivity open(int conversationId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatAcceptanceActivity.class);
        intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversationId);
        GroupChatAcceptanceActivity screen = Robolectric.buildActivity(GroupChatAcceptanceActivity.class, intent).setup().get();
        ChatActivityTest.settle();
        return screen;
    }

    @Test
    public void acceptJoinsTheGroup() throws Exception {
        // D19 group-chat invitation: accept, from the chat the invitation opens (participants nobody saved)
        int id = RcsStandIn.receiveGroupInvitationForTest("+27821110002", Arrays.asList("+27821110003"), "Hiking club");
        ChatActivity chat = ChatActivityTest.openChat(id);
        // Opening a chat that is still an invitation makes ChatActivity start the acceptance
        // screen; its recorded intent builds that screen, so the screen sees the extras the chat
        // set.
        Intent invitation = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupChatAcceptanceActivity.class.getName(), invitation.getComponent().getClassName());
        GroupChatAcceptanceActivity screen = Robolectric.buildActivity(GroupChatAcceptanceActivity.class, invitation).setup().get();
        ChatActivityTest.settle();
        assertEquals("Hiking club", ((TextView) screen.findViewById(R.id.group_chat_title)).getText().toString());
        // the participants are listed as rows
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView participants = screen.findViewById(R.id.group_chat_participants_list);
        // Both the adapter's count and the laid-out children are checked, so rows are bound on
        // screen and not only counted.
        assertTrue(participants.getAdapter().getItemCount() > 0 && participants.getChildCount() > 0);
        screen.findViewById(R.id.group_chat_accept_button).performClick();
        ChatActivityTest.settle();
        // The conversation is fetched again by id after accepting, to read the engine's state
        // rather than the screen's.
        RcsConversation group = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(id);
        // The invitation no longer waits for acceptance: a second accept is refused.
        assertFalse(group.accept());
        // Accepting also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectAndBlockGoesBackToChats() throws Exception {
        // D19 group-chat invitation: reject and block
        int id = RcsStandIn.receiveGroupInvitationForTest("+27821110002", Arrays.asList("+27821110003"), "Spam group");
        GroupChatAcceptanceActivity screen = open(id);
        screen.findViewById(R.id.group_chat_reject_block_button).performClick();
        ChatActivityTest.settle();
        RcsConversation group = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(id);
        // Rejecting with a block marks the group blocked and starts an activity with the
        // open-chats boolean extra set to true, which takes the user back to the chat list.
        assertTrue(group.isBlocked());
        assertTrue(Shadows.shadowOf(screen).getNextStartedActivity().getBooleanExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS", false));
    }
}
