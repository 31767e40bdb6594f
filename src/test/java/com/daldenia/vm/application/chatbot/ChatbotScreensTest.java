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
        // Each test starts from the signed-in session made by the shared helper in
        // ChatActivityTest.
        ChatActivityTest.signIn();
    }

    @Test
    public void directoryListsTheBots() throws Exception {
        // D17 chatbot directory
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", null);
        // Three bots are registered, but only the first two names are asserted below.
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", null);
        RcsStandIn.addChatbotForTest("Bank Helper", "sip:bank@bots.example.org", "Your account", null);
        ChatBotDirectoryActivity screen = Robolectric.buildActivity(ChatBotDirectoryActivity.class).setup().get();
        // Queued work must finish before the views are read, or the list may still be empty.
        ChatActivityTest.settle();
        // texts fills the fresh list it is given with the strings shown anywhere in the window.
        List<String> shown = ChatActivityTest.texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("Weather Bot"));
        assertTrue(shown.contains("Pizza Palace"));
    }

    @Test
    public void directoryKeepsTheBotsOnRotation() throws Exception {
        // D17 chatbot directory: turning the phone recreates the screen with its list
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", null);
        // recreate() destroys and rebuilds the activity as a configuration change does, and get()
        // returns the new instance, so the check reads the rebuilt screen.
        ChatBotDirectoryActivity screen = Robolectric.buildActivity(ChatBotDirectoryActivity.class).setup().recreate().get();
        ChatActivityTest.settle();
        List<String> shown = ChatActivityTest.texts(screen.getWindow().getDecorView(), new ArrayList<>());
        // Passing shown.toString() as the message prints every text found if the name is missing.
        assertTrue(shown.toString(), shown.contains("Weather Bot"));
    }

    @Test
    public void searchFiltersTheBots() throws Exception {
        // D17 chatbot search: typing a name leaves the bots that match
        RcsStandIn.addChatbotForTest("Taxi Now", "sip:taxi@bots.example.org", "Rides", "Travel");
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", "Food");
        ChatbotSearchActivity screen = Robolectric.buildActivity(ChatbotSearchActivity.class).setup().get();
        ChatActivityTest.settle();
        ((androidx.appcompat.widget.SearchView) screen.findViewById(com.daldenia.vm.application.R.id.base_search_search_view))
                .setQuery("taxi", false);
        // Advancing the main looper by 300 ms runs any work posted with a delay up to that long
        // after the query changed, before settling and reading.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ChatActivityTest.settle();
        List<String> shown = ChatActivityTest.texts(screen.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Taxi Now"));
        // One match and one non-match are checked, so the filter must both keep and drop.
        assertTrue(shown.toString(), !shown.contains("Pizza Palace"));
    }
}
