/*
 * Drives ChatActivity under Robolectric through two ways a message leaves the chat: text sent in a
 * conversation switched to SMS, and a file attachment that stops until the user confirms its size.
 * Each test signs in and seeds a conversation with an incoming message through RcsStandIn. It then
 * opens the chat, acts through its views and dialogs, and lets queued work finish with settle
 * before reading the newest adapter item through last. The SMS tests check what Robolectric's
 * SmsManager shadow recorded. forgetPhone clears the telephony flag after every test because the
 * first test sets it up from shadowed device features.
 */
package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActivityTest.PEER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.RCS_USER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.conversationWith;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import app.rcs.ProfileUtils;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

/** Area D: how a message leaves the chat: by SMS when asked, and files waiting for the user's confirmation. */
@RunWith(RobolectricTestRunner.class)
public class ChatDeliveryTest {
    /**
     * Takes the newest message as the adapter item at position size minus one; on an empty list
     * that index is minus one, so every call here comes after a message has been added.
     */
    static RcsMessage last(ChatActivity chat) {
        app.chat.ChatAdapter adapter = chat.conversationFragment.adapter;
        return adapter.getMessageItem(adapter.messages.size() - 1);
    }

    /**
     * Runs after each test in the class, so a telephony value set while one test ran does not
     * carry into the next; the first test also clears it itself before relying on the features it
     * shadows.
     */
    @After
    public void forgetPhone() {
        // The next test's process reads the device's features afresh.
        app.setup2.PhoneNumberFormatter.telephonyFeature = null;
    }

