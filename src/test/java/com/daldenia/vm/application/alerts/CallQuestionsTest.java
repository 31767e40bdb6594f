package com.daldenia.vm.application.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import app.engine.CallManager;
import app.rcs.ApplicationSettings;

import com.daldenia.vm.application.LaunchActivityInapp;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The questions the call interception asks: grant permissions, call through the app. */
@RunWith(RobolectricTestRunner.class)
public class CallQuestionsTest {

    private static AlertDialog shown() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // E15 grant-permissions prompt: Start opens the app; Cancel with "don't ask again" ticked keeps the choice
    @Test
    public void grantPromptStartsAppOrIsSilenced() {
        GrantPermissionsActivity first = Robolectric.buildActivity(GrantPermissionsActivity.class).setup().get();
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LaunchActivityInapp.class.getName(),
                Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        GrantPermissionsActivity second = Robolectric.buildActivity(GrantPermissionsActivity.class).setup().get();
        ((CheckBox) shown().findViewById(R.id.app_disable_checkbox)).setChecked(true);
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ApplicationSettings.getBooleanSetting("ignoreNextGrantPermissionDialogALWAYS", false));
        assertTrue(second.isFinishing());
    }

    // E16 intercept question: Yes places the intercepted number as an IP call
    @Test
    public void interceptYesPlacesIpCall() {
        SignedInUser.start();
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), InterceptAlertActivity.class)
                .putExtra("EXTRA_MSISDN", "+358405550031");
        InterceptAlertActivity activity = Robolectric.buildActivity(InterceptAlertActivity.class, ask).setup().get();
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.settle();
        assertEquals("+358405550031", CallManager.getActiveCall().getMsisdn());
        assertTrue(activity.isFinishing());
    }

    // E16 a second intercept question while the first is open asks about, and calls, the new number
    @Test
    public void newQuestionTakesTheNewNumber() {
        SignedInUser.start();
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), InterceptAlertActivity.class)
                .putExtra("EXTRA_MSISDN", "+358405550031");
        Robolectric.buildActivity(InterceptAlertActivity.class, ask).setup()
                .newIntent(new Intent(ask).putExtra("EXTRA_MSISDN", "+358405550032"));
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInUser.settle();
        assertEquals("+358405550032", CallManager.getActiveCall().getMsisdn());
    }

    // E16 harmless mistake: the question opened without a number closes at once, with no call
    @Test
    public void interceptWithoutNumberCloses() {
        InterceptAlertActivity activity = Robolectric.buildActivity(InterceptAlertActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, CallManager.getCallCount());
    }
}
