package com.daldenia.vm.application.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.inapp.DialpadFragment;
import app.inapp.InAppTabFragment;
import com.daldenia.rcssdk.ShadowRcsEngine;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    }

    // C6 dialler tab: typed digits make the number, the contacts filter opens as you type, the call key dials it
    @Test
    public void diallerKeysTypeNumber() {
        InAppTabFragment tabs = open(new Intent());
        tabs.binding.viewPager.setCurrentItem(2);
        DialpadFragment dialler = (DialpadFragment) tabs.pagerAdapter.getItem(2);
        // what a key press types (the dialpad layout has no digit keys yet)
        dialler.dialpad.insertText("0");
        dialler.dialpad.insertText("8");
        dialler.dialpad.insertText("2");
        ShadowLooper.idleMainLooper();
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
