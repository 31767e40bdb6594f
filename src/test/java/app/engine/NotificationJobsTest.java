/*
 * Robolectric tests of the notifications the app posts, each run after SignedInUser.start and with
 * messages injected through RcsStandIn and then settled. Chat tests gather active notifications by
 * their CHAT_MESSAGE tag. They check that messages from one conversation share a notification that
 * shows the latest text, and that the reply action sends only when remote input text is attached.
 * The status tests change an RcsProfile flag and drop its ProfileUtils cache entry before each
 * change takes effect. They then drive AppStatusService and SettingsStatusService through the
 * shadow service and broadcast APIs and inspect the foreground or warning notification.
 */
package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import app.rcs.ProfileUtils;
import com.daldenia.rcssdk.RcsProfile;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.engine.services.AppStatusService;
import com.daldenia.vm.application.engine.services.SettingsStatusService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import androidx.core.app.RemoteInput;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.SignedInUser;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

/** Area G: message notifications and the app's status notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
    private static final String PEER = "+27821110002";
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SignedInUser.start();
    }

    /**
     * Keeps notifications whose tag equals the given one; since tag.equals is called on the
     * argument, untagged notifications are simply skipped.
     */
    private List<Notification> shown(String tag) {
        List<Notification> out = new ArrayList<>();
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (tag.equals(n.getTag())) {
                out.add(n.getNotification());
            }
        }
        return out;
    }

    // G4 chat message notification + inline reply
    @Test
    public void chatNotificationAndInlineReply() throws Exception {
        RcsStandIn.receiveMessageForTest(PEER, "Lunch?");
        RcsStandIn.receiveMessageForTest(PEER, "At one");
        SignedInUser.settle();
        List<Notification> chats = shown("CHAT_MESSAGE");
        // Two messages from one peer collapse into one notification, which shows the newer text.
        assertEquals(1, chats.size());
        assertEquals("At one", chats.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        RcsConversation conversation = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(PEER);
        RcsMessage previous = conversation.getLastMessage();
        // The first action is the reply action; its remote inputs are reused below to attach typed
        // text.
        Notification.Action reply = chats.get(0).actions[0];
        reply.actionIntent.send(); // sent without typing: nothing goes out, the notification goes
        SignedInUser.settle();
        // The last message is still the received one, which shows the empty reply sent nothing.
        assertEquals("At one", conversation.getLastMessage().getBody());
        assertEquals(0, shown("CHAT_MESSAGE").size());

        Intent typed = new Intent();
        Bundle text = new Bundle();
        // The bundle key has to match the result key of the reply action's remote input, or the
        // handler finds no text.
        text.putCharSequence("ChatReplyText", "Yes");
        android.app.RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, text);
        // Sends the pending intent with the typed intent filled in, so the remote input results
        // reach the reply handler.
        reply.actionIntent.send(app, 0, typed);
        SignedInUser.settle();

        assertEquals("Yes", conversation.getLastMessage().getBody());
        // Replying also marks the earlier received message as read.
        assertFalse(previous.isUnread());
    }

    // G5 chatbot message notification: the bot's name from its info, one notification per conversation
    @Test
    public void chatbotMessageNotification() {
        // Registers the bot's name and URI, so the rich cards from that URI below are shown under
        // that name.
        RcsStandIn.addChatbotForTest("Weather Bot", "sip:weather@bots.example", "Forecasts", "News");
        RcsStandIn.receiveRichCardForTest("sip:weather@bots.example", "Sunny", "25 degrees", null, null);
        RcsStandIn.receiveRichCardForTest("sip:weather@bots.example", "Rain later", null, null, null);
        SignedInUser.settle();
        List<Notification> chats = shown("CHAT_MESSAGE");
        assertEquals(1, chats.size());
        assertEquals("Weather Bot", chats.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Chatbot notifications carry a single action.
        assertEquals(1, chats.get(0).actions.length);
    }

    // G8 app status notification follows the user agent's registration; off in settings, none
    @Test
    public void appStatusFollowsRegistration() {
        RcsProfile profile = ProfileUtils.findProfileFor("notifications_default_show_app_status");
        profile.setBool("notifications_default_show_app_status", true);
        // Removing the cached entry makes the next lookup read the value just set in the profile.
        ProfileUtils.cache.remove("notifications_default_show_app_status");
        AppStatusService.start(app);
        // AppStatusService.start only issues a start request; the shadow captures the intent, and
        // buildService then runs the service with it.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppStatusService service = Robolectric.buildService(AppStatusService.class, started).create().startCommand(0, 1).get();
        assertEquals(20112016, Shadows.shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.app_status_connected, app.getString(R.string.app_name)), title(service));

        // With the user agent disabled, the title changes from the connected text to the running
        // text.
        UserAgentManager.getUseragent().setEnabled(false);
        SignedInUser.settle();
        assertEquals(app.getString(R.string.app_status_running, app.getString(R.string.app_name)), title(service));

        profile.setBool("notifications_default_show_app_status", false);
        ProfileUtils.cache.remove("notifications_default_show_app_status");
        // Re-enabling with the flag off makes the service stop its foreground notification instead
        // of updating it.
        UserAgentManager.getUseragent().setEnabled(true);
        SignedInUser.settle();
        assertTrue(Shadows.shadowOf(service).isForegroundStopped());
    }

    /**
     * Reads EXTRA_TITLE of the service's most recent foreground notification.
     */
    private static String title(Service service) {
        return Shadows.shadowOf(service).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    // G9 settings-warning indicator while settings need action; gone when the user fixed them all
    @Test
    public void settingsWarningUntilAllFixed() {
        PowerManager power = app.getSystemService(PowerManager.class);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Both settings start unresolved: battery optimization is applied and background data is
        // restricted.
        Shadows.shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        Shadows.shadowOf(connectivity).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        Robolectric.buildService(SettingsStatusService.class).create().startCommand(0, 1);
        assertTrue(warningShown());

        // Fixing only battery optimization leaves the warning up, since background data is still
        // restricted.
        Shadows.shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        app.sendBroadcast(new Intent("android.os.action.POWER_SAVE_WHITELIST_CHANGED"));
        SignedInUser.settle();
        assertTrue(warningShown());

        Shadows.shadowOf(connectivity).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        // The service learns of each change only through its broadcast; the shadow setter alone
        // does not notify it.
        app.sendBroadcast(new Intent("android.net.conn.RESTRICT_BACKGROUND_CHANGED"));
        SignedInUser.settle();
        assertFalse(warningShown());
    }

    /**
     * Looks for the warning by SettingsStatusService.NOTIFICATION_ID, not by tag.
     */
    private boolean warningShown() {
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (n.getId() == SettingsStatusService.NOTIFICATION_ID) {
                return true;
            }
        }
        return false;
    }
}
