package app.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The app's static intent helpers under the names its callers use: the intents of its own screens
 * (chat, main screen, IP call, setup wizard pages), placing calls, opening links and e-mail, and
 * the in-process broadcasts (LocalBroadcastManager) between engines and screens. The shared work is
 * done by {@link app.media.ConversationIntents}; the helpers only it lacks are written here.
 */
public final class ConversationIntents {

    /**
     * Holds only static helpers; no instances.
     */
    private ConversationIntents() {
    }

    // ---- in-process broadcasts -------------------------------------------------------------

    /** Sends an intent to the receivers registered in this process. */
    public static void sendBroadcast(Intent intent) {
        // Delivered only to receivers in this process, and never to other apps.
        app.media.ConversationIntents.sendLocalBroadcast(intent);
    }

    /**
     * broadcast, sendBroadcast and sendLocalBroadcast all send the same in-process broadcast.
     */
    public static void broadcast(Intent intent) {
        sendBroadcast(intent);
    }

    public static void sendLocalBroadcast(Intent intent) {
        sendBroadcast(intent);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        app.media.ConversationIntents.registerReceiver(receiver, filter);
    }

    /**
     * register, registerReceiver and registerAppReceiver are the same in-process registration. Any
     * of the unregister names undoes it.
     */
    public static void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public static void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        app.media.ConversationIntents.unregisterReceiver(receiver);
    }

    public static void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    public static void unregisterAppReceiver(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    // ---- the app's own screens -------------------------------------------------------------

    /** ChatActivity for a conversation (extras EXTRA_COVERSATION_ID, EXTRA_OPEN_VIEW_ON_BACK_PRESS). */
    public static Intent createChatIntent(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        return app.media.ConversationIntents.createChatIntent(context, conversationId, openViewOnBackPress, newTask);
    }

    public static Intent createConversationIntent(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        return createChatIntent(context, conversationId, openViewOnBackPress, newTask);
    }

    public static Intent conversationIntent(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        return createChatIntent(context, conversationId, openViewOnBackPress, newTask);
    }

    /**
     * createIntent, conversationIntent and createConversationIntent all return the chat intent of
     * createChatIntent.
     */
    public static Intent createIntent(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        return createChatIntent(context, conversationId, openViewOnBackPress, newTask);
    }

    /** The chat-activity intent used to test whether chats can be opened at all. */
    public static Intent queryCapabilities(Context context, int conversationId, int openViewOnBackPress, boolean newTask) {
        // Returns the plain chat intent; nothing is queried here. Callers test it with
        // isIntentResolvable.
        return createChatIntent(context, conversationId, openViewOnBackPress, newTask);
    }

    /** The app's launcher activity (main screen); newTask also clears the task above it. */
    public static Intent createMainIntent(Context context, boolean newTask) {
        return app.media.ConversationIntents.createLaunchIntent(context, newTask);
    }

    public static Intent buildMainIntent(Context context, boolean newTask) {
        return createMainIntent(context, newTask);
    }

    public static Intent buildStartIntent(Context context, boolean newTask) {
        return createMainIntent(context, newTask);
    }

    public static Intent launchIntent(Context context, boolean newTask) {
        return createMainIntent(context, newTask);
    }

    /** The main screen; callers add EXTRA_OPEN_CHATS to land on the chat list. */
    public static Intent createConversationsIntent(Context context, boolean newTask) {
        // The same intent as createMainIntent. The chat-list extra is added only by callers.
        return createMainIntent(context, newTask);
    }

    /** Opened from the settings indicator notification: the app's main screen. */
    public static Intent settingsIntent(Context context) {
        // newTask false: the launch intent does not clear the task above the main screen.
        return createMainIntent(context, false);
    }

    /** IpCallActivity; outgoing calls also bring an existing call screen forward. */
    public static Intent callIntent(Context context, boolean outgoing) {
        return app.media.ConversationIntents.createIpCallIntent(context, outgoing);
    }

    /** DefaultAppWizard showing the page whose boolean extra key is given. */
    public static Intent createWizardIntent(Context context, String pageKey) {
        return app.media.ConversationIntents.createWizardIntent(context, pageKey);
    }

    public static Intent buildPageIntent(Context context, String pageKey) {
        return createWizardIntent(context, pageKey);
    }

    public static Intent newPageIntent(Context context, String pageKey) {
        return createWizardIntent(context, pageKey);
    }

    /** PermissionActivity, the runtime-permission page of the setup. */
    public static Intent createPermissionIntent(Context context) {
        return app.media.ConversationIntents.createPermissionIntent(context);
    }

    public static Intent newPermissionIntent(Context context) {
        return createPermissionIntent(context);
    }

    /** The system's default-apps settings, where the user picks the phone and SMS apps. */
    public static Intent createDefaultAppIntent(Context context) {
        // Built here rather than delegated. setFlags replaces any earlier flags, and NEW_TASK lets
        // a context that is not an activity start it.
        Intent intent = new Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---- links, e-mail, activities ---------------------------------------------------------

    /** A chooser for viewing a URI (web page, market link, number). */
    public static Intent createViewIntent(String uri) {
        return app.media.ConversationIntents.createViewChooser(uri);
    }

    public static Intent forUrl(String url) {
        return createViewIntent(url);
    }

    public static Intent parseLink(String link) {
        return createViewIntent(link);
    }

    public static void sendEmail(Context context, String address) {
        app.media.ConversationIntents.sendEmail(context, address);
    }

    public static void compose(Context context, String address) {
        sendEmail(context, address);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        // options may carry activity transition options; ContextCompat passes them to the
        // context's startActivity.
        ContextCompat.startActivity(context, intent, options);
    }

    /** True when some activity handles the intent. */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // The aliases below all answer the same question: whether some activity handles the
        // intent.
        return app.media.ConversationIntents.isIntentResolvable(context, intent);
    }

    public static boolean isResolvable(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    public static boolean canResolve(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    public static boolean checkIntent(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    public static boolean hasCapability(Context context, Intent intent) {
        return isIntentResolvable(context, intent);
    }

    // ---- calls -----------------------------------------------------------------------------

    /**
     * Places a call the way the profile asks (blocked-number policy, telecom or in-app IP call,
     * or the system dialer when IP calls are off), optionally through a SIM's phone account.
     */
    public static void placeCall(FragmentActivity activity, String number, PhoneAccountHandle account) {
        // The cast throws ClassCastException for a FragmentActivity that is not an
        // AppCompatActivity. Every placeCall alias goes through it.
        app.media.ConversationIntents.placeOutgoingCall((AppCompatActivity) activity, number, account);
    }

    public static void placeOutgoingCall(FragmentActivity activity, String number, PhoneAccountHandle account) {
        placeCall(activity, number, account);
    }

    public static void startCall(FragmentActivity activity, String number, PhoneAccountHandle account) {
        placeCall(activity, number, account);
    }

    public static void launch(FragmentActivity activity, String number, PhoneAccountHandle account) {
        placeCall(activity, number, account);
    }

    /** Starts an in-app IP call to the number (local NEW_OUTGOING_IPCALL broadcast). */
    public static void startCall(String number) {
        // An overload of startCall without an activity: there is no SIM account and no profile
        // policy here, only the in-app IP call broadcast.
        app.media.ConversationIntents.startOutgoingIpCall(number);
    }

    /** Sends a tel: intent with the given action (CALL or DIAL); false when nothing handles it. */
    public static boolean startCallIntent(String tag, String action, String number) {
        // The false result is the only sign that no app took the tel: intent; callers decide the
        // fallback.
        return app.media.ConversationIntents.sendCallIntent(tag, action, number);
    }

    public static boolean startAction(String tag, String action, String number) {
        return startCallIntent(tag, action, number);
    }

    public static boolean startActionIntent(String tag, String action, String number) {
        return startCallIntent(tag, action, number);
    }

    /**
     * Shows InterceptAlertActivity for a number whose native call was taken over: the user picks
     * how to reach it (RCS call, chat, another SIM).
     */
    public static void startChatWithNumber(Context context, String number) {
        // Opens no chat itself; the alert lets the user pick RCS call, chat or another SIM.
        app.media.ConversationIntents.startInterceptAlert(context, number);
    }

    public static void openConversation(Context context, String number) {
        startChatWithNumber(context, number);
    }

    // ---- results ---------------------------------------------------------------------------

    /** Wraps a throwable as a failed result value. */
    public static Object wrapFailure(Throwable exception) {
        // Returned as Object: callers keep it as a result value instead of throwing the exception.
        return app.media.ConversationIntents.wrapFailure(exception);
    }

    public static Object wrap(Throwable exception) {
        return wrapFailure(exception);
    }
}