    @Test
    public void smsConversationAsksForDefaultSmsAppThenSendsSms() throws Exception {
        // D3 send via SMS: not yet the default SMS app, the user is asked to make it so; this shipped build has no
        // native messaging of its own, the engine hands the SMS to the phone's SmsManager
        SignedInUser.start();
        android.app.Application phone = RuntimeEnvironment.getApplication();
        // The shadowed package manager and telephony service report a voice-capable telephony
        // device; nulling telephonyFeature afterwards means whatever reads it next sees these
        // features rather than an earlier value.
        Shadows.shadowOf(phone.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Shadows.shadowOf(phone.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
        app.setup2.PhoneNumberFormatter.telephonyFeature = null;
        // The operator's profile has the app ask to become the default SMS app.
        UserAgentManager.getUseragent().profile("AndroidWFC").setInt("show_default_messaging_query_in_start", 2);
        // Profile caches are cleared after the profile value is written, so the chat opened below
        // reads the new setting.
        ProfileUtils.clearCaches();
        // The incoming message creates the one-to-one conversation whose database id keys the
        // per-conversation SMS setting written below.
        RcsStandIn.receiveMessageForTest(PEER, "Text me");
        int id = conversationWith(PEER).getDatabaseId();
        // The user switched this conversation to SMS in its info screen.
        ApplicationSettings.putBooleanSetting("nativeMessagingSettingValue" + id, true);
        // The chat is built from the app's own chat intent for this conversation id, with the
        // remaining arguments passed as 0 and false; setup drives it through create, start and
        // resume.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class,
                ConversationIntents.createChatIntent(phone, id, 0, false)).setup();
        ChatActivity chat = screen.get();
        settle();
        EditText composer = chat.findViewById(R.id.message_edit_text);
        composer.setText("On my way");
        chat.findViewById(R.id.send_button).performClick();
        // The first press only raises a dialog; its positive button leads to the role request
        // collected below, and the test presses send again once the role is granted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent ask = null;
        // Drains every activity started for a result and keeps the last one whose action is
        // ACTION_REQUEST_ROLE, so other started activities do not affect the check; if none
        // matches, ask stays null and the next line throws.
        for (ShadowActivity.IntentForResult i; (i = Shadows.shadowOf(chat).getNextStartedActivityForResult()) != null; ) {
            ask = RoleManager.ACTION_REQUEST_ROLE.equals(i.intent.getAction()) ? i.intent : ask;
        }
        assertEquals(RoleManager.ROLE_SMS, ask.getStringExtra(Intent.EXTRA_ROLE_NAME));
        // The user picks this app in the platform's dialog and comes back to the chat.
        screen.pause();
        Shadows.shadowOf(chat.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        Shadows.shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, null);
        screen.resume();
        settle();
        // The composer kept its text through the role request, so this second press is the one
        // that sends the draft.
        chat.findViewById(R.id.send_button).performClick();
        settle();
        assertEquals("On my way", last(chat).getBody());
        assertEquals(RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_SMS, last(chat).getDeliveryMethod());
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT, last(chat).getSendingState());
        // The default SmsManager's shadow records the last text sent; destination and body are
        // joined with a space so one assertion checks both.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(
                phone.getSystemService(android.telephony.SmsManager.class)).getLastSentTextMessageParams();
        assertEquals(PEER + " On my way", sms.getDestinationAddress() + " " + sms.getText());
        // An empty composer shows the send consumed the draft.
        assertEquals("", composer.getText().toString());
    }

    /**
     * Runs under the MessagingBuild application class, the operator build named in the test's
     * comment; the SMS role is held from the start, so no role request is expected here.
     */
    @Test
    @org.robolectric.annotation.Config(application = app.engine.NativeMessagingTest.MessagingBuild.class)
    public void smsConversationSendsThroughTheDefaultSim() throws Exception {
        // D3 send via SMS in an operator build: no SIM chosen for the chat, the phone's default SMS SIM sends it
        app.messaging.TelephonyStandIn.install();
        android.app.Application phone = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(phone.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        org.robolectric.shadows.ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        SignedInUser.start();
        RcsStandIn.receiveMessageForTest(PEER, "Text me");
        int id = conversationWith(PEER).getDatabaseId();
        ApplicationSettings.putBooleanSetting("nativeMessagingSettingValue" + id, true);
        ChatActivity chat = ChatActivityTest.openChat(id);
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("On my way");
        chat.findViewById(R.id.send_button).performClick();
        settle();
        // Reading the SmsManager created for subscription 1 shows the text went through the
        // default SMS SIM, since the chat names no SIM of its own.
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = Shadows.shadowOf(
                phone.getSystemService(android.telephony.SmsManager.class).createForSubscriptionId(1)).getLastSentTextMessageParams();
        assertEquals(PEER + " On my way", sms.getDestinationAddress() + " " + sms.getText());
    }

    @Test
    public void largeFileWaitsForConfirmationThenIsSent() throws Exception {
        // D12 file-transfer control: a file over the warning size is sent once the user confirms
        ChatActivityTest.signIn();
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Send the report");
        // The configuration update reaches the user agent before the file is attached; it is what
        // makes the attached file stop for confirmation, as the state check below shows.
        RcsFields warn = new RcsFields();
        warn.setValue(4065, 8);
        UserAgentManager.getUseragent().updateConfiguration(warn);
        // Registers the test Media provider under the authority media, so the Uri returned by
        // Media.add can be opened when the chat processes the attachment.
        Robolectric.setupContentProvider(ChatAttachmentsTest.Media.class, "media");
        ChatActivity chat = ChatAttachmentsTest.open(conversationWith(PEER).getDatabaseId());
        chat.findViewById(R.id.attachment_button).performClick();
        chat.findViewById(R.id.attach_file).performClick();
        // Attaching a file starts a picker for a result; returning RESULT_OK with the document Uri
        // as data plays the user's choice.
        Intent pick = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri doc = ChatAttachmentsTest.Media.add("report.txt", "Quarterly report".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        settle();
        // Before confirmation the message already sits in the chat in NEED_SIZE_CONFIRMATION; the
        // positive button of the latest dialog releases it, and after settling it is completed and
        // delivered.
        assertEquals(RcsMessage.MessageTransferState.RCS_FT_STATE_NEED_SIZE_CONFIRMATION, last(chat).getFileTransferState());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED, last(chat).getFileTransferState());
        assertEquals(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED, last(chat).getSendingState());
    }
}
