/*
 * Answers feature and capability questions for the rest of the app by reading the current user
 * agent from UserAgentManager, the stored settings and app resources. Each method that reads the
 * user agent copes with a missing agent by returning a neutral value (false, null, 0 or -1), often
 * after a log line. The messaging checks combine resource flags, whether a hard-coded package is
 * the default SMS app, and per-contact capability flags from ContactRegistry to decide whether a
 * conversation should go through native messaging. The methods near the end only rename or negate
 * these checks.
 */
package app.rcs;

import app.setup2.PermissionChecker;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;

import java.util.Iterator;

import app.engine.UserAgentManager;
import app.engine.DialerEngine;
import app.messaging.NativeMessaging;
import app.contacts.ContactRegistry;

public abstract class FeatureUtils {

    public static boolean hasMaxRequestsCapability() {
        int intSetting;
        RcsUseragent instance = UserAgentManager.getUseragent();
        // An agent that is missing or not yet configured counts as -1, so the method returns
        // false.
        if (instance == null || !instance.isConfigured()) {
            intSetting = -1;
        } else {
            intSetting = instance.mSettings.getInt(2013);
        }
        String simpleName = instance == null ? "Not created" : instance.getState().toString();
        String simpleName2 = instance == null ? "Not created" : instance.getRegistrationState().toString();
        // Each call records the agent's state and registration state, or "Not created", plus the
        // number read, as Crashlytics custom keys, so later crash reports carry the last values
        // seen.
        FirebaseCrashlytics.getInstance().setCustomKey("UaStateAndRegState", simpleName + "/" + simpleName2);
        FirebaseCrashlytics.getInstance().setCustomKey("CapMaxReqNumber", intSetting);
        // Only a positive value counts; 0 and the -1 placeholder both give false.
        return intSetting > 0;
    }

    public static String getConfigString(int id) {
        RcsUseragent instance = UserAgentManager.getUseragent();
        if (instance != null) {
            return instance.mConfiguration.getString(id);
        }
        RcsLog.w("FeatureUtils", "getConfigString UA null for ID %d", Integer.valueOf(id));
        return null;
    }

