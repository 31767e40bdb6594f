/*
 * Tests the screen that receives text shared into the app. setUp signs in and gives each of three
 * peers RCS capabilities and one incoming message, so each peer has a conversation row that can be
 * found by that message's text. The first test starts SendToActivity from a text share intent and
 * taps a row to toggle its selection. It checks that the send action delivers the shared text to
 * the selected conversation alone and then closes the screen. The second test saves a device
 * contact and checks that a lowercase search shows it.
 */
package com.daldenia.vm.application.sendto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.DeviceProviders;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.messaging.ChatActionsTest;
import com.daldenia.vm.application.messaging.ChatActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Area D: sharing into the app (send-to). */
@RunWith(RobolectricTestRunner.class)
public class SendToTest {
    /**
     * Peer i receives "Hello from friend i", so PEERS[1] is the conversation whose row shows
     * "Hello from friend 1".
     */
    private static final String[] PEERS = {"+27821110021", "+27821110022", "+27821110023"};

    @Before
    public void setUp() throws Exception {
        // Signs in before seeding, because the tests read the user agent's database for the
        // conversations these messages create.
        ChatActivityTest.signIn();
        for (int i = 0; i < PEERS.length; i++) {
            // The incoming message becomes the conversation's last message, which is both the row
            // text tap() looks for and the body the test compares after sending.
            RcsStandIn.setCapabilitiesForTest(PEERS[i], ChatActionsTest.RCS_PEER);
            RcsStandIn.receiveMessageForTest(PEERS[i], "Hello from friend " + i);
        }
    }

    /**
     * Draws pending frames, finds the view showing the text, and clicks the list row that contains
     * it rather than the text view itself, then settles.
     */
    private static void tap(SendToActivity screen, String text) throws Exception {
        ChatActionsTest.frames();
        View row = ChatActionsTest.withText(screen.getWindow().getDecorView(), text);
        // On failure, the message lists every text collected from the window, which shows what was
        // on screen instead of the expected row.
        assertNotNull(ChatActivityTest.texts(screen.getWindow().getDecorView(), new java.util.ArrayList<>()).toString(), row);
        ChatActionsTest.row(row).performClick();
        ChatActivityTest.settle();
    }

    @Test
    public void sharedTextGoesToTheChosenChat() throws Exception {
        // D22 share text into the app: choose a conversation, send
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Check this out")
                .setClass(RuntimeEnvironment.getApplication(), SendToActivity.class);
        SendToActivity screen = Robolectric.buildActivity(SendToActivity.class, share).setup().get();
        ChatActivityTest.settle();
        View send = screen.findViewById(R.id.actionable_items_menu);
        // Chosen and chosen again: nothing is chosen, there is nothing to send.
        tap(screen, "Hello from friend 1");
        tap(screen, "Hello from friend 1");
        assertEquals(View.GONE, send.getVisibility());
        // A third tap selects the row again, so the send action shows.
        tap(screen, "Hello from friend 1");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        ChatActivityTest.settle();
        // Only the selected peer's last message becomes the shared text.
        RcsConversation chosen = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEERS[1]);
        assertEquals("Check this out", chosen.getLastMessage().getBody());
        // The other peer still shows its own received message, which proves the text was not sent
        // there too.
        assertEquals("Hello from friend 0",
                UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEERS[0]).getLastMessage().getBody());
        // After sending, the activity finishes on its own.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactFoundByNameTypedInLowerCase() throws Exception {
        // D22 share text into the app: the search finds a saved contact by name, whatever the case typed
        DeviceProviders.install();
        // The contact is saved with a capitalised name, while the search below types lowercase, so
        // a match depends on case-insensitive comparison.
        DeviceProviders.addContact("Zola Mabena", "+27821110099");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Check this out")
                .setClass(RuntimeEnvironment.getApplication(), SendToActivity.class);
        SendToActivity screen = Robolectric.buildActivity(SendToActivity.class, share).setup().get();
        ChatActivityTest.settle();
        ((EditText) screen.findViewById(R.id.addContactsEditText)).setText("zola");
        ChatActivityTest.settle();
        // Draws frames after settling so the filtered list has laid out its rows before the view
        // tree is searched.
        ChatActionsTest.frames();
        View decor = screen.getWindow().getDecorView();
        // The assertion message dumps all visible texts if no view shows the contact's name.
        assertNotNull(ChatActivityTest.texts(decor, new java.util.ArrayList<>()).toString(),
                ChatActionsTest.withText(decor, "Zola Mabena"));
    }
}
