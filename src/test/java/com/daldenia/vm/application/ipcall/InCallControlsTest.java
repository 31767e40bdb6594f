package com.daldenia.vm.application.ipcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.engine.CallManager;
import app.ipcall.IpCallFragment;
import app.ipcall.IpCallProximityFragment;
import app.ipcall.IpCallVideoFragment;
import app.media.ConversationIntents;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.RcsVideo;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The call screen's controls beyond mute, hold and end: conference, video, keypad, proximity, DTMF confirmation, speaker. */
@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest {

    @Before
    public void signIn() {
        // A new process has no route manager yet; an earlier test's one holds that test's audio devices.
        ReflectionHelpers.setStaticField(CallManager.class, "routeManager", null);
        SignedInUser.start();
    }

    /** The engine answers on its own thread; on a busy machine it takes a few rounds. */
    private static void settle() {
        // A fixed count of four rounds rather than a wait until idle: an answer that never comes
        // fails the next assertion instead of hanging the test.
        for (int i = 0; i < 4; i++) {
            SignedInUser.settle();
        }
    }

    /** A tap on a control the user sees. */
    static void tap(View control) {
        // A hidden control can still be clicked in code, so isShown is checked first. performClick
        // returns false when no click listener is attached, so a control without a handler fails
        // too.
        assertTrue(control.isShown());
        assertTrue(control.performClick());
    }

    /** Opens the call screen for a call to number, as the dialler does. */
    private static IpCallActivity call(String number) {
        Intent open = ConversationIntents.createIpCallIntent(RuntimeEnvironment.getApplication(), true)
                .putExtra("msisdn_extra", number);
        // setup() drives the screen to resumed; settle() then gives the engine its rounds to
        // answer before the activity is handed back.
        IpCallActivity activity = Robolectric.buildActivity(IpCallActivity.class, open).setup().get();
        settle();
        return activity;
    }

    // E5 conference management: a second call added (the first is held), both merged, one split out of the list
    @Test
    public void mergedCallsAreListedAndOneIsSplitOut() {
        IpCallActivity activity = call("+358405550051");
        // A second, bare activity is the context handed to placeCall, so the call screen stays the
        // one under test. The fully qualified name is needed because the import already binds
        // ConversationIntents to the app.media class.
        AppCompatActivity dialler = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        app.intents.ConversationIntents.placeCall(dialler, "+358405550052", null);
        settle();
        // The newly placed call is the active one, which leaves the first in the background.
        assertEquals(2, CallManager.getCallCount());
        assertEquals("+358405550052", CallManager.getActiveCall().getMsisdn());
        tap(activity.findViewById(R.id.merge));
        settle();
        assertEquals(1, CallManager.getCallCount());
        assertEquals(RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE, CallManager.getActiveCall().getType());
        tap(activity.findViewById(R.id.manage));
        ListView list = activity.findViewById(R.id.mgmt_list);
        // A ListView builds no child rows until it is laid out; populateItems makes getChildAt
        // return them.
        Shadows.shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // The row shows the number grouped with spaces, while getMsisdn gives it without them. Row
        // 0 holds the second call placed.
        assertEquals("+358 40 5550052", ((TextView) list.getChildAt(0).findViewById(R.id.ip_call_name_view)).getText().toString());
        tap(list.getChildAt(0).findViewById(R.id.ip_call_split_button));
        settle();
        assertEquals(2, CallManager.getCallCount());
        assertEquals("+358405550052", CallManager.getActiveCall().getMsisdn());
        // After the split, the split-out call is active and the remaining one is the locally held
        // background call.
        assertTrue(CallManager.getBackgroundCall().isLocallyHeld());
    }

    // E6 video call: an answered call with video opens the video screen on the speaker; one's own video starts from its
    // button; a tap on one's own preview switches the camera
    @Test
    public void answeredVideoCallShowsVideoScreen() {
        RcsStandIn.receiveCallForTest("+358405550121", true);
        settle();
        Intent answer = ConversationIntents.createIpCallIntent(RuntimeEnvironment.getApplication(), false)
                .setAction("za.co.rain.raintalk.ACTION_ANSWER_CALL");
        IpCallActivity activity = Robolectric.buildActivity(IpCallActivity.class, answer).setup().get();
        settle();
        // Under the tag "ContentFragment" this call must hold an IpCallVideoFragment, or the cast
        // fails.
        IpCallVideoFragment video = (IpCallVideoFragment) activity.findFragment("ContentFragment");
        assertTrue(video.isVisible());
        assertEquals(CallManager.ROUTE_SPEAKER, CallManager.getAudioRoute());
        tap(video.callOverlay.rootView.findViewById(R.id.end_call_button));
        settle();
        assertEquals(RcsCall.CallStreamState.RCS_STREAM_STATE_CONNECTED,
                CallManager.getActiveCall().getMediaState(RcsCall.RCS_STREAM_VIDEO_OUT));
        tap(video.localVideo.surfaceView);
        // One tap on the preview leaves the camera facing back.
        assertEquals(RcsVideo.RcsCamera.RCS_CAMERA_BACK, video.cameraFacing);
    }

    // E4 keypad: the call's keypad button opens the dial pad over the call; its close key shuts it again
    @Test
    public void keypadOpensDialPad() {
        IpCallActivity activity = call("+358405550091");
        IpCallFragment primary = (IpCallFragment) activity.findFragment("PrimaryFragment");
        tap(primary.callMainFragment.controlsView);
        settle();
        assertTrue(primary.dialpadFragment.isDialpadOpen());
        tap(activity.findViewById(R.id.dialpad_key_backspace));
        assertFalse(primary.dialpadFragment.isDialpadOpen());
    }

    // E7 proximity: the phone at the ear blanks the call screen (the overlay that eats touches); away, it comes back
    @Test
    public void phoneAtEarBlanksScreen() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5f, the reading 0f below is at the ear and the reading 5f, equal
        // to the range, is away.
        Shadows.shadowOf(proximity).setMaximumRange(5f);
        // The sensor is added before the call screen opens, so it is there when listeners
        // register; sendSensorEventToListeners reaches only registered listeners.
        Shadows.shadowOf(sensors).addSensor(proximity);
        IpCallActivity activity = call("+358405550061");
        IpCallProximityFragment blank = (IpCallProximityFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ipcall_proximity_fragment);
        assertTrue(blank.isHidden());
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        settle();
        assertFalse(blank.isHidden());
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        settle();
        assertTrue(blank.isHidden());
    }

    // E8 DTMF confirmation: digits dialled after a wait (';') are sent only after the user's OK
    @Test
    public void digitsAfterWaitAreConfirmed() {
        // The digits after ';' are held as the call's pending DTMF string, and the dialog's
        // message ends with them. A null pending string after OK means they were sent.
        call("+358405550071;1234");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Shadows.shadowOf(ask).getMessage().toString().endsWith("1234"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(CallManager.getActiveCall().getPendingDtmfString());
    }

    // E18 audio routing: with earpiece and speaker, the speaker button moves the call to the speaker and back
    @Test
    public void speakerButtonSwitchesRoute() {
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Both outputs are set before call(), so the route manager, cleared in signIn, starts this
        // call with them.
        Shadows.shadowOf(audio).setOutputDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        IpCallActivity activity = call("+358405550081");
        tap(activity.findViewById(R.id.speaker));
        settle();
        assertTrue(audio.isSpeakerphoneOn());
        // The same button toggles, so a second tap returns the route to the earpiece.
        tap(activity.findViewById(R.id.speaker));
        settle();
        assertFalse(audio.isSpeakerphoneOn());
    }
}
