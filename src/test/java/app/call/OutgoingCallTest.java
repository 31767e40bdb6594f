package app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.engine.CallManager;
import app.intents.ConversationIntents;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import androidx.appcompat.app.AppCompatActivity;

/** Placing calls: the dialler's call button, the in-app IP call receiver and its guards. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {

    // E1 place IP call from the dialler
    @Test
    public void dialledNumberBecomesIpCall() {
        SignedInUser.start();
        // The dialler tab's call button hands its number to placeCall (InAppActivity itself is area C).
        AppCompatActivity dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The call's MSISDN must come back as exactly this string, in the same international form.
        ConversationIntents.placeCall(dialler, "+358409876543", null);
        SignedInUser.settle();
        assertEquals(1, CallManager.getCallCount());
        RcsCall call = CallManager.getActiveCall();
        assertEquals("+358409876543", call.getMsisdn());
        // The call must already be connected after one settle, with no further looper time.
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_CONNECTED, call.getState());
        Intent screen = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IpCallActivity.class.getName(), screen.getComponent().getClassName());
    }

    // E1 harmless mistake: the call button with an empty number places no call and opens no screen
    @Test
    public void emptyNumberPlacesNoCall() {
        SignedInUser.start();
        AppCompatActivity dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty number does nothing. No call is counted and no activity is started, so
        // getNextStartedActivity returns null.
        ConversationIntents.placeCall(dialler, "", null);
        SignedInUser.settle();
        assertEquals(0, CallManager.getCallCount());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
