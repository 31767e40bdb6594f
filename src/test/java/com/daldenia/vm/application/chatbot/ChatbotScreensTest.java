package com.daldenia.vm.application.chatbot;

import static org.junit.Assert.assertTrue;

import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.messaging.ChatActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Area D: the chatbot screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatbotScreensTest {
    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
    }

    @Test
    public void directoryListsTheBots() throws Exception {
        // D17 chatbot directory
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", "Utilities");
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", "Food");
        RcsStandIn.addChatbotForTest("Bank Helper", "sip:bank@bots.example.org", "Your account", "Finance");
        ChatBotDirectoryActivity screen = Robolectric.buildActivity(ChatBotDirectoryActivity.class).setup().get();
        ChatActivityTest.settle();
        List<String> shown = ChatActivityTest.texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("Weather Bot"));
        assertTrue(shown.contains("Pizza Palace"));
    }
}

