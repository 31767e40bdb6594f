package com.daldenia.vm.application.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.inapp.BaseSearchActivity;

import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The message and recents searches of the main screen (area C of jobs.md), over the user's calls and chats. */
@RunWith(RobolectricTestRunner.class)
public class InAppSearchTest {
    @Before
    public void setUp() {
        // Every test searches the same two contacts and two calls.
        InAppTabsTest.userData();
        SignedInUser.start();
    }

    /**
     * Sets the query without submitting it, settles so the results load, and returns the results
     * list, whose id is radio_group.
     */
    static RecyclerView type(BaseSearchActivity search, String text) {
        ((SearchView) search.findViewById(R.id.base_search_search_view)).setQuery(text, false);
        SignedInUser.settle();
        return search.findViewById(R.id.radio_group);
    }

    // C9 contact search: the contacts narrow to those whose name or number holds the text; a row shows the
    // name once and the number as its detail; a result opens its card
    @Test
    public void contactSearchOpensCard() {
        BaseSearchActivity search = Robolectric.buildActivity(InAppContactSearchActivity.class).setup().get();
        RecyclerView list = type(search, "ben");
        // "ben" finds "Ben Jones", so the match ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(InAppTabsTest.texts(list).contains("Ben Jones"));
        list = type(search, "1110002");
        // A match on digits in the middle of the number: the row shows the name once and the
        // stored number as its detail.
        assertEquals(Arrays.asList("Ben Jones", "+27821110002"), InAppTabsTest.texts(list));
        InAppTabsTest.row(list, "Ben Jones").performClick();
        Intent card = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(InAppContactCardActivity.class.getName(), card.getComponent().getClassName());
    }

    // C10 message search: the conversations narrow to those whose contact or messages hold the text
    @Test
    public void messageSearchFilters() {
        RcsStandIn.receiveMessageForTest("+27821110001", "Lunch at noon?");
        RcsStandIn.receiveMessageForTest("+27821110002", "Call me later");
        BaseSearchActivity search = Robolectric.buildActivity(InAppMessageSearchActivity.class).setup().get();
        // An empty query lists every conversation, one per sender here.
        assertEquals(2, type(search, "").getAdapter().getItemCount());
        // "lunch" matches "Lunch at noon?" whatever the case; the row shows the sender's contact
        // name.
        RecyclerView list = type(search, "lunch");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(InAppTabsTest.texts(list).contains("Anna Smith"));
    }

    // C11 recents search: the call log narrows to the calls whose name or number holds the text; an empty search clears it
    @Test
    public void recentSearchFilters() {
        BaseSearchActivity search = Robolectric.buildActivity(InAppRecentSearchActivity.class).setup().get();
        RecyclerView list = type(search, "anna");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(InAppTabsTest.texts(list).contains("Anna Smith"));
        // Digits from the middle of the stranger's number "+27829990003" find that call.
        assertEquals(1, type(search, "9990003").getAdapter().getItemCount());
        // Here an empty query shows no rows, unlike the message search.
        assertEquals(0, type(search, "").getAdapter().getItemCount());
    }
}
