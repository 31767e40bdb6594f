package com.daldenia.vm.application.ipcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldenia.vm.application.SignedInUser;
import app.engine.CallManager;
import app.media.ConversationIntents;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.engine.services.CallStatusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The call screen: incoming calls, answering, the in-call controls. */
@RunWith(RobolectricTestRunner.class)
public class IpCallActivityTest {

    /** A call comes in; returns the ringing notification of the call status service the engine's event starts. */
    static Notification ringingNotification(String from) {
        // The engine's incoming-call event starts CallStatusService; Robolectric only records that
        // start, so the service is built from the recorded intent and its start command is run by
        // hand to get its foreground notification.
        RcsStandIn.receiveCallForTest(from, false);
        SignedInUser.settle();
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CallStatusService.class.getName(), start.getComponent().getClassName());
        CallStatusService service = Robolectric.buildService(CallStatusService.class, start).create().startCommand(0, 1).get();
        return Shadows.shadowOf(service).getLastForegroundNotification();
    }

    // E3 answer an incoming call (the ringing notification's Answer opens the call screen)
    @Test
    public void incomingCallIsAnsweredFromItsNotification() {
        SignedInUser.start();
        Notification ringing = ringingNotification("+358405550001");
        // Looked up by the incoming call's id, so the same object's state can be checked before
        // and after answering.
        RcsCall call = CallManager.getCall(CallManager.incomingCall.getCallId());
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_RINGING, call.getState());
        // The action at index 1 is Answer; its pending intent's saved intent is what opens the
        // call screen.
        assertEquals("Answer", ringing.actions[1].title.toString());
        Intent answer = Shadows.shadowOf(ringing.actions[1].actionIntent).getSavedIntent();
        IpCallActivity activity = Robolectric.buildActivity(IpCallActivity.class, answer).setup().get();
        SignedInUser.settle();
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_CONNECTED, call.getState());
        assertNotNull(activity.findFragmentByTag("PrimaryFragment"));
    }

    /** Drags the ringing call's button up (direction -1) or down (+1) past its limit, as a finger does. */
    private static void swipe(IpCallActivity activity, int direction) {
        View button = activity.findViewById(R.id.ipcall_primary_button);
        assertTrue(button.isShown());
        long t = SystemClock.uptimeMillis();
        // Down at y 500, then move and up at 500 plus direction times 1000: 1500 for a downward
        // swipe, -500 for an upward one, each step 400 ms apart like a finger.
        float y = 500 + direction * 1000;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 500, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 50, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 50, y, 0));
    }

    // E3 answer / decline on the call screen: a ringing call's button swiped down declines the call, swiped up answers the next
    @Test
    public void ringingCallsAreDeclinedAndAnsweredBySwipes() {
        SignedInUser.start();
        RcsStandIn.receiveCallForTest("+358405550004", false);
        SignedInUser.settle();
        // One intent with no number opens both screens; each one shows the call that is ringing at
        // that moment.
        Intent open = ConversationIntents.createIpCallIntent(RuntimeEnvironment.getApplication(), false);
        IpCallActivity first = Robolectric.buildActivity(IpCallActivity.class, open).setup().get();
        SignedInUser.settle();
        swipe(first, 1);
        SignedInUser.settle();
        // Declining leaves no call at all.
        assertEquals(0, CallManager.getCallCount());
        RcsStandIn.receiveCallForTest("+358405550005", false);
        SignedInUser.settle();
        // Fetched before the second screen opens, so the state check below reads this second call.
        RcsCall call = CallManager.getCall(CallManager.incomingCall.getCallId());
        IpCallActivity second = Robolectric.buildActivity(IpCallActivity.class, open).setup().get();
        SignedInUser.settle();
        swipe(second, -1);
        SignedInUser.settle();
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_CONNECTED, call.getState());
        // The end-call control being shown confirms the screen switched to in-call controls.
        assertTrue(second.findViewById(R.id.end_call).isShown());
    }

    // E2 call screen places the call it is opened for; E4 in-call controls mute, hold, end
    @Test
    public void callScreenDialsAndItsControlsMuteHoldAndEnd() {
        SignedInUser.start();
        // The number goes in msisdn_extra; the screen places the call itself, and the call is
        // connected once settle has run.
        Intent open = ConversationIntents.createIpCallIntent(RuntimeEnvironment.getApplication(), true)
                .putExtra("msisdn_extra", "+358405550002");
        ActivityController<IpCallActivity> controller = Robolectric.buildActivity(IpCallActivity.class, open).setup();
        SignedInUser.settle();
        RcsCall call = CallManager.getActiveCall();
        assertEquals("+358405550002", call.getMsisdn());
        assertEquals(RcsCall.CallState.RCS_CALL_STATE_CONNECTED, call.getState());
        IpCallActivity activity = controller.get();
        InCallControlsTest.tap(activity.findViewById(R.id.mute));
        SignedInUser.settle();
        assertTrue(call.getMute());
        assertTrue(activity.findViewById(R.id.mute).isSelected());
        InCallControlsTest.tap(activity.findViewById(R.id.hold));
        SignedInUser.settle();
        assertTrue(call.isLocallyHeld());
        InCallControlsTest.tap(activity.findViewById(R.id.end_call));
        SignedInUser.settle();
        assertEquals(0, CallManager.getCallCount());
        // Up to two seconds of delayed main-looper work is run, so that ending the call can finish
        // the screen before it is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
