/*
 * Exercises voice messages in ChatActivity: recording by holding the mic button and releasing it,
 * and playing a received note by tapping its row. setUp signs in and marks PEER as an RCS user
 * before each test. touch builds motion events at a view's screen position, and last reads the
 * newest adapter item. Time moves by idling the main looper for fixed spans, which plays the user
 * holding the button or listening.
 */
package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActivityTest.PEER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.RCS_USER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.conversationWith;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import app.chat.AudioPlayer;
import app.chat.ChatAdapter;
import app.chat.VoiceMessageTouchHandler;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Area D: voice messages recorded, sent and played in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceMessagesTest {
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
    }

    /**
     * Places the event one pixel right of and below the view's top-left screen corner, so it falls
     * inside the view; down time and event time are both zero.
     */
    static MotionEvent touch(int action, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0);
    }

    /**
     * Newest message as the item at position size minus one; used only after the test has added
     * one.
     */
    static RcsMessage last(ChatActivity chat) {
        ChatAdapter adapter = chat.conversationFragment.adapter;
        return adapter.getMessageItem(adapter.messages.size() - 1);
    }

    @Test
    public void heldMicRecordsAndSendsVoiceMessage() throws Exception {
        // D9 record & send voice message
        RcsStandIn.receiveMessageForTest(PEER, "Call me back");
        ChatActivity chat = ChatActivityTest.openChat(conversationWith(PEER).getDatabaseId());
        View mic = chat.findViewById(R.id.drag_button);
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, mic);
        mic.dispatchTouchEvent(down);
        // Holds the press for 2.6 seconds of looper time, so delayed work scheduled by the touch
        // runs before the recorder is queried below.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // The microphone fills the file the recorder was given.
        VoiceMessageTouchHandler handler = (VoiceMessageTouchHandler) Shadows.shadowOf(mic).getOnTouchListener();
        // Robolectric's recorder shadow only records the output path and captures nothing, so the
        // test writes bytes starting with an AMR header there itself before the finger lifts.
        String output = Shadows.shadowOf(handler.recorder.recorder).getOutputPath();
        Files.write(new File(output).toPath(), "#!AMR\nvoice".getBytes());
        // The finger lifts where it pressed (the mic moved when the recording panel opened).
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, down.getRawX(), down.getRawY(), 0));
        settle();
        RcsMessage sent = last(chat);
        // The sent item is a voice message whose file holds exactly the bytes written, while the
        // recorder's own output file is gone afterwards.
        assertEquals(RcsMessage.MessageType.RCS_MESSAGE_TYPE_VOICE, sent.getType());
        assertEquals("#!AMR\nvoice", new String(Files.readAllBytes(new File(sent.getFileName()).toPath())));
        assertFalse(new File(output).exists());
    }

    @Test
    public void tappedVoiceMessagePlays() throws Exception {
        // D10 play voice message
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.amr");
        Files.write(note.toPath(), "#!AMR\nhello".getBytes());
        // MediaPlayer's shadow needs media info for a path before it can prepare it; this gives a
        // 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        RcsStandIn.receiveFileForTest(PEER, note.getAbsolutePath(), "audio/amr");
        ChatActivity chat = ChatActivityTest.openChat(conversationWith(PEER).getDatabaseId());
        androidx.recyclerview.widget.RecyclerView list = chat.conversationFragment.recyclerView;
        // The received note is the only message in this chat, so its row is at adapter position 0.
        View row = ((app.chat.ChatMessageVH) list.findViewHolderForAdapterPosition(0)).getClickableView();
        row.performClick();
        // After 2.1 seconds of looper time the shared player is playing, audio focus was requested
        // with AUDIOFOCUS_GAIN, and the row's progress bar stands at 1000 or more.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(AudioPlayer.getInstance().player.isPlaying());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, Shadows.shadowOf(chat.getSystemService(AudioManager.class))
                .getLastAudioFocusRequest().durationHint);
        assertTrue(((ProgressBar) row.findViewById(R.id.chat_voice_message_vh_progress_bar)).getProgress() >= 1000);
        // A second tap on the same row stops playback, and the shared AudioPlayer drops its
        // player, leaving the field null.
        row.performClick();
        assertEquals(null, AudioPlayer.getInstance().player);
    }
}
