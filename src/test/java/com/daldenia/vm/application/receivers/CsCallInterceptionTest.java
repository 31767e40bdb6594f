package com.daldenia.vm.application.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.engine.CallManager;
import app.rcs.ApplicationSettings;

import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.alerts.InterceptAlertActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCallRedirectionService.RedirectionResult.RedirectionResultType;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowCallRedirectionService;

/** Native (CS) calls the phone places: the outgoing-call broadcast, call redirection, the secret log code. */
@RunWith(RobolectricTestRunner.class)
public class CsCallInterceptionTest {
    /**
     * The number returned after the broadcast; it is written only by the final receiver below.
     */
    private Application app;
    private String result;

    @Before
    public void signIn() {
        SignedInUser.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The platform's NEW_OUTGOING_CALL for number; returns the number the phone goes on to dial (null: dropped). */
    private String dialNatively(String number) {
        // Reset first, so a previous call's value never leaks into this result.
        result = null;
        // Ordered broadcast starting with the number as its result data. The final receiver runs
        // after the app's receivers, and null result data means the call was dropped.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
                null, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        result = getResultData();
                    }
                }, null, Activity.RESULT_OK, number, null);
        // Delivers the broadcast before the result is read.
        ShadowLooper.idleMainLooper();
        return result;
    }

    // E13 outgoing CS call intercepted: with interception on, the native call is dropped and the user is asked
    @Test
    public void nativeCallIsTakenOverAndTheUserAsked() {
        // Interception is on by default here, so the call is dropped.
        assertNull(dialNatively("+358405550021"));
        Intent ask = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(InterceptAlertActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("+358405550021", ask.getStringExtra("EXTRA_MSISDN"));
        // Interception off: the phone dials as usual.
        ApplicationSettings.putStringSetting("NATIVE_CALL_INTERCEPTION", ApplicationSettings.interceptDisabled);
        // A different number, so the passed-through result can't be mistaken for the first call's.
        assertEquals("+358405550022", dialNatively("+358405550022"));
    }

    // E14 call redirection: VoIP-only interception places the call as an IP call and cancels the native one;
    // a second native call while the IP call goes on is let through
    @Test
    public void redirectionPlacesIpCallThenLetsSecondCallThrough() {
        ApplicationSettings.putStringSetting("NATIVE_CALL_INTERCEPTION", ApplicationSettings.interceptVoipOnly);
        CsCallRedirector redirector = Robolectric.setupService(CsCallRedirector.class);
        // No phone account handle is given, and an interactive response is allowed.
        Shadows.shadowOf(redirector).placeCall(Uri.parse("tel:+358405550023"), null, true);
        SignedInUser.settle();
        assertEquals(RedirectionResultType.CANCEL_CALL,
                Shadows.shadowOf(redirector).getRedirectionResult().get().getRedirectionResultType());
        assertEquals("+358405550023", CallManager.getActiveCall().getMsisdn());
        // Clears the recorded redirection state, so the result read below belongs to the second
        // service.
        ShadowCallRedirectionService.reset();
        CsCallRedirector second = Robolectric.setupService(CsCallRedirector.class);
        Shadows.shadowOf(second).placeCall(Uri.parse("tel:+358405550024"), null, true);
        SignedInUser.settle();
        assertEquals(RedirectionResultType.PLACE_CALL_UNMODIFIED,
                Shadows.shadowOf(second).getRedirectionResult().get().getRedirectionResultType());
        // The second call went native; only the first IP call exists.
        assertEquals(1, CallManager.getCallCount());
    }
}
