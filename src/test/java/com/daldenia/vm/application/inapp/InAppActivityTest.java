package com.daldenia.vm.application.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.engine.CallManager;
import app.inapp.DialpadFragment;
import app.inapp.InAppTabFragment;
import app.setup2.DialpadButton;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.chatbot.ChatbotSearchActivity;
import com.daldenia.vm.application.utils.Dialpad;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The main screen (area C of jobs.md): its tabs, the dialler, the dial intents and the missed-calls entry. */
@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {
    @Before
    public void licensed() {
        // Firebase sessions fail to bind their service under Robolectric; Crashlytics would exit the JVM on that.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.out.println("uncaught in " + t + ": " + e));
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
    }

    static InAppTabFragment open(Intent intent) {
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (InAppTabFragment) activity.getContentFragment();
    }

    static String selected(InAppTabFragment tabs) {
        return tabs.pagerAdapter.getTabName(tabs.binding.tabLayout.getSelectedTabPosition());
    }

    // C1 main tabbed screen: the default profile's tabs, one tab per page, Recents first
    @Test
    public void opensDefaultTabs() {
        InAppTabFragment tabs = open(new Intent());
        assertEquals(Arrays.asList("Recents", "Contacts", "Dialler"), tabs.pagerAdapter.tabNames);
        assertEquals(3, tabs.binding.tabLayout.getTabCount());
        assertEquals("Recents", selected(tabs));
        assertEquals(tabs.getString(R.string.app_name),
                ((InAppActivity) tabs.requireActivity()).binding.appBarBinding.titleView.getText().toString());
        // the tabs and their page lie below the app bar, each with room on the screen
        int[] bar = new int[2];
        int[] tabRow = new int[2];
        tabs.requireActivity().findViewById(R.id.pop_toolbar).getLocationInWindow(bar);
        tabs.binding.tabLayout.getLocationInWindow(tabRow);
        assertTrue(tabRow[1] >= bar[1] + tabs.requireActivity().findViewById(R.id.pop_toolbar).getHeight());
        assertTrue(tabs.binding.tabLayout.getHeight() > 0 && tabs.binding.viewPager.getHeight() > 0);
    }

    /** Taps the dialpad keys that show the digits; "+" is the long press of 0. */
    static void press(Dialpad dialpad, String keys) {
        for (char c : keys.toCharArray()) {
            DialpadButton key = key(dialpad, c == '+' ? "0" : String.valueOf(c));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            if (c == '+') {
                key.performLongClick();
            }
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static DialpadButton key(View view, String digit) {
        if (view instanceof DialpadButton && ((DialpadButton) view).getText().equals(digit) && view.isShown()) {
            return (DialpadButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DialpadButton key = key(((ViewGroup) view).getChildAt(i), digit);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    // C6 dialler tab: typed digits make the number, the contacts filter opens as you type, the call key dials it
    @Test
    public void diallerKeysTypeNumber() {
        InAppTabFragment tabs = open(new Intent());
        tabs.binding.viewPager.setCurrentItem(2);
        DialpadFragment dialler = (DialpadFragment) tabs.pagerAdapter.getItem(2);
        press(dialler.dialpad, "082");
        assertEquals("082", dialler.dialpad.getText());
        assertTrue(dialler.getChildFragmentManager().findFragmentByTag("DialpadContacts").isAdded());
        // the call key (the fragment's first button) takes the number off the pad to place the call
        dialler.backspaceButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", dialler.dialpad.getText());
        // with no registered client the number goes to the phone's own dialler
        Intent dial = Shadows.shadowOf(tabs.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:082", dial.getDataString());
    }

    // C6 own number: dialling the user's own number places no call
    @Test
    public void diallerIgnoresOwnNumber() {
        SignedInUser.start();
        InAppTabFragment tabs = open(new Intent());
        tabs.binding.viewPager.setCurrentItem(2);
        DialpadFragment dialler = (DialpadFragment) tabs.pagerAdapter.getItem(2);
        press(dialler.dialpad, SignedInUser.OWN_NUMBER);
        assertEquals(SignedInUser.OWN_NUMBER, dialler.dialpad.getText());
        dialler.backspaceButton.performClick();
        SignedInUser.settle();
        assertEquals("", dialler.dialpad.getText());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(CallManager.isNumberInCall(SignedInUser.OWN_NUMBER));
    }

    // C9, C10, C11, D17 searches: the app bar's search opens the search of the selected tab; the dialler has none
    @Test
    public void searchOpensFromItsTab() {
        SignedInUser.start();
        InAppTabsTest.pages("Recents", "Messages", "Contacts", "Dialler", "Chatbots");
        InAppTabFragment tabs = open(new Intent());
        Activity activity = tabs.requireActivity();
        Class<?>[] searches = {InAppRecentSearchActivity.class, InAppMessageSearchActivity.class,
                InAppContactSearchActivity.class, null, ChatbotSearchActivity.class};
        for (int tab = 0; tab < searches.length; tab++) {
            tabs.binding.tabLayout.getTabAt(tab).view.performClick();
            ShadowLooper.idleMainLooper();
            View search = activity.findViewById(R.id.inapp_menu_search);
            if (searches[tab] == null) {
                assertTrue(search == null || !search.isShown());
                continue;
            }
            search.performClick();
            assertEquals(searches[tab].getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // C14 dial intent: the dialler opens with the number filled in
    @Test
    public void dialIntentPrefillsDialler() {
        InAppTabFragment tabs = open(new Intent("za.co.rain.raintalk.ACTION_DIAL_CALL").putExtra("number", "+27821110002"));
        assertEquals("Dialler", selected(tabs));
        assertEquals("+27821110002", ((DialpadFragment) tabs.pagerAdapter.getItem(2)).dialpad.getText());
    }

    // C17 missed-calls entry: the notification's intent brings the open screen to Recents
    @Test
    public void missedCallsOpenRecents() {
        InAppTabFragment tabs = open(new Intent("za.co.rain.raintalk.ACTION_DIAL_CALL").putExtra("number", "+27821110002"));
        ((InAppActivity) tabs.requireActivity()).onNewIntent(
                new Intent().putExtra("za.co.rain.raintalk.EXTRA_FROM_MISSED_CALLS_NOTIFICATION", true));
        ShadowLooper.idleMainLooper();
        assertEquals("Recents", selected(tabs));
    }
}
