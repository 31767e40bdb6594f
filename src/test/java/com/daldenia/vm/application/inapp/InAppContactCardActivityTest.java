package com.daldenia.vm.application.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.contacthandling.ContactArgs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The contact card and the contact search of the main screen (area C of jobs.md). */
@RunWith(RobolectricTestRunner.class)
public class InAppContactCardActivityTest {
    @Before
    public void licensed() {
        // Firebase sessions fail to bind their service under Robolectric; Crashlytics would exit the JVM on that.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        // Epoch seconds a year ahead: now plus 365 * 86400 = 31,536,000 seconds.
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
    }

    /**
     * Intent for the card with the contact as a parcelable under the contact extra; the third
     * ContactArgs field is left null.
     */
    static Intent card(String msisdn, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), InAppContactCardActivity.class)
                .putExtra("za.co.rain.raintalk.CONTACT_EXTRA", new ContactArgs(msisdn, name, null));
    }

    // C12 contact card: a number from the log shows its card headed by the number as the user writes it
    @Test
    public void cardShowsNumber() {
        Activity activity = Robolectric.buildActivity(InAppContactCardActivity.class, card("+27821110001", null)).setup().get();
        ShadowLooper.idleMainLooper();
        // Shown grouped as "+27 82 111 0001", not in the raw form "+27821110001" the card was
        // given.
        assertEquals("+27 82 111 0001", ((TextView) activity.findViewById(R.id.contactName)).getText().toString());
    }

    // C12 contact card: a saved contact's numbers and call history show, with the contact button on the screen
    @Test
    public void cardShowsNumbersAndCallHistory() {
        // The contacts and call log are put in place before the card is built and loads them.
        InAppTabsTest.userData();
        SignedInUser.start();
        Activity activity = Robolectric.buildActivity(InAppContactCardActivity.class, card("+27821110001", "Anna Smith")).setup().get();
        SignedInUser.settle();
        RecyclerView numbers = activity.findViewById(R.id.list);
        RecyclerView calls = activity.findViewById(R.id.contactRecentCalls);
        assertEquals(1, numbers.getAdapter().getItemCount());
        // A positive height shows the numbers list is laid out on the screen, not only filled.
        assertTrue(numbers.getHeight() > 0 && activity.findViewById(R.id.callhistoryLabel).isShown());
        assertEquals(1, calls.getAdapter().getItemCount());
        // One child shows the single call is laid out as a row, not only held by the adapter.
        assertTrue(calls.getChildCount() == 1 && calls.isShown());
        Rect screen = new Rect();
        // getGlobalVisibleRect returns false when no part of the button is on screen; the height
        // check rules out an empty rect.
        assertTrue(activity.findViewById(R.id.callButton).getGlobalVisibleRect(screen) && screen.height() > 0);
    }

    // C12 the card needs a number or a contact: without either it closes
    @Test
    public void cardWithoutNumberCloses() {
        // An empty number closes the card even though a name is given.
        Activity activity = Robolectric.buildActivity(InAppContactCardActivity.class, card("", "Anna")).setup().get();
        assertTrue(activity.isFinishing());
    }

    // C9 contact search: opens with the search field, back closes it
    @Test
    public void contactSearchBackCloses() {
        InAppContactSearchActivity activity = Robolectric.buildActivity(InAppContactSearchActivity.class).setup().get();
        // An empty query is sent first, so the search is live when back is pressed.
        activity.onQueryChanged("");
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
