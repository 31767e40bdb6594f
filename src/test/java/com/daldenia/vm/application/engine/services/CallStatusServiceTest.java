package com.daldenia.vm.application.engine.services;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import com.daldenia.vm.application.SignedInUser;
import app.engine.CallManager;

import com.daldenia.rcssdk.RcsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The call notification. */
@RunWith(RobolectricTestRunner.class)
public class CallStatusServiceTest {

    // E9 ringing notification; its Decline rejects the call
    @Test
    public void ringingNotificationDeclines() {
        SignedInUser.start();
        RcsStandIn.receiveCallForTest("+358405550003", false);
        SignedInUser.settle();
        // The test takes the service intent the app itself started for the call rather than
        // building one.
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        CallStatusService service = Robolectric.buildService(CallStatusService.class, start).create().startCommand(0, 1).get();
        Notification ringing = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("Decline", ringing.actions[0].title.toString());
        // The shadow PendingIntent yields the intent a tap would deliver, which is passed straight
        // to the same service with start id 2.
        Intent decline = Shadows.shadowOf(ringing.actions[0].actionIntent).getSavedIntent();
        service.onStartCommand(decline, 0, 2);
        SignedInUser.settle();
        assertEquals(0, CallManager.getCallCount());
    }
}
