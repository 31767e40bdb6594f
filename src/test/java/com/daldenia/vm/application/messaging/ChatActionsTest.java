/*
 * Robolectric tests that act on an open chat the way a user would: context-menu actions on a
 * message (delete, details, forward), tapping a rich card's suggestion chip, an sms: deep link,
 * choosing a SIM, calling, unblocking and the prompt shown when no app can display a location.
 * Each test seeds data through RcsStandIn and opens the chat with the shared helpers of
 * ChatActivityTest. It then finds views by their visible text and pumps the main looper with
 * settle or frames before it checks what is shown or what the conversation stored. The public
 * helpers withText, row, frames and confirm walk the view tree and drive dialogs, so other tests
 * can call them too.
 */
package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActivityTest.PEER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.RCS_USER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.conversationWith;
import static com.daldenia.vm.application.messaging.ChatActivityTest.openChat;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static com.daldenia.vm.application.messaging.ChatActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.DeviceProviders;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.sendto.SendToActivity;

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
import org.robolectric.shadows.ShadowDialog;

/** Area D: what the user does with the messages of an open chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    /**
     * Sender of the rich card in suggestionChipRepliesToBot; conversationWith looks its
     * conversation up by this same string, as it does for phone numbers.
     */
    private static final String BOT = "sip:pizza@bots.example.org";
    /** Feature bits of a peer with RCS chat and file transfer. */
    public static final int RCS_PEER = RCS_USER;

    @Before
    public void setUp() throws Exception {
        // The same signed-in state that ChatActivityTest uses, so conversationWith and openChat
        // work here too.
        ChatActivityTest.signIn();
        // PEER gets the RCS_USER feature bits before any chat with it is opened.
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        // A message from a second number, so each test runs with more than one conversation
        // stored.
        RcsStandIn.receiveMessageForTest("+27821110009", "Other chat");
    }

    /** The visible view showing exactly this text, or null. */
    public static View withText(View view, String text) {
        // An invisible or gone view hides its whole subtree, so the search stops there even if a
        // child's text would match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of the CharSequence, so styled text matches too,
        // but only the whole text and not a substring of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, and the first match wins: if two rows show the same text,
        // the one earlier in the tree is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    public static View row(View view) {
        // Climbs until the parent is a RecyclerView, so the result is the item view the adapter
        // bound. A view outside any RecyclerView climbs to the window root, whose parent is not a
        // View, and the cast throws ClassCastException.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Long-presses the message and picks the context menu item with the given id. */
    private static void contextAction(ChatActivity chat, String message, int itemId) throws Exception {
        // The long click goes to the whole row rather than to the matching text view; if no
        // visible view has the text, row gets null and throws.
        row(withText(chat.getWindow().getDecorView(), message)).performLongClick();
        // The context menu is read as the latest dialog, a platform AlertDialog whose list adapter
        // holds MenuItems.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView list = ((android.app.AlertDialog) menu).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with a matching id is clicked, not only the first; an id that matches
            // nothing clicks nothing, and the test then fails on its own asserts.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        settle();
    }

    /** Lets the views lay out what changed (the choreographer's frames). */
    public static void frames() throws Exception {
        // Three rounds that each advance the main looper's clock by 20 ms and then settle, so work
        // posted with a delay, such as layout passes, also gets to run.
        for (int i = 0; i < 3; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            settle();
        }
    }

    /** Presses the positive button of the dialog on top. */
    public static void confirm() throws Exception {
        // The dialog on top may be the platform AlertDialog or the AppCompat one; both expose the
        // positive button through getButton, so the cast follows the type. Any other kind of
        // Dialog fails the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        settle();
    }

    /**
     * Collects again on every call, so an assert made after a change sees the current screen.
     */
    private static List<String> shown(ChatActivity chat) {
        return texts(chat.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        // D13 message actions: delete, after confirming
        RcsStandIn.receiveMessageForTest(PEER, "Hello there");
        RcsStandIn.receiveMessageForTest(PEER, "Are you coming?");
        RcsStandIn.receiveMessageForTest(PEER, "Bring snacks");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        // The message stays listed until confirm presses the positive button of the dialog this
        // action opens.
        contextAction(chat, "Are you coming?", 2);
        confirm();
        // Lets the list lay itself out again after the row is removed.
        frames();
        assertFalse(shown(chat).toString(), shown(chat).contains("Are you coming?"));
        // The messages on either side are still shown, so only the chosen one was deleted.
        assertTrue(shown(chat).contains("Hello there") && shown(chat).contains("Bring snacks"));
    }

    @Test
    public void detailsListTheMessage() throws Exception {
        // D13 message actions: details dialog; the sender, a number nobody saved, is shown by its number
        RcsStandIn.receiveMessageForTest(PEER, "Hello there");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        contextAction(chat, "Hello there", 8);
        frames();
        // The texts are read from the details dialog's own window, not from the chat's window.
        List<String> details = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(details.toString(), details.contains(chat.getString(R.string.message_info_received)));
        // PEER, stored as +27821110001, is expected with spaces between digit groups, since no
        // contact name exists for it.
        assertTrue(details.toString(), details.contains("+27 82 111 0001"));
    }

    @Test
    public void forwardOpensSendTo() throws Exception {
        // D13 message actions: forward
        long id = RcsStandIn.receiveMessageForTest(PEER, "Pass this on");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        contextAction(chat, "Pass this on", 5);
        // Forward starts SendToActivity with the id that receiveMessageForTest returned. The
        // default of -1 makes a missing extra fail the assert.
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(SendToActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("forwardToMessageId", -1));
    }

    @Test
    public void suggestionChipRepliesToBot() throws Exception {
        // D14 rich card with suggestion chips: a tap on a reply sends it to the bot
        RcsStandIn.receiveRichCardForTest(BOT, "Large pizza", "Cheese and tomato", null, Arrays.asList("Order", "Menu"));
        ChatActivity chat = openChat(conversationWith(BOT).getDatabaseId());
        frames();
        assertTrue(shown(chat).contains("Cheese and tomato"));
        // The count is taken from a fresh dataset before the tap, so the assert below sees exactly
        // one new message from the chip.
        int before = conversationWith(BOT).createDataset().getCount();
        View chip = withText(chat.getWindow().getDecorView(), "Order");
        // The message of a failed assert lists everything on screen.
        assertNotNull(shown(chat).toString(), chip);
        chip.performClick();
        settle();
        assertEquals(before + 1, conversationWith(BOT).createDataset().getCount());
    }

    @Test
    public void smsLinkOpensChatAndSendsBody() throws Exception {
        // D15 deep link sms:<number>&body=...
        RcsStandIn.setCapabilitiesForTest("+27821110005", RCS_USER);
        RcsStandIn.receiveMessageForTest("+27821110005", "Where shall we eat?");
        // The body follows the number after '&' in the URI's scheme-specific part.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:+27821110005&body=Table for two"));
        link.setClass(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // Built straight from the link instead of through openChat, so the activity has to find
        // the conversation from the number alone.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, link).setup().get();
        frames();
        assertTrue(shown(chat).contains("Where shall we eat?"));
        // The body waits for the user's confirmation.
        assertEquals(1, conversationWith("+27821110005").createDataset().getCount());
        assertFalse(shown(chat).toString(), shown(chat).contains("Table for two"));
        confirm();
        frames();
        assertTrue(shown(chat).toString(), shown(chat).contains("Table for two"));
        // The chat's fragment ends up on the stored conversation for the number in the link.
        assertEquals(conversationWith("+27821110005").getDatabaseId(), chat.conversationFragment.getConversationId());
    }

    @Test
    public void simBadgeChoosesSimForConversation() throws Exception {
        // D24 per-conversation SIM choice
        android.telephony.SubscriptionManager sm = RuntimeEnvironment.getApplication().getSystemService(android.telephony.SubscriptionManager.class);
        // Two active subscriptions: id 1 in slot 0 and id 2 in slot 1.
        Shadows.shadowOf(sm).setActiveSubscriptionInfos(
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        int id = conversationWith(PEER).getDatabaseId();
        ChatActivity chat = openChat(id);
        View badge = chat.findViewById(R.id.sim_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the item at index 1; the setting is expected to hold subscription id 2, not the
        // index.
        Shadows.shadowOf(dialog).clickOnItem(1);
        settle();
        // The key carries the conversation's database id, and -1 is returned when nothing was
        // saved.
        assertEquals(2, app.rcs.ApplicationSettings.getIntSetting(-1, "subscriptionForConversation_" + id));
    }

    @Test
    public void callMenuCallsThePeer() throws Exception {
        // D25 call from the chat
        DeviceProviders.install();
        DeviceProviders.addContact("Thandi Mokoena", PEER);
        // A second contact with another number; the assert checks that the call went to PEER and
        // not to it.
        DeviceProviders.addContact("Sipho Dlamini", "+27821110002");
        // One more feature bit beyond RCS_USER; with it the call menu item is expected to be
        // enabled.
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER | 0x1000);
        RcsStandIn.receiveMessageForTest(PEER, "Call me");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        assertTrue(Shadows.shadowOf(chat).getOptionsMenu().findItem(R.id.chat_menu_call).isEnabled());
        Shadows.shadowOf(chat).clickMenuItem(R.id.chat_menu_call);
        settle();
        // Also waits for SignedInUser's pending work before the active call is read.
        SignedInUser.settle();
        assertEquals(PEER, app.engine.CallManager.getActiveCall().getMsisdn());
    }

    @Test
    public void blockedChatShowsUnblockBanner() throws Exception {
        // D26 unblock banner
        RcsStandIn.receiveMessageForTest(PEER, "Spam");
        // Blocked before the chat opens, so the banner is there from the start.
        conversationWith(PEER).setBlocked(true);
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_update_settings_button).getVisibility());
        chat.findViewById(R.id.chat_update_settings_button).performClick();
        settle();
        // The banner button opens a dialog, and only its positive button unblocks.
        confirm();
        assertFalse(conversationWith(PEER).isBlocked());
    }

    @Test
    public void locationWithoutMapAppOffersMaps() throws Exception {
        // D28 install Google Maps prompt when no app shows the location
        RcsStandIn.receiveMessageForTest(PEER, "Where are you?");
        conversationWith(PEER).sendLocationAsIm("Main Street 1", -33.9, 18.4, 0.0, 0);
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        // With checkActivities on, starting an intent that no activity resolves throws, which is
        // how the tap finds no map app. It is switched off again right after the tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecyclerView list = chat.conversationFragment.recyclerView;
        // The sent location is the newest item, at the last adapter position.
        int last = chat.conversationFragment.adapter.getItemCount() - 1;
        ((app.chat.ChatMessageVHBase) list.findViewHolderForAdapterPosition(last)).getClickableView().performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(chat.getString(R.string.message_no_map_app), Shadows.shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm();
        Intent next = null;
        // Drains every started activity and keeps the last one, which is the one opened by the
        // prompt's positive button.
        for (Intent i; (i = Shadows.shadowOf(chat).getNextStartedActivity()) != null; ) {
            next = i;
        }
        // The market link travels inside EXTRA_INTENT of that last started activity.
        Intent view = next.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.google.android.apps.maps", view.getDataString());
    }
}
