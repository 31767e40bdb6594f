/*
 * Checks the conversation info screen and the media list it opens: renaming and muting a group,
 * clearing a one-to-one chat, leaving a group, and opening documents or photos from their counts.
 * setUp signs in and receives a message in an unrelated conversation, so every screen is tested
 * with another chat present. openInfo puts the conversation id in an intent extra, and open
 * builds, sets up and settles any activity. tap finds a view by its text, asserts it exists and
 * clicks its row, and confirm from ChatActionsTest accepts the dialog each editing or destructive
 * step raises.
 */
package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActionsTest.confirm;
import static com.daldenia.vm.application.messaging.ChatActionsTest.row;
import static com.daldenia.vm.application.messaging.ChatActionsTest.withText;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static com.daldenia.vm.application.messaging.ChatActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;



import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Area D: the conversation info screen and the conversation's media list. */
@RunWith(RobolectricTestRunner.class)
public class ConversationInfoTest {
    /**
     * Peer used in every test here, as a group member or as the one-to-one partner.
     */
    private static final String PEER = "+27821110004";

    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
        // A second conversation with another number exists in each test, so each screen must load
        // the conversation whose id it was given.
        RcsStandIn.receiveMessageForTest("+27821110009", "Other chat");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    private static ConversationInfoActivity openInfo(int conversationId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationInfoActivity.class);
        intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversationId);
        return open(ConversationInfoActivity.class, intent);
    }

    /**
     * A failed lookup prints every text on screen as the assertion message; the click goes to the
     * row that row returns for the found view, and settle then lets the resulting work finish.
     */
    private static void tap(Activity screen, String text) throws Exception {
        ChatActionsTest.frames();
        android.view.View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull(texts(screen.getWindow().getDecorView(), new ArrayList<>()).toString(), view);
        row(view).performClick();
        settle();
    }

    @Test
    public void groupInfoRenamesAndMutes() throws Exception {
        // D20 conversation info: members, edit subject, mute for 8 hours
        RcsConversation group = UserAgentManager.getUseragent().mDatabase.newGroupConversation(
                new String[] {"+27821110002", "+27821110003", PEER}, "Hiking club");
        // The group is created straight in the engine database with three members and a subject,
        // and the info screen must show that subject.
        ConversationInfoActivity info = openInfo(group.getDatabaseId());
        List<String> shown = texts(info.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Hiking club"));
        tap(info, "Group name");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.daldenia.vm.application.R.id.dialog_subject_edittext)).setText("Book club");
        // Confirming the subject dialog writes the new subject to the same RcsConversation the
        // test holds, which the next line reads.
        confirm();
        assertEquals("Book club", group.getSubject());
        tap(info, "Mute notifications");
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "For 8 hours").performClick();
        confirm();
        assertTrue(group.isMuted());
        // 7 * 3600_000L is seven hours in milliseconds, one hour short of the chosen eight, so the
        // check still holds if the test takes time to run.
        assertTrue(group.getMuteUntil() > System.currentTimeMillis() + 7 * 3600_000L);
    }

    @Test
    public void clearHistoryEmptiesTheChat() throws Exception {
        // D20 conversation info: the header names the peer, a number nobody saved, by its number; clear history
        // after confirming
        RcsStandIn.receiveMessageForTest(PEER, "One");
        RcsStandIn.receiveMessageForTest(PEER, "Two");
        RcsConversation chat = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        ConversationInfoActivity info = openInfo(chat.getDatabaseId());
        List<String> shown = texts(info.getWindow().getDecorView(), new ArrayList<>());
        // The peer has no saved contact, so the header shows its number in a spaced, grouped form
        // rather than a name.
        assertTrue(shown.toString(), shown.contains("+27 82 111 0004"));
        tap(info, "Clear messages");
        confirm();
        // After confirming, the conversation's message dataset has no rows.
        assertEquals(0, chat.createDataset().getCount());
    }

    @Test
    public void documentsListOpensAFile() throws Exception {
        // D21 conversation media list: the info screen's document count opens the chat's documents
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Each 64-byte file is received with no MIME type, so splitting documents from photos is
        // left to the app; the final check expects the pdf and txt names and not the jpg.
        for (String name : new String[] {"report.pdf", "notes.txt", "photo.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[64]);
            }
            RcsStandIn.receiveFileForTest(PEER, new File(dir, name).getPath(), null);
        }
        int id = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER).getDatabaseId();
        ConversationInfoActivity info = openInfo(id);
        ((app.chat.ConversationInfoFragment) info.getSupportFragmentManager().getFragments().get(0))
                .binding.attachments.documentRow.performClick();
        // The document row starts the media list; its recorded intent is reused to build that
        // activity, so it receives the extras the info screen set.
        Intent list = Shadows.shadowOf(info).getNextStartedActivity();
        ConversationInfoMediaListActivity media = open(ConversationInfoMediaListActivity.class, list);
        List<String> shown = texts(media.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("report.pdf") && shown.contains("notes.txt") && !shown.contains("photo.jpg"));
    }

    @Test
    public void leaveGroupAfterConfirming() throws Exception {
        // D20 conversation info: leave the group chat
        RcsConversation group = UserAgentManager.getUseragent().mDatabase.newGroupConversation(
                new String[] {"+27821110002", PEER}, "Hiking club");
        ConversationInfoActivity info = openInfo(group.getDatabaseId());
        // Here the clickable row is reached as the text view's parent; clicking it raises the
        // confirmation that confirm accepts.
        ChatActionsTest.frames();
        ((android.view.View) withText(info.getWindow().getDecorView(), "Leave group chat").getParent()).performClick();
        confirm();
        assertEquals(RcsConversation.ChatState.RCS_CHAT_STATE_LEAVED, group.getChatState());
    }

    @Test
    public void photosListOpensAPhoto() throws Exception {
        // D21 conversation media list: the photo count opens the chat's photos, a tap on one opens it
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        for (String name : new String[] {"beach.jpg", "dinner.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[64]);
            }
            RcsStandIn.receiveFileForTest(PEER, new File(dir, name).getPath(), "image/jpeg");
            // a second apart, so the list's order by time (newest first) is certain
            Thread.sleep(1100);
        }
        int id = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER).getDatabaseId();
        ConversationInfoActivity info = openInfo(id);
        ((app.chat.ConversationInfoFragment) info.getSupportFragmentManager().getFragments().get(0))
                .binding.attachments.photoRow.performClick();
        ConversationInfoMediaListActivity media = open(ConversationInfoMediaListActivity.class, Shadows.shadowOf(info).getNextStartedActivity());
        ChatActionsTest.frames();
        // The second thumbnail is tapped; with the list ordered newest first, that is beach.jpg,
        // the photo received earlier.
        media.findViewById(com.daldenia.vm.application.R.id.three_thumb_second_thumb)
                .findViewById(com.daldenia.vm.application.R.id.thumbnail).performClick();
        // The started intent carries the ACTION_VIEW intent in EXTRA_INTENT, so the test unwraps
        // it to check its action and the photo's path.
        Intent view = Shadows.shadowOf(media).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("beach.jpg"));
    }
}
