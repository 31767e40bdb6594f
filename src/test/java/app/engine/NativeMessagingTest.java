package app.engine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import app.messaging.NativeMessaging;
import app.messaging.TelephonyStandIn;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.SignedInUser;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSmsManager;

/** Area H: SMS and MMS through the phone's own messaging, for the RCS fallback and the message history. */
@RunWith(RobolectricTestRunner.class)
public class NativeMessagingTest {
    private static final String PEER = "+27821110003";
    private static final int SIM = 1;
    private Context host;
    private NativeMessagingEngine engine;

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication();
        TelephonyStandIn.install();
        // A phone with a SIM.
        Shadows.shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Shadows.shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
        Shadows.shadowOf(host.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
        Shadows.shadowOf(host.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        Shadows.shadowOf(host.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        // A carrier build with native messaging (R.bool.carrier_native_messaging) has this engine; this one has not.
        engine = new NativeMessagingEngine();
        NativeMessaging.getInstance().setService(engine);
        AppModel.engines.add(engine);
        SignedInUser.start();
    }

    private String smsColumn(String column) {
        try (Cursor c = host.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    // H2 texts sent as SMS: handed to the SmsManager, stored in the outbox, marked sent or failed on the platform's report
    @Test
    public void smsFallbackIsSentAndReported() {
        RcsStandIn.receiveMessageForTest(PEER, "Call me");
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        RcsMessage first = sendSms(conversation, "On my way", Activity.RESULT_OK);
        assertEquals("2", smsColumn("type"));
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT, first.getSendingState());

        RcsMessage second = sendSms(conversation, "Ten minutes", SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("5", smsColumn("type"));
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED, second.getSendingState());
    }

    private RcsMessage sendSms(RcsConversation conversation, String text, int report) {
        RcsMessage sent = conversation.sendMessage(text, RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, SIM);
        SignedInUser.settle();
        ShadowSmsManager.TextSmsParams params = Shadows.shadowOf(host.getSystemService(SmsManager.class).createForSubscriptionId(SIM))
                .getLastSentTextMessageParams();
        assertEquals(PEER + " " + text, params.getDestinationAddress() + " " + params.getText());
        assertEquals(text + " 4", smsColumn("body") + " " + smsColumn("type"));
        // The platform reports the send through the sent intent, with its result code.
        host.sendOrderedBroadcast(Shadows.shadowOf(params.getSentIntent()).getSavedIntent(), null, null, null, report, null, null);
        SignedInUser.settle();
        return sent;
    }
}
