/*
 * Receives the SMS and MMS send and delivery broadcasts that NativeMessaging registers it for. It
 * turns each result code or delivery report into a provider row update and an engine state update,
 * through its owner's engine. Every broadcast is ignored while this app is not the default SMS
 * app.
 */
package app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.application.RcsApplication;

import app.messaging2.MessageDatabase;

import app.ui.toast.ToastHelper;

import java.util.ArrayList;

public final class SmsResultReceiver extends BroadcastReceiver {
    /**
     * Read on every broadcast, so its messagingService has to be set while broadcasts arrive.
     */
    public final NativeMessaging owner;

    public SmsResultReceiver(NativeMessaging nativeMessaging) {
        owner = nativeMessaging;
    }

    public final void onReceive(Context context, Intent intent) {
        if (!NativeMessaging.isDefaultSmsPackage(context, context.getApplicationInfo().packageName)) {
            RcsLog.w("NativeMessaging", "onReceive not the default (%s)!", context.getApplicationInfo().packageName);
        } else {
            // lastSent is used only in the log line.
            boolean lastSent = intent.getBooleanExtra("LastSentMsg", true);
            // -1 is Activity.RESULT_OK; any other code is logged as an error before it is handled.
            int c = this.getResultCode();
            if (c != -1) {
                RcsLog.e("NativeMessaging", "onReceive %s resultCode: %d lastSent: %b", intent.getAction(), c, lastSent);
            }

            // OK sets type 2 and state SENT on the row that updateMessageStatus picks without a
            // URI. Codes 1 to 5, 7 and 8 set type 5, status 64 and state FAILED. Any other code,
            // such as 6, changes nothing.
            if ("SMS_SENT".equals(intent.getAction())) {
                if (c == -1) {
                    NativeMessaging.updateMessageStatus(this.owner.messagingService, 2, RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_SENT, (String)null, (String)null, (String)null, -1);
                } else if (c == 1 || c == 2 || c == 3 || c == 4 || c == 5 || c == 7 || c == 8) {
                    NativeMessaging.updateMessageStatus(this.owner.messagingService, 5, RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED, (String)null, (String)null, (String)null, 64);
                }
            } else {
                String messageId;
                String msisdns;
                if ("SMS_DELIVERED".equals(intent.getAction())) {
                    messageId = intent.getStringExtra("DELIVERED_SMS_URI_EXTRA");
                    String msisdn = intent.getStringExtra("DELIVERED_SMS_MESSAGE_ID_EXTRA");
                    msisdns = intent.getStringExtra("DELIVERED_SMS_ADDRESSES_ID_EXTRA");
                    int delivedResult;
                    // On OK, the outcome comes from the status report PDU: getStatus() replaces c,
                    // which stays 0 when no message can be built from the PDU.
                    if (c == -1) {
                        delivedResult = 0;
                        byte[] pdu = intent.getByteArrayExtra("pdu");
                        String format = intent.getStringExtra("format");
                        android.telephony.SmsMessage sms = android.telephony.SmsMessage.createFromPdu(pdu, format);

                        try {
                            if (sms != null) {
                                delivedResult = sms.getStatus();
                            }

                            // Example: status 0x00020000 has class 0 and code 2, so it becomes 0
                            // (delivered). Class 3 becomes 64 (failed). Class 0 with any other
                            // code, class 1 and class 2 all become 32 (pending).
                            if ("3gpp2".equals(format)) {
                                // CDMA status: error class in bits 24-25, status code in bits 16-21
                                int errClass = delivedResult >> 24 & 3;
                                int statusCode = delivedResult >> 16 & 63;
                                if (errClass == 0) {
                                    if (statusCode == 2) {
                                        delivedResult = 0;
                                    } else {
                                        delivedResult = 32;
                                    }
                                } else if (errClass == 2) {
                                    delivedResult = 32;
                                } else if (errClass == 3) {
                                    delivedResult = 64;
                                } else {
                                    delivedResult = 32;
                                }
                            }
                        } catch (Exception ignored) {
                            // an unreadable status is left as 0
                        }
                        c = delivedResult;
                    } else {
                        // A non-OK code of 0 marks the message failed, with status 64, using the
                        // intent's URI and extras. Any other non-OK code is dropped, and the
                        // return keeps both cases from the report handling below.
                        if (c == 0) {
                            NativeMessaging.updateMessageStatus(this.owner.messagingService, 5, RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED, messageId, msisdn, msisdns, 64);
                        }
                        return;
                    }

                    // 32 to 63 are still-pending reports, so the stored state is left alone until a
                    // final report arrives.
                    if (c < 32 || c >= 64) {
                        RcsMessage.MessageSendingState state;
                        if (c < 32) {
                            state = RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_DELIVERED;
                        } else {
                            state = RcsMessage.MessageSendingState.RCS_MESSAGE_STATE_FAILED;
                        }
                        // Type is 2 for both outcomes, and the report value itself is stored as
                        // status; for example, 0 is stored for a delivered message and 70 for a
                        // failed one.
                        NativeMessaging.updateMessageStatus(this.owner.messagingService, 2, state, messageId, msisdn, msisdns, c);
                    }
                } else if ("MMS_SENT_ACTION".equals(intent.getAction())) {
                    int resulCode = this.getResultCode();
                    String rcsMessageId = intent.getStringExtra("MMS_MESSAGE_ID_EXTRA");
                    ArrayList<String> addressIds = intent.getStringArrayListExtra("MMS_RECIPIENT_EXTRA");
                    String mmsUrl = intent.getStringExtra("MMS_URL_EXTRA");
                    Uri messageUri = null;
                    if (mmsUrl != null) {
                        messageUri = Uri.parse(mmsUrl);
                    }

                    // The content row named by this extra is deleted whatever the result code.
                    if (intent.hasExtra("MMS_CONTENT_MESSAGE_URL_EXTRA")) {
                        Uri delUri = Uri.parse(intent.getStringExtra("MMS_CONTENT_MESSAGE_URL_EXTRA"));
                        context.getContentResolver().delete(delUri, (String)null, (String[])null);
                    }

                    if (messageUri != null && addressIds != null) {
                        // On OK the row gets type 2, status 0 and the current time, and the engine
                        // gets state 2.
                        if (resulCode == -1) {
                            MessageDatabase.updateMessageStatus(context.getContentResolver(), messageUri, 2, 0, System.currentTimeMillis());
                            this.owner.messagingService.updateMessageState2(rcsMessageId, addressIds, 2);
                        } else {
                            // Which of the two toast messages is shown depends only on whether the
                            // code is 5.
                            int msgId = resulCode != 5 ? 2131886773 : 2131886807;
                            ToastHelper.showToast(RcsApplication.instance.getApplicationContext(), msgId);
                            // Without an RCS id, a failed MMS only shows the toast, and its row
                            // keeps its old state.
                            if (rcsMessageId != null) {
                                MessageDatabase.updateMessageStatus(context.getContentResolver(), messageUri, 5, resulCode, System.currentTimeMillis());
                                this.owner.messagingService.updateMessageState2(rcsMessageId, addressIds, 5);
                            }
                        }
                    } else {
                        // Without a URL or recipients no row can be updated, and the toast is
                        // shown whatever the result code.
                        int msgId = resulCode != 5 ? 2131886773 : 2131886807;
                        ToastHelper.showToast(RcsApplication.instance.getApplicationContext(), msgId);
                    }
                }
            }

        }
    }
}
