/*
 * Drives the main screen's tab pager under Robolectric and checks that each tab lists the seeded
 * data and that taps, long presses and menu actions lead to the expected screen, call, clipboard
 * entry or deletion. The tabs covered are the call log, the engine recents, messages, contacts,
 * dialler, emergency and chatbots. Each test gets fake device contacts and calls from setUp, signs
 * in with SignedInUser.start, may set the operator profile's pages or flags, and opens the tabs
 * through InAppActivityTest.open. Lists are read through texts, which lays the RecyclerView out so
 * rows exist, before row picks a row by its text. SignedInUser.settle waits for engine work
 * between steps.
 */
package com.daldenia.vm.application.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.engine.CallManager;
import app.engine.UserAgentManager;
import app.inapp.CallLogFragment;
import app.inapp.ChatbotListFragment;
import app.inapp.DialpadFragment;
import app.inapp.InAppTabFragment;
import app.inapp.PlainDialpadFragment;
import app.inapp.RecentsFragment;
import app.inapp.RecyclerFragment;
import app.rcs.ProfileUtils;

import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.DeviceProviders;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.chatbot.ChatBotDirectoryActivity;
import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import com.daldenia.vm.application.ipcall.IpCallActivity;
import com.daldenia.vm.application.messaging.ChatActivity;
import com.daldenia.vm.application.messaging.ChatActivityTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** The main screen's tabs with the user's contacts, calls and conversations (area C of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class InAppTabsTest {
    /**
     * Taken once when the class loads, so the seeded call times are relative to one moment: Anna's
     * call is an hour old, the missed call a minute old, and callLogRowPopupDeletesThatCall adds
     * its call at NOW itself.
     */
    static final long NOW = System.currentTimeMillis();

    /**
     * Runs before each test, so every test starts from the same two contacts and two calls; tests
     * that need more data add it after this.
     */
    @Before
    public void setUp() {
        userData();
    }

    /** The user's contacts and calls: two saved contacts, a call from one of them and a missed call from a stranger. */
    static void userData() {
        // Firebase sessions fail to bind their service under Robolectric; Crashlytics would exit the JVM on that.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        // The providers are installed before anything is added, since the adds below write into
        // them.
        DeviceProviders.install();
        // The two numbers differ only in the last digit, so the digits 1110002 typed in
        // diallerListsMatchingContacts match Ben's number and not Anna's.
        DeviceProviders.addContact("Anna Smith", "+27821110001");
        DeviceProviders.addContact("Ben Jones", "+27821110002");
        // Anna's incoming call is 3,600,000 ms (one hour) before NOW and carries her name.
        DeviceProviders.addCall("+27821110001", "Anna Smith", CallLog.Calls.INCOMING_TYPE, NOW - 3_600_000, null);
        // A missed call from a number with no contact and no name; the call log tab shows it as
        // "+27 82 999 0003".
        DeviceProviders.addCall("+27829990003", null, CallLog.Calls.MISSED_TYPE, NOW - 60_000, null);
    }

    /** The operator's profile (from the configuration server) shows these pages. */
    static void pages(String... pages) {
        // Writes the page list into the AndroidWFC profile, and clearCaches makes ProfileUtils
        // read the new value. The tests index pager items by this order: with "Recents",
        // "Messages", … the messages tab is item 1, and with "Chatbots" or "Emergency" fourth,
        // that tab is item 3.
        UserAgentManager.getUseragent().profile("AndroidWFC").setArray("show_pages", pages);
        ProfileUtils.clearCaches();
    }

    static List<String> texts(RecyclerView list) {
        // Measures and lays the list out as a 1080 by 1920 screen; without a layout pass the
        // RecyclerView has no child rows, so neither the texts nor row would find anything.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit the 1920-pixel height are attached, so just their texts are
        // collected.
        return ChatActivityTest.texts(list, new ArrayList<>());
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        // Scans only attached children, so texts must have laid the list out first; the first
        // child whose texts contain the string is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatActivityTest.texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message calls texts again, so it shows what the list holds at that moment.
        throw new AssertionError(text + " not in " + texts(list));
    }

    // C2 recents tab (device call log): a row per call, named from the contacts; tapping a row calls the number
    @Test
    public void recentsFromCallLog() {
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        // Without a pages call, item 0 is the device call log tab.
        RecyclerView list = ((CallLogFragment) tabs.pagerAdapter.getItem(0)).recyclerView;
        List<String> shown = texts(list);
        // Two items for the two seeded calls: one row per call.
        assertEquals(2, list.getAdapter().getItemCount());
        // The stranger's number has no contact, so its row shows the formatted number instead of a
        // name.
        assertTrue(shown.toString(), shown.contains("Anna Smith") && shown.contains("+27 82 999 0003"));
        row(list, "Anna Smith").performClick();
        // The click starts the call through the engine, which answers on its own thread; settle
        // waits before the started activity and the call are checked.
        SignedInUser.settle();
        assertEquals(IpCallActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(CallManager.isNumberInCall("+27821110001"));
    }

    // C3 recents tab (RCS call history): when the user took back call-log access the engine's calls are listed
    @Test
    public void recentsFromEngineLog() {
        SignedInUser.start();
        // With READ_CALL_LOG denied after sign-in, item 0 is a RecentsFragment, the engine's own
        // history, as the cast below expects.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG);
        // Each call is received and then hung up by the remote side, leaving two finished calls in
        // the engine; settle waits for both.
        RcsStandIn.remoteHangupForTest(RcsStandIn.receiveCallForTest("+27821110001", false));
        RcsStandIn.remoteHangupForTest(RcsStandIn.receiveCallForTest("+27829990003", false));
        SignedInUser.settle();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        RecyclerView list = ((RecentsFragment) tabs.pagerAdapter.getItem(0)).recyclerView;
        List<String> shown = texts(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the number was given to the engine, yet the row shows Anna's name, so the tab takes
        // names from the contacts.
        assertTrue(shown.toString(), shown.contains("Anna Smith"));
    }

    // C4 messages tab: a row per conversation with its last message; tapping it opens the chat
    @Test
    public void messagesListConversations() {
        SignedInUser.start();
        // Messages must be one of the pages for its tab to exist; second in this order, it is item
        // 1 below.
        pages("Recents", "Messages", "Contacts", "Dialler");
        RcsStandIn.receiveMessageForTest("+27821110001", "Lunch at noon?");
        RcsStandIn.receiveMessageForTest("+27829990003", "Who is this?");
        // The EXTRA_OPEN_CHATS extra opens the screen on the Messages tab rather than the first
        // one, as selected confirms.
        InAppTabFragment tabs = InAppActivityTest.open(new Intent().putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS", true));
        assertEquals("Messages", InAppActivityTest.selected(tabs));
        RecyclerView list = ((RecyclerFragment) tabs.pagerAdapter.getItem(1)).recyclerView;
        List<String> shown = texts(list);
        // A conversation row shows the contact's name and the last message received from that
        // number.
        assertTrue(shown.toString(), shown.contains("Anna Smith") && shown.contains("Lunch at noon?"));
        row(list, "Anna Smith").performClick();
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    // C5 contacts tab: the device's contacts under their initials; tapping one opens its card
    @Test
    public void contactsListOpensCard() {
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        // Without a pages call the contacts tab is item 1; selecting it has the pager build its
        // view, which requireView needs.
        tabs.binding.viewPager.setCurrentItem(1);
        RecyclerView list = tabs.pagerAdapter.getItem(1).requireView().findViewById(R.id.in_app_contacts_rv_contacts);
        List<String> shown = texts(list);
        // A header with the initial comes before the contacts that start with it: "A" before Anna,
        // "B" before Ben.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("A", "Anna Smith", "B", "Ben Jones")));
        row(list, "Ben Jones").performClick();
        Intent card = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InAppContactCardActivity.class.getName(), card.getComponent().getClassName());
        // The card receives the contact as a ContactArgs parcelable whose msisdn is Ben's number
        // as stored.
        assertEquals("+27821110002", ((ContactArgs) card.getParcelableExtra("za.co.rain.raintalk.CONTACT_EXTRA")).msisdn);
    }

    // C6 dialler: typing part of a number lists the contact that has it; tapping the contact calls it
    @Test
    public void diallerListsMatchingContacts() throws Exception {
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        tabs.binding.viewPager.setCurrentItem(2);
        DialpadFragment dialler = (DialpadFragment) tabs.pagerAdapter.getItem(2);
        // The digits 1110002 occur in Ben's +27821110002 but not in Anna's +27821110001, so
        // exactly one match is expected.
        InAppActivityTest.press(dialler.dialpad, "1110002");
        // The real-time sleep gives the search a moment before settle; the match list is read only
        // after both.
        Thread.sleep(200);
        SignedInUser.settle();
        // The matches live in a child fragment tagged DialpadContacts inside the dialler.
        RecyclerView list = dialler.getChildFragmentManager().findFragmentByTag("DialpadContacts").requireView().findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Ben Jones"));
        // Tapping the match calls Ben's full stored number, not the typed digits.
        row(list, "Ben Jones").performClick();
        SignedInUser.settle();
        assertTrue(CallManager.isNumberInCall("+27821110002"));
    }

    // C6 dialler: a pasted number with spaces keeps its digits and drops the spaces
    @Test
    public void diallerTakesPastedNumberWithSpaces() {
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        tabs.binding.viewPager.setCurrentItem(2);
        DialpadFragment dialler = (DialpadFragment) tabs.pagerAdapter.getItem(2);
        // Setting the field's text stands in for pasting; "082 111 0002" should become
        // "0821110002", the ten digits in order without spaces.
        dialler.dialpad.numberField.setText("082 111 0002");
        SignedInUser.settle();
        assertEquals("0821110002", dialler.dialpad.getText());
    }

    // C7 emergency tab: labelled with the operator's emergency number, it shows the emergency pad
    @Test
    public void emergencyTabShowsNumber() {
        SignedInUser.start();
        pages("Recents", "Contacts", "Dialler", "Emergency");
        // With the icon indicator off, the tab shows the number as text, which the label checks
        // need; clearCaches makes both settings take effect.
        UserAgentManager.getUseragent().profile("AndroidWFC").setBool("show_emergency_tab_indicator_as_icon", false);
        UserAgentManager.getUseragent().profile("AndroidWFC").setString("default_emergency_number", "10111");
        ProfileUtils.clearCaches();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        // Emergency is the fourth page, so its tab is index 3, labelled with the configured number
        // 10111.
        assertEquals("10111", tabs.binding.tabLayout.getTabAt(3).getText().toString());
        // The tab also has a custom view whose text1 label must carry the number and be shown, not
        // just the tab's own text.
        TextView label = tabs.binding.tabLayout.getTabAt(3).getCustomView().findViewById(android.R.id.text1);
        assertEquals("10111", label.getText().toString());
        assertTrue(label.isShown());
        tabs.binding.viewPager.setCurrentItem(3);
        // Idling the main looper lets the page change run, so the emergency fragment reaches the
        // resumed state.
        ShadowLooper.idleMainLooper();
        assertTrue(tabs.pagerAdapter.getItem(3) instanceof PlainDialpadFragment);
        assertTrue(tabs.pagerAdapter.getItem(3).isResumed());
    }

    // C8 chatbots tab: the operator's chatbot directory (without categories); tapping a bot opens its details
    @Test
    public void chatbotsTabListsDirectory() {
        SignedInUser.start();
        pages("Recents", "Contacts", "Dialler", "Chatbots");
        // The last argument, null, gives the bot no category, so the list is flat, with no
        // headers.
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", null);
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", null);
        InAppTabFragment tabs = InAppActivityTest.open(new Intent().putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATBOTS", true));
        assertEquals("Chatbots", InAppActivityTest.selected(tabs));
        // The directory comes through the engine, so settle runs before the list is read.
        SignedInUser.settle();
        RecyclerView list = ((ChatbotListFragment) tabs.pagerAdapter.getItem(3)).list;
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Weather Bot", "Pizza Palace")));
        row(list, "Pizza Palace").performClick();
        Intent details = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatbotDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is told which bot to show by its SIP URI in the infoUriExtra extra.
        assertEquals("sip:pizza@bots.example.org", details.getStringExtra("infoUriExtra"));
    }

    // C8/D17 chatbots tab by category: the first category's bots under its header, the other categories as rows under
    // theirs; tapping a category opens the directory screen with that category's bots
    @Test
    public void chatbotsTabByCategory() {
        SignedInUser.start();
        pages("Recents", "Contacts", "Dialler", "Chatbots");
        // Utilities, added first, becomes the first category and shows its bot; Food, with two
        // bots, appears only as a category row under "Other chatbots".
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example.org", "Forecasts", "Utilities");
        RcsStandIn.addChatbotForTest("Pizza Palace", "sip:pizza@bots.example.org", "Order pizza", "Food");
        RcsStandIn.addChatbotForTest("Burger Barn", "sip:burger@bots.example.org", "Order burgers", "Food");
        InAppTabFragment tabs = InAppActivityTest.open(new Intent().putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATBOTS", true));
        SignedInUser.settle();
        RecyclerView list = ((ChatbotListFragment) tabs.pagerAdapter.getItem(3)).list;
        // Exact order: first category header, its bot, the other-categories header, then one row
        // per other category; Pizza Palace and Burger Barn are not listed here.
        assertEquals(Arrays.asList("Utilities", "Weather Bot", "Other chatbots", "Food"), texts(list));
        row(list, "Food").performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is fed to a real ChatBotDirectoryActivity so the test can see which
        // bots that screen lists.
        ChatBotDirectoryActivity food = Robolectric.buildActivity(ChatBotDirectoryActivity.class, next).setup().get();
        SignedInUser.settle();
        // Texts are gathered from the whole window, since this screen's list is not reached
        // through a field.
        List<String> shown = ChatActivityTest.texts(food.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Pizza Palace", "Burger Barn")));
        // Weather Bot is in Utilities, so a screen opened for Food must leave it out.
        assertFalse(shown.toString(), shown.contains("Weather Bot"));
    }

    // C15 default-app banner: when the operator asks for it, the banner opens the default-apps settings
    @Test
    public void defaultAppBannerOpensSettings() {
        SignedInUser.start();
        // A value of 1 asks for the default-messaging banner at start; clearCaches makes the
        // profile be read again.
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("show_default_messaging_query_in_start", 1);
        ProfileUtils.clearCaches();
        InAppActivity activity = (InAppActivity) InAppActivityTest.open(new Intent()).requireActivity();
        View banner = activity.findViewById(R.id.menu_card_text);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS",
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    // C16 delete conversation: the row's delete, once confirmed, removes the conversation from the list
    @Test
    public void deleteConversationFromList() throws Exception {
        SignedInUser.start();
        pages("Recents", "Messages", "Contacts", "Dialler");
        RcsStandIn.receiveMessageForTest("+27821110001", "Lunch at noon?");
        RcsStandIn.receiveMessageForTest("+27829990003", "Who is this?");
        InAppTabFragment tabs = InAppActivityTest.open(new Intent().putExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS", true));
        RecyclerView list = ((RecyclerFragment) tabs.pagerAdapter.getItem(1)).recyclerView;
        // Lays the list out so row can find Anna's conversation.
        texts(list);
        // ContextMenuBuilder is a hidden platform class, so it is built by reflection; it gives
        // the row a real ContextMenu to fill through createContextMenu.
        Menu menu = (Menu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(tabs.requireActivity());
        row(list, "Anna Smith").createContextMenu((ContextMenu) menu);
        // Runs the item with id 3 that the row put in the menu; its dialog appears only once the
        // main looper idles.
        menu.performIdentifierAction(3, 0);
        ShadowLooper.idleMainLooper();
        // Confirming the dialog's positive button performs the deletion, and settle waits for the
        // engine to finish it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.settle();
        // One conversation is left, the stranger's.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("Anna Smith"));
    }

    // C13 log-row popup: a saved contact's call offers "view contact"; "copy number" puts the row's number on the
    // clipboard; "call" brings the number to the dialler
    @Test
    public void callLogRowPopupCalls() {
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        RecyclerView list = ((CallLogFragment) tabs.pagerAdapter.getItem(0)).recyclerView;
        texts(list);
        // A long press on a call log row opens a popup menu, which ShadowPopupMenu exposes.
        row(list, "Anna Smith").performLongClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // Anna is a saved contact, so "view contact" is visible and "add contact" hidden.
        assertTrue(menu.findItem(R.id.action_view_contact).isVisible());
        assertFalse(menu.findItem(R.id.action_add_contact).isVisible());
        // "Copy number" is found by its title, since the test uses no id for it.
        for (int i = 0; i < menu.size(); i++) {
            if ("Copy number".contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clipboard holds the stored +27821110001, not the spaced form shown in the list.
        assertEquals("+27821110001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu.performIdentifierAction(R.id.action_call, 0);
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // "Call" does not dial here: it starts the dial-call action with the number in the number
        // extra.
        assertEquals("za.co.rain.raintalk.ACTION_DIAL_CALL", dial.getAction());
        assertEquals("+27821110001", dial.getStringExtra("number"));
    }

    // C13 the popup's "select" deletes that call from the call log, not another row
    @Test
    public void callLogRowPopupDeletesThatCall() {
        // A third call, outgoing to Ben at NOW, added after setUp's two calls so the log holds
        // three rows before the deletion.
        DeviceProviders.addCall("+27821110002", "Ben Jones", CallLog.Calls.OUTGOING_TYPE, NOW, "1");
        SignedInUser.start();
        InAppTabFragment tabs = InAppActivityTest.open(new Intent());
        RecyclerView list = ((CallLogFragment) tabs.pagerAdapter.getItem(0)).recyclerView;
        texts(list);
        row(list, "Ben Jones").performLongClick();
        // Runs "select" on Ben's row popup; the check below proves it deleted exactly that call.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_select, 0);
        List<String> left = new ArrayList<>();
        // Reads the numbers straight from the call log provider rather than from the list, so the
        // check sees what was actually deleted.
        try (Cursor calls = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER}, null, null, null)) {
            while (calls.moveToNext()) {
                left.add(calls.getString(0));
            }
        }
        // Only Ben's call is gone; Anna's and the stranger's remain.
        assertEquals(Arrays.asList("+27821110001", "+27829990003"), left);
    }
}