    public static boolean hasFeature(int featureMask) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            // Any overlap between the active feature bits and the mask counts: with active bits 34
            // (32 + 2), masks 32 and 2 each return true while mask 16 returns false.
            return (useragent.mFeatures.getActive() & featureMask) != 0;
        }
        RcsLog.e("FeatureUtils", "getFeaturesEnabled UA NULL");
        return false;
    }

    public static boolean hasFileTransferFeature(boolean z) {
        // The flag chooses mask 32 or mask 2; mask 524288 is accepted in both cases.
        return hasFeature(z ? 32 : 2) || hasFeature(524288);
    }

    public static long getFileTransferWarningSize() {
        RcsUseragent instance = UserAgentManager.getUseragent();
        if (instance != null) {
            long fileTransferWarningSize = instance.mConfiguration.getFileTransferWarningSize();
            // A configured 0 becomes Long.MAX_VALUE, so no file size can exceed the threshold; a
            // missing agent instead gives 0.
            if (fileTransferWarningSize == 0) {
                RcsLog.w("FeatureUtils", "getFiletranferWarnSize warning disabled using %d", new Object[]{Long.MAX_VALUE});
                return Long.MAX_VALUE;
            }
            return fileTransferWarningSize;
        }
        RcsLog.w("FeatureUtils", "getFiletranferWarnSize UA is null");
        return 0L;
    }

    public static long getMaxFileTransferSize(boolean z) {
        RcsUseragent instance = UserAgentManager.getUseragent();
        if (instance != null) {
            return z ? instance.mConfiguration.getMmsMaxSize() : instance.mConfiguration.getFileTransferMaxSize();
        }
        RcsLog.w("FeatureUtils", "getMaxFiletransferSize UA is null");
        return 0L;
    }

    public static String getOwnNumber() {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            return useragent.mConfiguration.getOwnNumber();
        }
        return null;
    }

    public static boolean hasCallLogAccess() {
        // Either both call-log permissions together with the resource flag, or being the default
        // dialer on its own, grants access.
        return (PermissionChecker.hasPermission("android.permission.WRITE_CALL_LOG") && PermissionChecker.hasPermission("android.permission.READ_CALL_LOG")
                && ConfigUtils.getResources2().getBoolean(2131034155)) || DialerEngine.isDefaultDialer();
    }

    public static int getConfigInt(int id) {
        RcsUseragent instance = UserAgentManager.getUseragent();
        if (instance != null) {
            // Ids absent from the configuration read as 0, the same value a missing agent gives,
            // so callers can't tell the two apart.
            return instance.mConfiguration.getInt(id, 0);
        }
        RcsLog.w("FeatureUtils", "getUaConfigInt UA null for ID %d", Integer.valueOf(id));
        return 0;
    }

    public static boolean hasFeatureWithConfigString() {
        // Short-circuits: without feature bit 1024 the config string is never read.
        return hasFeature(1024) && !TextUtils.isEmpty(getConfigString(4262));
    }

    public static boolean hasGroupOrFeature() {
        return hasFeature(16) || hasFeature(524288);
    }

    public static boolean canUseMessagingApp(Context context) {
        // Needs the messaging button and the profile's default-messaging query; after that, either
        // missing required permissions or the hard-coded package not being the default SMS app is
        // enough.
        return ConfigUtils.isMessagingButtonEnabled() && ProfileUtils.shouldShowDefaultMessagingQuery()
                && (!PermissionChecker.hasRequiredPermissions() || !NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk"));
    }

    public static boolean isMessagingAppReady(Context context) {
        // Unlike isMessagingAppActive, this requires the hard-coded package to be the default SMS
        // app already.
        return ConfigUtils.isRcsEnabledForCarrier() && ConfigUtils.isMessagingButtonEnabled() && NativeMessaging.getInstance().messagingService != null && NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk");
    }

    public static boolean isMessagingAppActive(Context context) {
        // The last clause reduces to "default SMS package, or default-messaging query enabled",
        // because its second half only matters when the first half is false.
        return ConfigUtils.isRcsEnabledForCarrier() && ConfigUtils.isMessagingButtonEnabled() && NativeMessaging.getInstance().messagingService != null
                && (NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk") || (ProfileUtils.isDefaultMessagingQueryEnabled() && !NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk")));
    }

    public static boolean shouldUseNativeMessaging(Context context, RcsConversation rcsConversation) {
        boolean isBot = rcsConversation.isBot();
        boolean z = false;
        // Bots, a disabled default-messaging query, or the hard-coded package already being the
        // default SMS app all rule native messaging out before anything else is checked.
        if (isBot || !ProfileUtils.isDefaultMessagingQueryEnabled() || NativeMessaging.isDefaultSmsPackage(context, "za.co.rain.raintalk")) {
            return false;
        }
        // A one-to-one chat follows its stored per-conversation flag, keyed by the conversation's
        // database id; group chats skip this and go on to the capability scan.
        if (!rcsConversation.isGroupChat() && ApplicationSettings.isNativeMessagingEnabled(rcsConversation.getDatabaseId())) {
            return true;
        }
        // Without a messaging service the scan is skipped and the answer is false.
        if (NativeMessaging.getInstance().messagingService != null) {
            Iterator<String> it = rcsConversation.getParticipants().iterator();
            // Becomes true once any participant lacks the required capability flags
            while (true) {
                if (it.hasNext()) {
                    String next = it.next();
                    ContactRegistry.getInstance();
                    int contactFlags = ContactRegistry.getContactFlags(next);
                    // Group chats need bit 16 on every participant; one-to-one chats need bit 1 or
                    // bit 4. For example, flags 2 give 2 & 5 = 0, so that participant makes the
                    // result true.
                    if (rcsConversation.isGroupChat()) {
                        if (!z && (contactFlags & 16) == 0) {
                            z = true;
                        }
                    } else if (!z && (contactFlags & 5) == 0) {
                        z = true;
                    }
                } else {
                    // The loop never stops early and z only ever turns true, so the result is true
                    // when at least one participant lacked the required bits.
                    return z;
                }
            }
        }
        return false;
    }

    public static boolean hasNonRcsParticipant(RcsConversation rcsConversation) {
        if (!ConfigUtils.isRcsEnabledForCarrier()) {
            return false;
        }
        // More than one participant selects the bit-16 rule below, but only when group MMS is
        // enabled; otherwise the mask-5 rule applies to every participant.
        boolean z = rcsConversation.getParticipants().size() > 1;
        boolean z2 = false;
        // Without the messaging service or the messaging button the method returns false, whatever
        // the participants support.
        if (NativeMessaging.getInstance().messagingService != null && ConfigUtils.isMessagingButtonEnabled()) {
            Iterator<String> it = rcsConversation.getParticipants().iterator();
            // Becomes true once any participant lacks the required capability flags
            while (true) {
                if (it.hasNext()) {
                    String next = it.next();
                    ContactRegistry.getInstance();
                    int contactFlags = ContactRegistry.getContactFlags(next);
                    if (z && ApplicationSettings.isGroupMmsEnabled()) {
                        if (!z2 && (contactFlags & 16) == 0) {
                            z2 = true;
                        }
                    } else if (!z2 && (contactFlags & 5) == 0) {
                        z2 = true;
                    }
                } else {
                    // True once any participant failed its check; for example, three participants
                    // with group MMS off are each tested against mask 5.
                    return z2;
                }
            }
        }
        return false;
    }

    /** Calls are written to the device's call log (same as {@link #hasCallLogAccess()}). */
    public static boolean usesLocalCallLog() {
        return hasCallLogAccess();
    }

    /** Same as {@link #isMessagingAppReady(Context)}. */
    public static boolean isRaintalkReady(Context context) {
        return isMessagingAppReady(context);
    }

    /** Same as {@link #isMessagingAppActive(Context)}. */
    public static boolean isRaintalkActive(Context context) {
        return isMessagingAppActive(context);
    }

    /**
     * True when the user switched the client off: incoming messages and pushes then switch the
     * user agent off instead of being handled.
     */
    public static boolean isServiceDisabled(Context context) {
        return !ApplicationSettings.isClientEnabled();
    }

    /**
     * Same result as isServiceDisabled: true only when ClientEnabled is stored as false, since it
     * defaults to true.
     */
    public static boolean shouldDisableUseragent(Context context) {
        return isServiceDisabled(context);
    }

    /**
     * A failed text message can be sent again as SMS (the chat's "send as SMS" item): the native
     * messaging service is ready ({@link #isMessagingAppReady(Context)}).
     */
    public static boolean canSendSms(Context context) {
        return isMessagingAppReady(context);
    }

    /**
     * True when this app can't send MMS itself (the native messaging service is not ready): file
     * and recording size limits then follow RCS file transfer, without asking whether a
     * conversation would need MMS.
     */
    public static boolean isLimitedMode(Context context) {
        return !isMessagingAppReady(context);
    }

    /** Same as {@link #isLimitedMode(Context)}: RCS is the only way out, so RCS limits apply. */
    public static boolean isRcsReady(Context context) {
        return isLimitedMode(context);
    }

    /** Same as {@link #isLimitedMode(Context)}. */
    public static boolean isRcsDisabled(Context context) {
        return isLimitedMode(context);
    }

    /** Same as {@link #isLimitedMode(Context)}. */
    public static boolean isFileTransferLimited(Context context) {
        return isLimitedMode(context);
    }

    /** The recents tab shows the device's call log (same as {@link #hasCallLogAccess()}). */
    public static boolean useCallLog() {
        return hasCallLogAccess();
    }
}
