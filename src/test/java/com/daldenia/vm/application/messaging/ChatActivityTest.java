package com.daldenia.vm.application.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.engine.ActiveState;
import app.engine.AppModel;
import app.engine.BaseEngine;
import app.engine.ConfigurationEngineAcs;
import app.engine.EngineWrapper;
import app.engine.UserAgentManager;
import app.intents.ConversationIntents;
import app.rcs.ApplicationSettings;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.ShadowRcsEngine;
import com.daldenia.vm.application.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Area D: the conversation screen and what is sent in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    static final String PEER = "+27821110001";
    /** Feature bits of a peer with RCS chat, file transfer and voice messages. */
    static final int RCS_USER = 0x0001 | 0x0002 | 0x0004 | 0x0010 | 0x0020 | 0x40000 | 0x80000;

    /** A user who accepted the terms, granted the permissions and got the operator's configuration. */
    @Before
    public void setUp() throws Exception {
        signIn();
    }

    public static void signIn() throws Exception {
        // Crashlytics' handler ends the JVM on Firebase's background failures (no network here).
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        ShadowRcsEngine.setLicenseExpiryForTest(System.currentTimeMillis() / 1000 + 365 * 86400L);
        Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).grantPermissions(application.getPackageManager().getPackageInfo(application.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ConnectivityManager cm = application.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(wifi).setRssi(-60);
        Shadows.shadowOf(application.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The user made the app the default SMS app.
        Shadows.shadowOf(application.getSystemService(android.app.role.RoleManager.class)).addHeldRole(android.app.role.RoleManager.ROLE_SMS);
        ApplicationSettings.putBooleanSetting("DoNotShowWelcomeWizard", false);
        ApplicationSettings.putBooleanSetting("PermissionWizardShown", true);
        ApplicationSettings.putIntSetting(1, "currentTermsAndConditionsVersion");
        ApplicationSettings.putStringSetting("AutoconfigMsisdn", "+27820000001");
        // The app's engines are static: an earlier test in this JVM left them on its own application and store.
        if (UserAgentManager.useragent != null) {
            AppModel.engines.clear();
            UserAgentManager.useragent = null;
            app.engine.BootEngine.engineInitialized = false;
            org.robolectric.util.ReflectionHelpers.setStaticField(app.broadcast.LocalBroadcastManager.class, "instance", null);
            ((com.daldenia.vm.application.RcsApplication) application).onCreate();
        }
        settle();
        for (int pass = 0; pass < 2; pass++) {
            for (Object o : AppModel.engines) {
                BaseEngine engine = (BaseEngine) o;
                if (engine instanceof EngineWrapper && engine.getState2() == ActiveState.ACTIVE) {
                    ConfigurationEngineAcs acs = (ConfigurationEngineAcs) ((EngineWrapper) engine).mWrapped;
                    acs.startConfiguration(false);
                    settle();
                    if (maps.ContactUtils.metaData == null) {
                        maps.ContactUtils.metaData = new Bundle();
                    }
                    maps.ContactUtils.metaData.putString("SetupWizardController_PIN", "1234");
                    acs.pinRunnable.run();
                    settle();
                } else if (engine.getState2() != ActiveState.ENABLED) {
                    engine.setEnabled(true);
                    settle();
                }
            }
        }
        assertTrue(UserAgentManager.isRegistered());
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static ChatActivity openChat(int conversationId) throws Exception {
        Intent intent = ConversationIntents.createChatIntent(RuntimeEnvironment.getApplication(), conversationId, 0, false);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        settle();
        return chat;
    }

    static RcsConversation conversationWith(String number) {
        return UserAgentManager.getUseragent().mDatabase.getOneToOneConversation(number);
    }

    public static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    @Test
    public void openConversationShowsReceivedMessages() throws Exception {
        // D1 open a conversation
        RcsStandIn.receiveMessageForTest(PEER, "Hello there");
        RcsStandIn.receiveMessageForTest(PEER, "Are you coming?");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        List<String> shown = texts(chat.getWindow().getDecorView(), new ArrayList<>());
        app.chat.ChatFragment f = chat.conversationFragment;
        assertTrue(shown.contains("Hello there"));
        assertTrue(shown.contains("Are you coming?"));
    }

    @Test
    public void sendTextAppearsInChat() throws Exception {
        // D2 send text message
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("See you at six");
        chat.findViewById(R.id.send_button).performClick();
        settle();
        List<String> shown = texts(chat.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("See you at six"));
        assertEquals("", ((EditText) chat.findViewById(R.id.message_edit_text)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        // D2 send text message: a message of only spaces is not sent
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        ChatActivity chat = openChat(conversationWith(PEER).getDatabaseId());
        ((EditText) chat.findViewById(R.id.message_edit_text)).setText("   ");
        chat.findViewById(R.id.send_button).performClick();
        settle();
        assertEquals(1, chat.conversationFragment.adapter.getItemCount());
    }

    @Test
    public void infoMenuOpensConversationInfo() throws Exception {
        // D27 conversation info from the chat
        RcsStandIn.receiveMessageForTest(PEER, "Hi");
        int id = conversationWith(PEER).getDatabaseId();
        ChatActivity chat = openChat(id);
        Shadows.shadowOf(chat).clickMenuItem(R.id.chat_menu_conversation_info);
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getIntExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1));
    }
}
