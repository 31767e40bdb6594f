package com.daldenia.vm.application.chatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ChatActivityTest;
import com.daldenia.vm.application.messaging.ChatActionsTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Area D: a chatbot's details and starting a chat with it. */
@RunWith(RobolectricTestRunner.class)
public class ChatbotDetailsTest {
    /**
     * Runs before each test, so sign-in always comes first and the three bots are added for every
     * test.
     */
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", "Food");
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", "Utilities");
        RcsStandIn.addChatbotForTest("Bank Helper", "sip:bank@bots.example.org", "Your account", "Finance");
    }

    @Test
    public void detailsStartAChatWithTheBot() throws Exception {
        // D16 chatbot details from a category screen of the directory (the second category), then "start chat"
        Intent category = new Intent().putExtra("sectionIndexExtra", 1);
        ChatBotDirectoryActivity directory = Robolectric.buildActivity(ChatBotDirectoryActivity.class, category).setup().get();
        ChatActivityTest.settle();
        ChatActionsTest.row(ChatActionsTest.withText(directory.getWindow().getDecorView(), "Weather Bot")).performClick();
        Intent next = Shadows.shadowOf(directory).getNextStartedActivity();
        ChatbotDetailsActivity details = Robolectric.buildActivity(ChatbotDetailsActivity.class, next).setup().get();
        ChatActionsTest.frames();
        List<String> shown = ChatActivityTest.texts(details.getWindow().getDecorView(), new ArrayList<>());
        // The failure message lists every text on screen, so a missing name or description shows
        // what was there instead.
        assertTrue(shown.toString(), shown.contains("Weather Bot") && shown.contains("Forecasts"));
        assertEquals(View.VISIBLE, details.binding.actionButton.getVisibility());
        details.binding.actionButton.performClick();
        Intent chat = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        RcsConversation bot = UserAgentManager.getUseragent().mDatabase.findOneToOneConversation("sip:weather@bots.example.org");
        assertTrue(bot.isBot());
        // The default of -1 turns an absent extra into a failed comparison instead of an
        // exception.
        assertEquals(bot.getDatabaseId(), chat.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1));
    }
}
