/*
 * Links a NativeMessagingEngine to the platform SMS and MMS providers. It writes, deletes and
 * updates rows in Telephony.Sms and Telephony.Mms, checks and requests the default SMS role, and
 * passes message states on to the engine. One lazily created instance holds the current engine and
 * a SmsResultReceiver. setService registers that receiver, and the receiver calls back into the
 * static status methods here. Several methods pick their message by reading the newest SMS row
 * through MessageDatabase.readLatestSms, so they depend on the intended row being the latest one
 * when they run.
 */
package app.messaging;

import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.appcompat.widget.Api29Impl;
import androidx.core.content.ContextCompat;

import com.daldenia.rcssdk.RcsDatabaseSync;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;

import app.data.MessageIds;

import app.inapp.PendingAction;

import app.task.ReceiverCompat;

import app.sms.SmsManagerProvider;

import app.messaging2.MessageDatabase;
import app.messaging2.SmsMessage2;

import app.rcs.ProfileUtils;

import app.engine.NativeMessagingEngine;
import app.engine.UserAgentManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class NativeMessaging {
    /**
     * Null until setService is given an engine. SmsResultReceiver and onDefaultSmsAppResult read
     * it on every call.
     */
    public NativeMessagingEngine messagingService;
    public WeakReference listenerRef;
    public static NativeMessaging instance = null;
    public final SmsResultReceiver receiver;

    public NativeMessaging() {
        this.messagingService = null;
        this.listenerRef = null;
        this.receiver = new SmsResultReceiver(this);
    }

    /**
     * Inserts one SMS row and returns its provider URI together with the row id. Type is 2 (sent)
     * when isSend and 4 (outbox) otherwise. The id is read from the newest SMS after the insert.
     * With messageReference it is stored on that message. Without one it comes from syncAndNotify,
     * with notify equal to isSend. Example: a received message gets state mapState(PENDING) = 5,
     * is synchronized into the RCS database, and the engine is not notified.
     */
    public static MessageIds insertMessageRecord(NativeMessagingEngine engine, String msisdn, String text, boolean isSend, RcsMessage messageReference, int subscriptionId) {
        Context context = RcsApplication.instance.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        long date = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("type", isSend ? 2 : 4);
        values.put("address", msisdn);
        values.put("date", date);
        values.put("read", 0);
        values.put("body", text);
        long threadId = Telephony.Threads.getOrCreateThreadId(RcsApplication.instance.getApplicationContext(), msisdn);
        values.put("thread_id", threadId);
        if (isSend) {
            values.put("status", 0);
        }

        if (subscriptionId != -1) {
            values.put("sub_id", subscriptionId);
        }

        Uri uri = resolver.insert(Telephony.Sms.CONTENT_URI, values);
        String id;
        if (messageReference != null) {
            // Assumes the row inserted just above is the one readLatestSms returns.
            SmsMessage2 msg = MessageDatabase.readLatestSms(resolver);
            id = msg.id;
            messageReference.updateNativeMessageId(id);
        } else if (isSend) {
            int messageState = mapState(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED);
            id = syncAndNotify(engine, messageState, true, true);
        } else {
            int messageState = mapState(RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_PENDING);
            id = syncAndNotify(engine, messageState, true, false);
        }

        String messageUri = null;
        // insert may return null; the returned MessageIds then has a null URI but still carries
        // the id read afterwards.
        if (uri != null) {
            messageUri = uri.toString();
        }

        return new MessageIds(messageUri, id, 12, false);
    }

    /**
     * Maps an RCS sending state to the int given to updateMessageState2: DELIVERED gives 2, SENT
     * gives 4, and every other state, including PENDING and FAILED, gives 5.
     */
    public static int mapState(RcsMessage.MessageSendingState state) {
        switch(state) {
            case RCS_MESSAGE_STATE_DELIVERED:
                return 2;
            case RCS_MESSAGE_STATE_SENT:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * The MMS data goes to a PendingAction on the shared AsyncTask pool, so this returns at once
     * and the work runs off the calling thread.
     */
    public static void scheduleMmsTask(Context context, ArrayList mmsData) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new PendingAction(context, 22, mmsData));
    }

    public static void deleteNativeMessage(Context context, String uriStr, boolean isMms) {
        try {
            Uri messageUri = Uri.parse(uriStr);
            if (isMms) {
                int len = uriStr.lastIndexOf("/");
                messageUri = Uri.parse(uriStr.substring(0, len));
            }

            long messageId = ContentUris.parseId(messageUri);
            Uri contentUri = isMms ? Telephony.Mms.CONTENT_URI : Telephony.Sms.CONTENT_URI;
            context.getContentResolver().delete(contentUri, "_id=" + messageId, (String[])null);
        } catch (Exception e) {
            RcsLog.e("NativeMessaging", "deleteNativeMessage", e);
        }

    }

    /**
     * The instance is created on the first call; every later call returns the same object.
     */
    public static NativeMessaging getInstance() {
        if (instance == null) {
            instance = new NativeMessaging();
        }

        return instance;
    }

    /**
     * On API 29 and later this is the RoleManager SMS role request, and activityPackage is unused;
     * the result is null when no RoleManager is available, so callers must check for it. Older
     * versions use ACTION_CHANGE_DEFAULT, adding the package extra only for a non-null
     * activityPackage.
     */
    public static Intent createDefaultSmsIntent(Context context, String activityPackage) {
        Intent i;
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = (RoleManager)context.getSystemService("role");
            if (roleManager != null) {
                i = Api29Impl.createRequestSmsRoleIntent(roleManager);
            } else {
                i = null;
            }
        } else {
            i = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            if (activityPackage != null) {
                i.putExtra("package", activityPackage);
            }
        }

        return i;
    }

    public static boolean isIntegrationEnabled(Context context, int subscriptionId) {
        return subscriptionId == -1 && isDefaultSmsPackage(context, "com.example.messenger");
    }

    /**
     * The user answered the default SMS app request of the settings screen (request 1000): the
     * messaging engine, when it runs, re-reads whether this app is now the default.
     */
    public static void onDefaultSmsAppResult(Context context, int resultCode) {
        // resultCode appears only in the warning; with no engine set, the user's answer is not
        // acted on.
        NativeMessagingEngine engine = getInstance().messagingService;
        if (engine != null) {
            engine.refreshDefaultStatus();
        } else {
            RcsLog.w("NativeMessaging", "onDefaultSmsAppResult %d without messaging engine", resultCode);
        }
    }

    /**
     * On API 29 and later the result is whether this app holds the SMS role, and packageName is
     * not consulted. Older versions compare packageName with the platform's default SMS package; a
     * null default gives false.
     */
    public static boolean isDefaultSmsPackage(Context context, String packageName) {
        boolean isDefault = false;
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = (RoleManager)context.getSystemService("role");
            if (roleManager != null && Api29Impl.isSmsRoleHeld(roleManager)) {
                isDefault = true;
            }
        } else {
            String app = Telephony.Sms.getDefaultSmsPackage(context);
            if (app != null) {
                isDefault = app.equals(packageName);
            } else {
                RcsLog.w("NativeMessaging", "nativeIntegrationEnabled default SMS package is null!");
            }
        }

        return isDefault;
    }

    /**
     * Reports the newest SMS row and returns its id. With sync true, the row is written through
     * the user agent's database synchronizer when a user agent exists. In that case the engine is
     * updated only if notify is also true. With sync false, nothing is synchronized and the engine
     * is always updated.
     */
    public static String syncAndNotify(NativeMessagingEngine engine, int messageState, boolean sync, boolean notify) {
        ContentResolver resolver = RcsApplication.instance.getApplicationContext().getContentResolver();
        SmsMessage2 msg = MessageDatabase.readLatestSms(resolver);
        if (sync) {
            msg.toString();
            RcsUseragent useragent = UserAgentManager.getUseragent();
            ArrayList msisdnList = msg.msisdns;
            if (useragent != null) {
                RcsDatabaseSync synchronizer = UserAgentManager.getUseragent().mDatabase.getDatabaseSynchronizer();
                Collection participants = NativeMessagingEngine.cachedParticipants(msisdnList, ProfileUtils.getBoolean2("format_outgoing_numbers", false));
                Date msgDate = msg.date;
                String msgBody = msg.body;
                String msgId = msg.id;
                synchronizer.synchronizeMessage(msgId, true, true, participants, msgBody, msgDate, msg.subscriptionId);
            }

            if (notify) {
                engine.updateMessageState2(msg.id, msisdnList, messageState);
            }
        } else {
            ArrayList msisdnList = msg.msisdns;
            engine.updateMessageState2(msg.id, msisdnList, messageState);
        }

        return msg.id;
    }

    /**
     * Returns date_sent in milliseconds. Only URIs whose scheme is "sms" or "mms" are looked up.
     * Any other scheme, a missing row, a null cursor or a query error gives 0. isSms picks the
     * table and decides whether the last path segment is stripped before the id is parsed, as in
     * deleteNativeMessage.
     */
    public static long readMessageSentDate(ContentResolver resolver, String messageId, boolean isSms) {
        Uri messageUri = Uri.parse(messageId);
        String scheme = messageUri.getScheme();
        long sendTime = 0L;
        boolean smsIsSent = "sms".equals(scheme);
        boolean mmsIsSent = "mms".equals(scheme);
        if (smsIsSent || mmsIsSent) {
            long msgId = ContentUris.parseId(isSms ? messageUri : Uri.parse(messageId.substring(0, messageId.lastIndexOf("/"))));
            Uri contentUri = isSms ? Telephony.Sms.CONTENT_URI : Telephony.Mms.CONTENT_URI;

            try {
                String[] selectFields = new String[1];
                selectFields[0] = isSms ? "date_sent" : "date_sent";
                Cursor cursor = resolver.query(contentUri, selectFields, "_id=" + msgId, (String[])null, (String)null);
                Throwable cause = null;

                // Closes the cursor the way try-with-resources would: an error thrown by close is
                // attached as suppressed to an earlier failure rather than replacing it.
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        int columnIndex1 = cursor.getColumnIndex(selectFields[0]);
                        sendTime = cursor.getLong(columnIndex1);
                        // MMS date_sent is in seconds
                        if (!isSms) {
                            sendTime *= 1000L;
                        }
                    }
                } catch (Throwable err) {
                    cause = err;
                    throw err;
                } finally {
                    if (cursor != null) {
                        if (cause != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                cause.addSuppressed(closeError);
                            }
                        } else {
                            cursor.close();
                        }
                    }

                }
            } catch (Exception e) {
                RcsLog.e("MessageDatabase", "readMessageSentDate", e);
            }
        } else {
            RcsLog.e("MessageDatabase", "readMessageSentDate unknown scheme: %s", messageId);
        }

        return sendTime;
    }

    /**
     * Updates one SMS row, then reports the mapped state to the engine. With messageId, the row at
     * that URI is updated, and status is written unless managerResultCode is -1. Without it, only
     * type is written, to the first _id the provider returns, or to id 0 when the table is empty.
     * The engine gets messageIdExtra and the split addresses when both extras are present.
     * Otherwise syncAndNotify reports the newest row without synchronizing.
     */
    public static void updateMessageStatus(NativeMessagingEngine engine, int newType, RcsMessage.MessageSendingState messageSendingState, String messageId, String messageIdExtra, String addressIdExtra, int managerResultCode) {
        Context context = RcsApplication.instance.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("type", newType);
        if (!TextUtils.isEmpty(messageId)) {
            if (managerResultCode != -1) {
                values.put("status", managerResultCode);
            }

            resolver.update(Uri.parse(messageId), values, (String)null, (String[])null);
        } else {
            Uri smsContentUri = Telephony.Sms.CONTENT_URI;
            StringBuilder where = new StringBuilder("_id");
            where.append("=");
            long selectedId = 0L;
            // No selection or sort order is given, so the chosen row is whichever the provider
            // lists first.
            Cursor cursor = resolver.query(smsContentUri, new String[]{"_id"}, (String)null, (String[])null, (String)null);

            try {
                if (cursor != null && cursor.moveToFirst()) {
                    selectedId = cursor.getLong(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            resolver.update(smsContentUri, values, where.append(selectedId).toString(), (String[])null);
        }

        int messageState = mapState(messageSendingState);
        if (!TextUtils.isEmpty(messageIdExtra) && !TextUtils.isEmpty(addressIdExtra)) {
            java.util.Collection rcsMsisdn = MessageDatabase.splitPhoneNumbers(addressIdExtra);
            engine.updateMessageState2(messageIdExtra, rcsMsisdn, messageState);
        } else {
            syncAndNotify(engine, messageState, false, false);
        }
    }

    /**
     * Adds the own number, the recipients and the RCS message id to the intent. It then calls
     * sendMultimediaMessage(Context, Intent, SmsManager), found by reflection, with the SmsManager
     * for messageSubId. A missing class or method, or an exception from the call, is only logged.
     */
    public final void invokeSendMms(Intent mmsIntent, String ownMsisdn, Collection recipientList, long rcsMsgId, int messageSubId) {
        mmsIntent.putExtra("MMS_OWN_MSISDN_EXTRA", ownMsisdn);
        ArrayList recipients = new ArrayList(recipientList);
        mmsIntent.putStringArrayListExtra("MMS_RECIPIENT_EXTRA", recipients);
        mmsIntent.putExtra("MMS_RCS_MESSAGE_ID_EXTRA", rcsMsgId);
        android.content.Context context = RcsApplication.instance.getApplicationContext();
        SmsManager smsManager = SmsManagerProvider.getSmsManager(messageSubId);
        Object[] args = new Object[]{context, mmsIntent, smsManager};

        try {
            Class mmsUtilsClass = Class.forName("com.daldenia.messaging.nativeintegration.utils.MmsUtils");
            Method methodToCall = mmsUtilsClass.getMethod("sendMultimediaMessage", Context.class, Intent.class, SmsManager.class);
            methodToCall.invoke(mmsUtilsClass, args);
        } catch (Exception e) {
            RcsLog.e("NativeMessaging", "invokeSendMms", e);
        }

    }

    /**
     * A non-null engine registers the receiver, not exported, for SMS_SENT, SMS_DELIVERED and
     * MMS_SENT_ACTION. Null unregisters it, but only when an engine was set before.
     */
    public final void setService(NativeMessagingEngine service) {
        if (service != null) {
            IntentFilter filter = new IntentFilter("SMS_SENT");
            filter.addAction("SMS_DELIVERED");
            filter.addAction("MMS_SENT_ACTION");
            if (Build.VERSION.SDK_INT >= 33) {
                ReceiverCompat.registerReceiver(RcsApplication.instance.getApplicationContext(), this.receiver, filter);
            } else {
                ContextCompat.registerReceiver(RcsApplication.instance.getApplicationContext(), this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } else if (this.messagingService != null) {
            RcsApplication.instance.getApplicationContext().unregisterReceiver(this.receiver);
        }

        this.messagingService = service;
    }
}
