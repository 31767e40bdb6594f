package com.daldenia.vm.application.contactselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.messaging.ChatActionsTest;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ChatActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Area D: a new chat or group from the contact selection. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectTest {
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
    }

    private static void addNumber(ContactSelectActivity screen, String number) throws Exception {
        ((EditText) screen.findViewById(R.id.addContactsEditText)).setText(number);
        ChatActivityTest.settle();
        screen.findViewById(R.id.contact_select_new_contact_row).performClick();
        ChatActivityTest.settle();
    }

    @Test
    public void newGroupWithoutSubject() throws Exception {
        // D23 new group: two typed numbers, the subject left empty
        ContactSelectActivity screen = Robolectric.buildActivity(ContactSelectActivity.class).setup().get();
        ChatActionsTest.frames();
        screen.findViewById(R.id.newGroupBtn).performClick();
        addNumber(screen, "+27821110031");
        addNumber(screen, "+27821110032");
        assertEquals(2, screen.selectedChips.getChildCount());
        screen.findViewById(R.id.contact_select_fab).performClick();
        ChatActionsTest.confirm();
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        RcsConversation group = UserAgentManager.getUseragent().mDatabase
                .getConversationWithDatabaseId(chat.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1));
        assertTrue(group.isGroupChat());
        assertEquals(2, group.getParticipants().size());
        assertTrue(screen.isFinishing());
    }
}
