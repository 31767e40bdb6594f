package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.role.RoleManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import app.rcs.ProfileUtils;
import com.daldenia.rcssdk.RcsProfile;
import android.content.pm.PackageManager;
import com.daldenia.messaging.nativeintegration.integration.MmsDownloadService;
import java.io.File;
import org.robolectric.Robolectric;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import app.setup2.PhoneNumberFormatter;
import app.messaging.TelephonyStandIn;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.setupwizard.SetupStepsTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

/** Area H: SMS and MMS through the phone's own messaging, for the RCS fallback and the message history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NativeMessagingTest.MessagingBuild.class)
public class NativeMessagingTest {
    private static final String PEER = "+27821110003";
    private static final int SIM = 1;
    private Context host;
    private NativeMessagingEngine engine;
    /** Earlier tests' engines stay reachable: their finalize() would unregister the messaging service of this one. */
    private static final java.util.List<NativeMessagingEngine> ENGINES = new java.util.ArrayList<>();

    /** An operator build with native messaging (carrier_native_messaging on) on a phone with a ready SIM. */
    public static class MessagingBuild extends SetupStepsTest.CarrierBuild {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Added in attachBaseContext, which runs before the application's onCreate, so the
            // switch is already set when the engines are built.
            SWITCHES.add(R.bool.carrier_native_messaging);
            Shadows.shadowOf(base.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
            Shadows.shadowOf(base.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
            // A voice-capable phone with a ready SIM. Together with both telephony features, this
            // is the device the native messaging engine expects.
            Shadows.shadowOf(base.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
            Shadows.shadowOf(base.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
            PhoneNumberFormatter.telephonyFeature = true;
        }
    }

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication();
        TelephonyStandIn.install();
        for (BaseEngine e : AppModel.engines) {
            if (e instanceof NativeMessagingEngine) {
                engine = (NativeMessagingEngine) e;
            }
        }
        // Keeps this engine reachable.
        ENGINES.add(engine);
    }

    private void becomeDefaultSmsApp() {
        // Holding ROLE_SMS is what these tests treat as being the default SMS app.
        Shadows.shadowOf(host.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
    }

    /** The operator's profile asks the user once to make the app the default SMS app; the engine starts with it. */
    private void askForDefaultSmsApp() {
        RcsProfile profile = ProfileUtils.findProfileFor("show_default_messaging_query_in_start");
        profile.setInt("show_default_messaging_query_in_start", 2);
        profile.setInt("notifications_defaultmessages_engine", 1);
        // The profile values were just changed, so the caches are cleared; otherwise the next read
        // could return the old values.
        ProfileUtils.clearCaches();
        engine.setEnabled(true);
        SignedInUser.settle();
    }

    private StatusBarNotification reminder() {
        for (StatusBarNotification n : host.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (n.getId() == 4) {
                return n;
            }
        }
        return null;
    }

    private String smsColumn(String column) {
        // Reads only the first row the provider returns: no selection, no sort order.
        try (Cursor c = host.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] {column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    // H2 texts sent as SMS: handed to the SmsManager, stored in the outbox, marked sent or failed on the platform's report
    @Test
    public void smsFallbackIsSentAndReported() {
        becomeDefaultSmsApp();
        SignedInUser.start();
        RcsStandIn.receiveMessageForTest(PEER, "Call me");
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        RcsMessage first = sendSms(conversation, "On my way", Activity.RESULT_OK);
        // Telephony.Sms type 2 is MESSAGE_TYPE_SENT: an OK result moves the row out of the outbox.
        assertEquals("2", smsColumn("type"));
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT, first.getSendingState());

        RcsMessage second = sendSms(conversation, "Ten minutes", SmsManager.RESULT_ERROR_NO_SERVICE);
        // Type 5 is MESSAGE_TYPE_FAILED: the error result marks the stored row failed.
        assertEquals("5", smsColumn("type"));
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED, second.getSendingState());
    }

    // H2 the same text sent twice: the delivery report of each names its own stored message
    @Test
    public void sameTextTwiceKeepsItsOwnDeliveryReport() {
        becomeDefaultSmsApp();
        SignedInUser.start();
        RcsStandIn.receiveMessageForTest(PEER, "Call me");
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        sendSms(conversation, "On my way", Activity.RESULT_OK);
        String first = deliveredUri();
        sendSms(conversation, "On my way", Activity.RESULT_OK);
        // Two identical texts must carry different message URIs in their delivery intents.
        // Otherwise the report for one would update the other.
        assertTrue(first != null && !first.equals(deliveredUri()));
    }

    private String deliveredUri() {
        ShadowSmsManager.TextSmsParams params = Shadows.shadowOf(host.getSystemService(SmsManager.class).createForSubscriptionId(SIM))
                .getLastSentTextMessageParams();
        // The delivery intent the engine registered carries the URI of its stored SMS under this
        // extra.
        return Shadows.shadowOf(params.getDeliveryIntent()).getSavedIntent().getStringExtra("DELIVERED_SMS_URI_EXTRA");
    }

    // H2 delivery report: a report with status 1 (forwarded, not confirmed) completes the message, as status 0 does
    @Test
    public void forwardedSmsIsMarkedDelivered() {
        becomeDefaultSmsApp();
        SignedInUser.start();
        RcsStandIn.receiveMessageForTest(PEER, "Call me");
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        RcsMessage sent = sendSms(conversation, "On my way", Activity.RESULT_OK);
        ShadowSmsManager.TextSmsParams params = Shadows.shadowOf(host.getSystemService(SmsManager.class).createForSubscriptionId(SIM))
                .getLastSentTextMessageParams();
        // SMS-STATUS-REPORT to +27821110003: TP-MR 1, service centre and discharge times, TP-Status 0x01.
        byte[] pdu = java.util.HexFormat.of().parseHex("0006010B917228110100F3" + "52102121436500" + "52102121436500" + "01");
        // The report is a copy of the saved delivery intent, so it keeps the engine's target and
        // URI extra. The pdu and the "3gpp" format are added the way the platform delivers a
        // status report.
        Intent report = new Intent(Shadows.shadowOf(params.getDeliveryIntent()).getSavedIntent())
                .putExtra("pdu", pdu).putExtra("format", "3gpp");
        host.sendOrderedBroadcast(report, null, null, null, Activity.RESULT_OK, null, null);
        SignedInUser.settle();
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED, sent.getSendingState());
    }

    private RcsMessage sendSms(RcsConversation conversation, String text, int report) {
        // SIM is the subscription id. The shadow is read through createForSubscriptionId(SIM), so
        // sending on another subscription would not be seen there.
        RcsMessage sent = conversation.sendMessage(text, RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, SIM);
        SignedInUser.settle();
        ShadowSmsManager.TextSmsParams params = Shadows.shadowOf(host.getSystemService(SmsManager.class).createForSubscriptionId(SIM))
                .getLastSentTextMessageParams();
        // Destination and text are joined into one string, so a single assertion shows both when
        // either differs.
        assertEquals(PEER + " " + text, params.getDestinationAddress() + " " + params.getText());
        // Before the sent report, the row holds the text with type 4, MESSAGE_TYPE_OUTBOX.
        assertEquals(text + " 4", smsColumn("body") + " " + smsColumn("type"));
        // The platform reports the send through the sent intent, with its result code.
        host.sendOrderedBroadcast(Shadows.shadowOf(params.getSentIntent()).getSavedIntent(), null, null, null, report, null, null);
        SignedInUser.settle();
        return sent;
    }

    // H6 default-SMS onboarding: the page and a reminder until the user makes the app the default SMS app
    @Test
    public void defaultSmsOnboarding() {
        SignedInUser.start();
        askForDefaultSmsApp();
        assertEquals(ActiveState.ACTIVE, engine.getState2());
        Intent page = Shadows.shadowOf(reminder().getNotification().contentIntent).getSavedIntent();
        // The notification must open the default-app page through this boolean extra.
        assertTrue(page.getBooleanExtra("za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_MESSAGING_PAGE", false));
        assertNotNull(reminder());

        // Returning from the page without holding the SMS role keeps the engine asking.
        AppModel.handleUiResult(Activity.RESULT_OK); // back from the page without choosing the app: the reminder stays
        assertNotNull(reminder());
        becomeDefaultSmsApp();
        // The role is checked on resume. Without this call the reminder stays.
        engine.onResume();
        assertNull(reminder());
    }

    // H4 native message sync: the phone's SMS threads are copied into the app's conversations once it is the default
    @Test
    public void nativeThreadsAreImported() throws Exception {
        smsRow(PEER, "Dinner at 8?", 1);
        smsRow(PEER, "Sure", 2);
        smsRow("+27821110004", "Parcel delivered", 1);
        smsRow("+27821110004", "", 1); // an empty SMS is not copied
        SignedInUser.start();
        askForDefaultSmsApp();
        becomeDefaultSmsApp();
        AppModel.handleUiResult(Activity.RESULT_OK);
        // The import runs asynchronously. Up to 20 settle rounds wait for the last number's
        // message, so a missing import fails the assertions instead of hanging.
        for (int i = 0; i < 20 && lastBody("+27821110004") == null; i++) {
            SignedInUser.settle();
        }
        assertEquals("Sure", lastBody(PEER));
        assertEquals("Parcel delivered", lastBody("+27821110004"));
    }

    private void smsRow(String address, String body, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("type", type);
        // The date offsets by type: "Sure" (type 2) is 1 ms later than "Dinner at 8?" (type 1), so
        // it is the latest message of that thread.
        values.put("date", System.currentTimeMillis() - 60000 + type);
        // The same address always gets the same thread id, kept within 0 to 65535 by the mask.
        values.put("thread_id", address.hashCode() & 0xffff);
        host.getContentResolver().insert(Telephony.Sms.CONTENT_URI, values);
    }

    private static String lastBody(String number) {
        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number);
        // Null when the number has no conversation or the conversation has no message.
        return conversation == null || conversation.getLastMessage() == null ? null : conversation.getLastMessage().getBody();
    }

    // H3 MMS download: an accepted MMS is fetched through the SmsManager; an empty download is dropped
    @Test
    public void mmsIsDownloaded() throws Exception {
        becomeDefaultSmsApp();
        SignedInUser.start();
        // download() returns the stored file's size: 5 for the five-byte PDU.
        assertEquals(5, download("http://mmsc.invalid/mms/1", new byte[] {1, 2, 3, 4, 5}));
        // An empty download leaves a zero-length file.
        assertEquals(0, download("http://mmsc.invalid/mms/2", new byte[0]));
    }

    /** The user accepts an MMS notification; the platform fetches the PDU and reports to the download service. */
    private long download(String location, byte[] pdu) throws Exception {
        long id = RcsStandIn.receiveMmsNotificationForTest(PEER, location);
        UserAgentManager.getUseragent().mDatabase.getMessageWithDbId(id).ft.accept();
        SignedInUser.settle();
        ShadowSmsManager.DownloadMultimediaMessageParams params =
                Shadows.shadowOf(host.getSystemService(SmsManager.class)).getLastDownloadedMultimediaMessageParams();
        assertEquals(location, params.getLocationUrl());
        Intent done = Shadows.shadowOf(params.getDownloadedIntent()).getSavedIntent();
        File file = new File(done.getStringExtra("MMS_FILE_EXTRA"));
        // The test writes the PDU itself before the service runs.
        java.nio.file.Files.write(file.toPath(), pdu); // what the platform writes to params.getContentUri()
        // The service gets the downloaded intent as its start command, as the platform would
        // deliver it.
        Robolectric.buildService(MmsDownloadService.class, done).create().startCommand(0, 1);
        return file.length();
    }
}
