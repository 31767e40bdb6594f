/*
 * Builds and manages the app's Android notification channels and notifications through static
 * methods and shared static state. enable stores the user agent, subscribes logListener to its log
 * dataset and registers a receiver for the chat notification action. shutdown undoes this, cancels
 * each notification tracked in activeNotifications and clears the user agent so enable can run
 * again. Channels are created only on API 26 and later. Message channels get a random id that is
 * saved in settings, and getChannelId and createNotificationBuilder read those saved ids. When a
 * requested channel is missing, every channel is recreated.
 */
package app.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsLogDataset;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.R;
import com.daldenia.vm.application.RcsApplication;
import com.daldenia.vm.application.contacthandling.ContactBadge;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.compat.ContextColors;
import app.compat.ReceiverRegistry;
import app.intents.ConversationIntents;
import app.notification.NotificationBuilder;
import notification.NotificationChannels;
import notification.NotificationHelper;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.task.ReceiverCompat;
import android.view.ContextThemeWrapper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public abstract class NotificationEngine {

    /**
     * Android reads this as alternating off and on durations in milliseconds: wait 1 s, vibrate 1
     * s, pause 1 s, vibrate 1 s, pause 1 s.
     */
    public static final long[] VIBRATION_PATTERN =
        new long[] { 1000, 1000, 1000, 1000, 1000 };
    /**
     * Non-null from enable until shutdown; enable uses it to detect that it has already run.
     */
    public static RcsUseragent useragent = null;
    public static RcsLogDataset logDataset = null;
    /**
     * Maps a conversation key (the msisdn given to cancelNotification) to its
     * ChatNotificationSlot. shutdown cancels and clears every entry.
     */
    public static final HashMap activeNotifications;
    public static final NotificationViewListener logListener;
    public static ChatActionReceiver chatReceiver = null;

    static {
        activeNotifications = new HashMap();
        logListener = new NotificationViewListener();
    }

    /**
     * Cancels every posted notification. On API 26 and later it then deletes all listed channels
     * and the two saved message channel ids, and blanks those ids. Later lookups see no message
     * channel until createMessageChannel stores new ones.
     */
    public static void resetChannels(Context context) {
        String id;
        NotificationHelper notifier = new NotificationHelper(context);
        notifier.manager.cancelAll();
        if (Build.VERSION.SDK_INT >= 26) {
            Iterator channelIter = NotificationChannels.getChannels(notifier.manager).iterator();

            while (channelIter.hasNext()) {
                id = ((NotificationChannel) channelIter.next()).getId();
                deleteChannel(notifier, id);
            }

            deleteChannel(notifier, ApplicationSettings.getStringSetting("messageNotificationChannel", ""));
            deleteChannel(notifier, ApplicationSettings.getStringSetting("groupMessageNotificationChannel", ""));
            ApplicationSettings.putStringSetting("messageNotificationChannel", "");
            ApplicationSettings.putStringSetting("groupMessageNotificationChannel", "");
        }
    }

    /**
     * Common channel setup: the new channel is passed through the silence, badge-hiding and public
     * lock screen helpers before return. Message channels then set their own sound and vibration
     * afterwards.
     */
    public static NotificationChannel createChannel(int importance, String id, String name) {
        NotificationChannel channel = NotificationChannelUtils.createNotificationChannel(importance, id, name);
        NotificationChannelUtils.silenceChannel(channel);
        NotificationChannelUtils.hideBadge(channel);
        NotificationChannelUtils.setLockscreenVisibilityPublic(channel);
        return channel;
    }

    /**
     * Adds each channel only when its id is not found, so existing channels keep their user
     * settings.
     */
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper helper = new NotificationHelper(context);
            NotificationChannel channel;
            // Under the carrier flag, below API 33 and when b_2.q(context) holds, only the silent
            // calls channel is ensured. Otherwise both the incoming and the ongoing call channels
            // are added if either one is missing.
            if (ConfigUtils.isCarrierFlagM() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && androidx.viewpager2.widget.b_2.q(context)) {
                if (helper.getChannel("za.co.rain.raintalk.notification.silentcalls") == null) {
                    helper.addChannel(createChannel(NotificationManager.IMPORTANCE_DEFAULT, "za.co.rain.raintalk.notification.silentcalls", context.getString(R.string.VOIP_TITLE_CALLS)));
                }
            } else if (helper.getChannel("za.co.rain.raintalk.notification.incomingcalls") == null
                    || helper.getChannel("za.co.rain.raintalk.notification.ongoingcalls") == null) {
                channel = createChannel(NotificationManager.IMPORTANCE_MAX, "za.co.rain.raintalk.notification.incomingcalls", context.getString(R.string.CHANNEL_INCOMING_CALLS));
                ReceiverCompat.setChannelFlags(channel);
                helper.addChannel(channel);
                helper.addChannel(createChannel(NotificationManager.IMPORTANCE_DEFAULT, "za.co.rain.raintalk.notification.ongoingcalls", context.getString(R.string.VOIP_TITLE_CALLS)));
            }

            if (helper.getChannel("za.co.rain.raintalk.notification.status") == null) {
                helper.addChannel(createChannel(NotificationManager.IMPORTANCE_DEFAULT, "za.co.rain.raintalk.notification.status", context.getString(R.string.CHANNEL_STATUS)));
            }

            // The message channels are recreated only when the no-sound event channel is absent,
            // as after resetChannels. The silence tone is turned into a null sound.
            if (helper.getChannel("za.co.rain.raintalk.notification.eventNoSound") == null) {
                channel = createChannel(NotificationManager.IMPORTANCE_MAX, "za.co.rain.raintalk.notification.eventNoSound", context.getString(R.string.CHANNEL_SILENT_MESSAGES));
                NotificationChannelUtils.setLightColorBlue(channel);
                helper.addChannel(channel);
                Uri sound1 = ApplicationSettings.getMessageTone();
                createMessageChannel(context, false, ApplicationSettings.isMessageVibrateEnabled(), isSilentSound(sound1) ? null : sound1);
                sound1 = ApplicationSettings.getGroupMessageTone();
                createMessageChannel(context, true, ApplicationSettings.getBooleanSetting("groupMessageVibrateSettingValue", true), isSilentSound(sound1) ? null : sound1);
            }
        }
    }

    public static void createMessageChannel(Context context, boolean group, boolean vibrate, Uri sound) {
        if (Build.VERSION.SDK_INT >= 26) {
            // channel id gets a random suffix
            NotificationHelper helper = new NotificationHelper(context);
            // Deletes the previously saved channel of this kind first, so the old channel is not
            // left behind.
            deleteChannel(helper,
                          group ?
                          ApplicationSettings.getStringSetting("groupMessageNotificationChannel", "") :
                          ApplicationSettings.getStringSetting("messageNotificationChannel", ""));
            // Eight random bytes decoded as UTF-8 form the suffix. Android fixes a channel's sound
            // and vibration once the channel is created, so a fresh id is how new tone or
            // vibration settings take effect.
            byte[] nameBytes = new byte[8];
            Random rnd = new Random();
            rnd.nextBytes(nameBytes);
            String name = (group ?
                           "za.co.rain.raintalk.notification.group" :
                           "za.co.rain.raintalk.notification.message") +
                          new String(nameBytes,
                                     StandardCharsets.UTF_8);
            // The new id is saved before the channel is added, so getChannelId returns it from
            // here on.
            if (group) {
                ApplicationSettings.putStringSetting("groupMessageNotificationChannel", name);
            } else {
                ApplicationSettings.putStringSetting("messageNotificationChannel", name);
            }

            NotificationChannel channel =
                createChannel(NotificationManager.IMPORTANCE_MAX, name, group ?
                              context.getString(R.string.CHANNEL_GROUP_MESSAGES) :
                              context.getString(R.string.CHANNEL_MESSAGES));
            // Vibration and the pattern are set only when requested.
            if (vibrate) {
                NotificationChannelUtils.enableChannelVibration(channel);
                channel.setVibrationPattern(VIBRATION_PATTERN);
            }

            NotificationChannelUtils.setLightColorBlue(channel);
            // A null sound, which stands for the silence tone, gives a channel with no sound.
            channel.setSound(sound, new AudioAttributes.Builder()
                             .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                             .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            ReceiverCompat.setChannelFlags(channel);
            helper.addChannel(channel);
        }
    }

    /**
     * Ignores null or empty ids, such as cleared settings. A failed removal is logged rather than
     * thrown.
     */
    public static void deleteChannel(NotificationHelper helper, String id) {
        if ((id != null) && (!id.isEmpty())) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannels.removeChannel(helper.manager, id);
                }
            } catch (Exception ex) {
                RcsLog.w("NotificationEngine", "deleteNotificationChannel id=" + id, ex);
            }
        }
    }

    /**
     * Each part is skipped when its field is already null, so this method also runs after a
     * partial enable or none.
     */
    public static void shutdown(Context context) {
        if (logDataset != null) {
            logDataset.removeListener(logListener);
            logDataset.destroy();
            logDataset = null;
        }

        if (chatReceiver != null) {
            context.unregisterReceiver(chatReceiver);
            chatReceiver = null;
        }

        NotificationHelper notifier = getNotifier();
        Iterator<ChatNotificationSlot> iter = activeNotifications.values().iterator();

        while (iter.hasNext()) {
            ChatNotificationSlot slot = iter.next();

            // Cancels each tracked slot by its id and tag before the map is cleared.
            notifier.cancel(slot.id, slot.tag);
        }

        activeNotifications.clear();
        useragent = null;
    }

    /**
     * A second call while enabled logs and returns without changes, so shutdown must run before
     * binding another user agent.
     */
    public static void enable(RcsUseragent ua, Context context) {
        if (useragent != null) {
            RcsLog.e("NotificationEngine", "enableNotifications already enabled!");
            return;
        }

        useragent = ua;
        // A missing log dataset is only logged, and enable still goes on to register the chat
        // receiver.
        logDataset = useragent.mDatabase.getLogDataset();

        if (logDataset != null) {
            logDataset.addListener(logListener);
        } else {
            RcsLog.e("NotificationEngine", "setUseragent got NULL log dataset");
        }

        chatReceiver = new ChatActionReceiver(0);
        IntentFilter chatAction = new IntentFilter("za.co.rain.raintalk.engine.CHAT_NOTIFICATION_ACTION");
        ReceiverRegistry.registerReceiver(context, chatReceiver, chatAction, 2);
    }

    /**
     * Wraps the context in the VoiceMail theme so the badge is built under it. With no contact,
     * the group or single default avatar is drawn.
     */
    public static Bitmap createAvatarBitmap(Context context, Contact contact, boolean group) {
        Context themeContext = new ContextThemeWrapper(context, R.style.VoiceMail_Theme);
        ContactBadge badge = new ContactBadge(themeContext, null);
        badge.setDefaultAvatarId(group ? R.drawable.bg_calls_img_holder_bg : R.drawable.img_default_avatar);
        if (contact != null) {
            badge.setBadgeFromContact(contact);
        }
        return badge.getBitmap();
    }

    /**
     * Example: a one-to-one chat with the silence tone and vibration off maps to the no-sound
     * event channel. With vibration on, it maps to the saved message channel id, which is empty
     * after resetChannels until the channels are recreated.
     */
    public static String getChannelId(RcsConversation convo) {
        Uri sound = convo.isGroupChat() ?
                    ApplicationSettings.getGroupMessageTone() :
                    ApplicationSettings.getMessageTone();
        boolean vibrate = convo.isGroupChat() ?
                          ApplicationSettings.getBooleanSetting("groupMessageVibrateSettingValue", true) :
                          ApplicationSettings.isMessageVibrateEnabled();
        if (convo.isMuted() ||
                (isSilentSound(sound) && !vibrate)) {
            return ("za.co.rain.raintalk.notification.eventNoSound");
        } else {
            return (convo.isGroupChat() ?
                    ApplicationSettings.getStringSetting("groupMessageNotificationChannel", "") :
                    ApplicationSettings.getStringSetting("messageNotificationChannel", ""));
        }
    }

    /**
     * Synchronized on the class, so the inner block on the same lock re-enters it. A missing
     * channel on API 26 or later triggers a full reset and recreation of all channels before the
     * builder is made with the given channelId.
     */
    public static synchronized NotificationBuilder createNotificationBuilder(Context context, PendingIntent action, int icon, String category, String title, boolean autoCancel, String channelId) {
        NotificationHelper notifier = new NotificationHelper(context);
        if (Build.VERSION.SDK_INT >= 26) {
            if (notifier.getChannel(channelId) == null) {
                RcsLog.e("NotificationEngine", "getNotificationChannel(%s) == null init", channelId);
                synchronized (NotificationEngine.class) {
                    resetChannels(context);
                    createChannels(context);
                }
            }
        }
        // autoCancel==true --> Notification.FLAG_AUTO_CANCEL
        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        // sound: see notification channels
        builder.notification.icon = icon;
        builder.color = ContextColors.getColor(context, R.color.colorVMBrightBlue);
        builder.contentIntent = action;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        builder.category = category;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
        return (builder);
    }

    /**
     * Builds a new helper from the application context on each call, so callers need no context of
     * their own.
     */
    public static NotificationHelper getNotifier() {
        Context context = RcsApplication.instance.getApplicationContext();
        NotificationHelper notifier = new NotificationHelper(context);
        return (notifier);
    }

    /**
     * True only for the app's silence sentinel URI; null counts as not silent.
     */
    public static boolean isSilentSound(Uri sound) {
        if ((sound != null) && "za.co.rain.raintalksilence".equals(sound.toString())) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Shown only when b_2.q(context) is false or on API 33 and later.
     */
    public static void showMissedCall(Context context, String number, boolean video) {
        if (!androidx.viewpager2.widget.b_2.q(context) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String callerName;

            // A null or empty number is shown as a private number. Otherwise the looked-up contact
            // name is formatted.
            if (TextUtils.isEmpty(number)) {
                callerName = context.getString(R.string.UNREAD_PRIVATE_NUMBER);
            } else {
                callerName = ContactNames.formatName(ContactLookup.lookup(number));
            }

            int typeResId = video ? R.string.UNREAD_MISSED_VIDEO_CALL : R.string.UNREAD_MISSED_CALL;
            int formatId = video ? R.string.UNREAD_MISSED_VIDEO_CALL_FROM : R.string.UNREAD_MISSED_CALL_FROM;
            String bodyText = context.getString(typeResId);
            String tickerText = context.getString(formatId, callerName);
            NotificationBuilder builder;
            // Tapping opens the main conversation intent. Request code 0 with FLAG_UPDATE_CURRENT
            // updates one shared PendingIntent instead of adding one per call.
            builder = createNotificationBuilder(context,
                                                PendingIntent.getActivity(context, 0, ConversationIntents.createMainIntent(context, true), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT),
                                                R.drawable.vector_notification_missed_call, Notification.CATEGORY_MESSAGE,
                                                bodyText, true, "za.co.rain.raintalk.notification.status");
            builder.contentText = NotificationBuilder.limitCharSequenceLength(callerName);
            builder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(tickerText);
            // The key is the fixed string plus the hash of the caller name, so missed calls from
            // the same displayed name share one key.
            int tag = callerName.hashCode();
            NotificationEngine.getNotifier().notify("VOIP_CALL_MISSED", tag, builder.build());
        }
    }

    /**
     * Unknown keys are ignored. A tracked slot is removed even when it holds no notification, but
     * the cancel is sent only when one was posted.
     */
    public static void cancelNotification(String msisdn) {
        ChatNotificationSlot slot = (ChatNotificationSlot) activeNotifications.get(msisdn);

        if (slot != null) {
            if (slot.notification != null) {
                getNotifier().cancel(slot.id, slot.tag);
            }

            activeNotifications.remove(msisdn);
        }
    }
}
