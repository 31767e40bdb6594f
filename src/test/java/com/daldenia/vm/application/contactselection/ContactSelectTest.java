/*
 * Robolectric tests of starting a group chat from the contact selection screen. Each test signs
 * in, switches to group mode with newGroupBtn and picks two participants. One test types numbers
 * into the add field, the other taps rows of the contact list. The FAB is then pressed and
 * confirmed, and the intent the screen started is checked. The first test loads the conversation
 * that intent points to; the second opens ChatActivity with it and reads the subtitle.
 */
package com.daldenia.vm.application.contactselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.vm.application.DeviceProviders;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.messaging.ChatActionsTest;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ChatActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Area D: a new chat or group from the contact selection. */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectTest {
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
    }

    /**
     * Adds one chip per call by typing the number, settling so the new-contact row reflects the
     * text, and then tapping that row. Two calls are expected to leave two chips.
     */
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
        // getNextStartedActivity returns null if the screen started nothing, so the getComponent
        // call below would fail there rather than at an assertion.
        Intent chat = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation id travels as an int extra, with -1 as the fallback when it is absent.
        // It is looked up in the user agent's database to inspect the created group.
        RcsConversation group = UserAgentManager.getUseragent().mDatabase
                .getConversationWithDatabaseId(chat.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1));
        assertTrue(group.isGroupChat());
        assertEquals(2, group.getParticipants().size());
        // After handing off to the chat, the selection screen is expected to close itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newGroupFromListedContactsShowsTheirNames() throws Exception {
        // D23 new group by tapping listed contacts, then D1 the group chat opens with their names (SIM of South Africa)
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("za");
        // install must come before addContact, which adds to the installed providers.
        DeviceProviders.install();
        DeviceProviders.addContact("Thandi Mokoena", "+27821110002");
        DeviceProviders.addContact("Sipho Dlamini", "+27821110003");
        ContactSelectActivity screen = Robolectric.buildActivity(ContactSelectActivity.class).setup().get();
        ChatActionsTest.frames();
        screen.findViewById(R.id.newGroupBtn).performClick();
        ChatActionsTest.frames();
        // Taps rows 0 and 1 of the fragment's list, settling after each tap. This relies on the
        // two added contacts being the first two rows.
        for (int row = 0; row < 2; row++) {
            screen.fragment.recyclerView.getChildAt(row).performClick();
            ChatActivityTest.settle();
        }
        assertEquals(2, screen.selectedChips.getChildCount());
        screen.findViewById(R.id.contact_select_fab).performClick();
        ChatActionsTest.confirm();
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // ChatActivity is built from the intent the selection screen started, so it opens the new
        // group.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        ChatActivityTest.settle();
        // Thandi was added first, yet Sipho leads the subtitle, so the order checked is not the
        // order of adding.
        assertEquals("Sipho Dlamini, Thandi Mokoena", ((TextView) chat.findViewById(R.id.chat_subtitle_text_view)).getText().toString());
    }
}
