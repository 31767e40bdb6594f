package app.contacts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.messaging.ChatActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Area H: what other numbers' clients can do, asked from the network, drives the chat's menus. */
@RunWith(RobolectricTestRunner.class)
public class CapabilityDiscoveryTest {
    private static final String CALLER = "+27821110005";
    private static final String TEXTER = "+27821110006";
    /** RCS chat and IP calls. */
    private static final int IP_CALLS = 0x0001 | 0x0004 | 0x1000;

    @Before
    public void setUp() {
        Context host = RuntimeEnvironment.getApplication();
        // A phone (calls allowed), not a tablet.
        Shadows.shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Telephony and voice are both on, so the two chats differ only in the capabilities each
        // number reports.
        Shadows.shadowOf(host.getSystemService(TelephonyManager.class)).setVoiceCapable(true);
        SignedInUser.start();
        RcsStandIn.setCapabilitiesForTest(CALLER, IP_CALLS);
        RcsStandIn.setCapabilitiesForTest(TEXTER, 0x0001 | 0x0004);
        // Each received message creates the one-to-one conversation that callItem looks up.
        // Without it, getOneToOneConversation has nothing to return.
        RcsStandIn.receiveMessageForTest(CALLER, "Ring me");
        RcsStandIn.receiveMessageForTest(TEXTER, "Text only");
    }

    /**
     * Builds a fresh chat screen on each call, so every visit asks for capabilities again. The
     * menu is rebuilt after settling so it shows what was reported.
     */
    private static MenuItem callItem(String number) {
        int id = UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number).getDatabaseId();
        Intent intent = ConversationIntents.createChatIntent(RuntimeEnvironment.getApplication(), id, 0, false);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        SignedInUser.settle();
        chat.invalidateOptionsMenu();
        SignedInUser.settle();
        return Shadows.shadowOf(chat).getOptionsMenu().findItem(R.id.chat_menu_call);
    }

    // H7 capability discovery: the call item of a chat follows the capabilities the other number's client reports
    @Test
    public void callItemFollowsCapabilities() {
        assertTrue(callItem(CALLER).isEnabled());
        assertFalse(callItem(TEXTER).isEnabled());

        RcsStandIn.setCapabilitiesForTest(TEXTER, IP_CALLS); // the other user updated the app: asked again on the next visit
        assertTrue(callItem(TEXTER).isEnabled());
    }
}
