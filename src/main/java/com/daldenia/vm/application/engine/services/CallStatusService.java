/*
 * Shows and updates the notification for the current IP call, and handles its End and Speaker
 * buttons. onStartCommand and the CallManager callbacks setState and reset feed a CallWrapper into
 * showCallNotification. That method builds the notification from the call's state, caches caller
 * avatars per call key and hands the result to postNotification under id 20112017. Button taps
 * come back to this same service as intents carrying the call key, and handleCallButtonClick maps
 * the key back to the ongoing, held or incoming call before acting. foregroundAllowed and
 * bitmapCache are shared state that onDestroy resets.
 */
package com.daldenia.vm.application.engine.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.StatusService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.inapp.InAppActivity;
import com.daldenia.vm.application.ipcall.IpCallActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.engine.CallAudioManager;
import app.engine.CallManager;
import app.engine.CallbackHandler;
import app.engine.NotificationChannelUtils;
import app.engine.NotificationEngine;
import app.engine.UserAgentManager;

import app.ipcall.CallWrapper;
import app.ipcall.TelecomCallAdapter;

import app.contacts.Contact;
import app.contacts.ContactLookup;

import app.intents.ConversationIntents;

import app.audio.AudioRouteManager;

import app.notification.ActionBuilder;
import app.notification.NotificationBuilder;

public class CallStatusService extends StatusService implements CallbackHandler {

    public static final int RESERVED = 0;

    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelUtils.startServiceInForeground(context, new Intent(context, CallStatusService.class));
        } else {
            context.startService(new Intent(context, CallStatusService.class));
        }
    }

    /**
     * Once the cache holds more than this many avatars, a new insert first evicts up to two.
     * Example: with 6 entries a new one is added unchecked, giving 7. The next new one sees 7 > 6,
     * evicts 2 down to 5 and is then added, giving 6. So the cache peaks at 7.
     */
    private static final int AVATAR_CACHE_MAX = 6;
    public final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    public final void showCallNotification(CallWrapper call) {
        // With no IP call active, a generic ongoing low-priority notification on the silent-calls
        // channel is posted instead. It opens the in-app activity, and the call's details are not
        // used.
        if (!CallManager.isIpCallActive()) {
            Intent intent = new Intent(this, InAppActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            PendingIntent pendingIntent = a(intent);

            NotificationBuilder builder = NotificationEngine.createNotificationBuilder(this, pendingIntent, 2131231011, "status",
                    getString(2131886920), false, "za.co.rain.raintalk.notification.silentcalls");

            builder.groupAlert = Notification.GROUP_ALERT_SUMMARY;
            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
            builder.priority = Notification.PRIORITY_LOW;
            postNotification(builder);
            return;
        }

        // An empty call id becomes one fixed key, so the cache, group key and button extras all
        // carry the value that handleCallButtonClick later compares against.
        String callId = notificationCallId(call.getCallId());

        String originalMsisdn = call.getOriginalMsisdn();
        // For an empty number the lookup is skipped and the avatar is built with a null contact.
        Contact contact = !TextUtils.isEmpty(originalMsisdn) ? ContactLookup.lookup(originalMsisdn) : null;
        boolean isConference = call.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE;

        Intent intent = new Intent(this, IpCallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PendingIntent pendingIntent = a(intent);

        String title = call.getDisplayName(this);
        NotificationBuilder builder = NotificationEngine.createNotificationBuilder(this, pendingIntent, 2131231011, "call", title,
                false, "za.co.rain.raintalk.notification.ongoingcalls");

        builder.groupAlert = Notification.GROUP_ALERT_SUMMARY;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);

        // bitmap cache with minimal number of created (and destroyed) bitmaps due to many state changes.
        Bitmap bitmap;
        if (bitmapCache.containsKey(callId)) {
            bitmapCache.size();
            bitmap = bitmapCache.get(callId);
        } else {
            // A null avatar is not cached, so creating it is tried again on the next update for
            // that call.
            bitmap = NotificationEngine.createAvatarBitmap(this, contact, isConference);
            if (bitmap != null) {
                bitmapCache.size();
                bitmap.getAllocationByteCount();

                if (bitmapCache.size() > AVATAR_CACHE_MAX) {
                    int removeCount = 2;
                    // HashMap order is unspecified, so the evicted avatars are arbitrary, not the
                    // oldest. Each one is recycled before it is removed.
                    for (Iterator<Map.Entry<String, Bitmap>> i = bitmapCache.entrySet().iterator(); i.hasNext(); ) {
                        if (removeCount-- <= 0) {
                            break;
                        }
                        Map.Entry<String, Bitmap> entry = i.next();
                        entry.getValue().recycle();
                        i.remove();
                    }
                }
                bitmapCache.put(callId, bitmap);
            }
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        RcsCall.CallState callState = call.getState();
        int priority;

        int string;
        switch (callState) {
            case RCS_CALL_STATE_RINGING:
                // Ringing adds a Decline action, which goes back to this service as an End tap,
                // and an Answer action. Answer opens the call intent with the call key and is
                // marked as showing a user interface.
                SpannableString decline = coloredText(2131886572, 2131100032);
                builder.addAction(new ActionBuilder(decline, actionIntent(callId, ACTION_BUTTON_END)).build());

                SpannableString answer = coloredText(2131886571, 2131100019);
                Intent answerIntent = ConversationIntents.callIntent(this, false);
                answerIntent.setAction("za.co.rain.raintalk.ACTION_ANSWER_CALL");
                answerIntent.putExtra("EXTRA_CALL_ID", callId);
                PendingIntent answerPendingIntent = a(answerIntent);

                ActionBuilder answerAction = new ActionBuilder(answer, answerPendingIntent);
                answerAction.showsUserInterface = true;
                builder.addAction(answerAction.build());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and above the content intent is rebuilt from the same IpCallActivity
                    // intent, and the high-priority flag is set.
                    builder.contentIntent = a(intent);
                    builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
                }

                // If the call screen is already visible, the notification keeps its channel at
                // default priority. Otherwise it moves to the incoming-calls channel at max
                // priority.
                if (CallManager.isCallUiShown()) {
                    priority = Notification.PRIORITY_DEFAULT;
                } else {
                    builder.channelId = "za.co.rain.raintalk.notification.incomingcalls";
                    priority = Notification.PRIORITY_MAX;
                }

                string = 2131886918;
                break;
            case RCS_CALL_STATE_CONNECTED:
                priority = Notification.PRIORITY_DEFAULT;
                String end = getString(2131886575);
                builder.addAction(new ActionBuilder(end, actionIntent(callId, ACTION_BUTTON_END)).build());

                List routes = CallManager.getAudioRoutes();
                // The Speaker toggle is offered only when neither route 3 nor route 2 is in the
                // list. Its label depends on whether the current route is 1.
                boolean needSpeakerButton = !routes.contains(3) && !routes.contains(2);
                if (needSpeakerButton) {
                    String speaker = getString(CallManager.getAudioRoute() == 1 ? 2131886577 : 2131886578);
                    builder.addAction(new ActionBuilder(speaker, actionIntent(callId, ACTION_BUTTON_SPEAKER)).build());
                }

                // A call held at either end gets a different text from an active one.
                string = (call.isLocallyHeld() || call.isRemotelyHeld()) ? 2131886919 : 2131886920;
                break;
            case RCS_CALL_STATE_DISCONNECTING:
                priority = Notification.PRIORITY_DEFAULT;
                string = 2131886917;
                break;
            case RCS_CALL_STATE_ENDED:
                // remove avatar from cache
                bitmapCache.remove(callId);
                // falls through
            default:
                call.getState();
                // Ended calls and every other state share default priority and the same text as an
                // active call.
                priority = Notification.PRIORITY_DEFAULT;
                string = 2131886920;
                break;
        }

        builder.contentText = NotificationBuilder.toTitle(getString(string));
        builder.groupKey = callId;
        builder.priority = priority;
        postNotification(builder);
    }

    /**
     * Once true it stays true until onDestroy, even if the call screen is hidden later.
     */
    public boolean foregroundAllowed = false;

    /**
     * foregroundAllowed latches on the first post made while the call screen is visible, or on any
     * post below SDK 33. Until then each post passes 4 instead of -1 or 0. Example: on SDK 34 with
     * the call screen hidden, posts pass 4. After the screen has been seen once, later posts pass
     * -1.
     */
    public final void postNotification(NotificationBuilder builder) {
        boolean callActivityVisible = CallManager.isCallUiShown();

        if (!foregroundAllowed) {
            foregroundAllowed = callActivityVisible || Build.VERSION.SDK_INT < 33;
        }

        if (foregroundAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                e(20112017, builder, -1);
            } else {
                e(20112017, builder, 0);
            }
        } else {
            e(20112017, builder, 4);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseCrashlytics.getInstance().log("CSS.osc " + (intent != null));

        // Button taps arrive as start commands with an action and the call-key extra. They are
        // handled and return without registering a listener or changing the notification.
        if (intent != null && intent.hasExtra(EXTRA_BUTTON_CALL_ID) && !TextUtils.isEmpty(intent.getAction())) {
            String callId = intent.getStringExtra(EXTRA_BUTTON_CALL_ID);
            handleCallButtonClick(callId, intent.getAction());
            return START_NOT_STICKY;
        }

        // A non-null start intent registers this service with CallManager, then shows the current
        // call or dismisses if there is none.
        if (intent != null) {
            CallManager.registerListener(this);

            CallWrapper call = CallManager.getCurrentCall();
            if (call != null) {
                showCallNotification(call);
            } else {
                dismiss();
            }
        } else {
            // A null intent is logged and handled like having no call.
            RcsLog.e("CallStatusService", "onStartCommand null intent!");
            dismiss();
        }

        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Clears the shared state, so a new start begins with an empty avatar cache and foreground
        // not yet allowed.
        FirebaseCrashlytics.getInstance().log("CSS.od");
        CallManager.unregisterListener(this);
        bitmapCache.clear();
        foregroundAllowed = false;
        stopForeground(true);
    }

    @Override
    public final void onEvent(String event, String messageId) {
        // just consume
    }

    @Override
    public final void setState(int what) {
        // Only event 1 is acted on here, and only to refresh a call that is connected.
        if (what == 1) {
            CallWrapper call = CallManager.getCurrentCall();
            if (call != null && call.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED) {
                showCallNotification(call);
            }
        }
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void reset() {
        // Falls back to the held call when there is no current one. With neither, the notification
        // is removed and the service stops.
        CallWrapper call = CallManager.getCurrentCall();
        if (call == null) {
            call = CallManager.heldCall;
        }
        if (call != null) {
            showCallNotification(call);
        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Every button PendingIntent uses this request code. Android matches PendingIntents by action
     * and target, not by extras, so with FLAG_UPDATE_CURRENT each new End or Speaker intent
     * overwrites the call-key extra of the earlier one with the same action.
     */
    private static final int ACTION_REQUEST_ID_FOR_CALL = 20112017;

    private static final String EXTRA_BUTTON_CALL_ID = "CallId";

    private static final String ACTION_BUTTON_END = "END_BUTTON";
    private static final String ACTION_BUTTON_SPEAKER = "SPEAKER_BUTTON";

    public final PendingIntent actionIntent(String callId, String action) {
        Intent intent = new Intent(CallStatusService.this, CallStatusService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_BUTTON_CALL_ID, callId);
        return PendingIntent.getService(this, ACTION_REQUEST_ID_FOR_CALL, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * On O and above a last low-priority, auto-cancel notification with an empty title and a bare
     * service intent goes through postNotification before stopping. Below O the service only
     * stops.
     */
    public final void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent intent = PendingIntent.getService(this, ACTION_REQUEST_ID_FOR_CALL, new Intent(CallStatusService.this,
                    CallStatusService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            NotificationBuilder builder = b(intent, "");
            builder.priority = Notification.PRIORITY_LOW;
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

            postNotification(builder);
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * The color span is applied only on N_MR1 and above; older versions get plain text.
     */
    public final SpannableString coloredText(int resId, int colorId) {
        SpannableString button = new SpannableString(getString(resId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            button.setSpan(new ForegroundColorSpan(getColor(colorId)), 0, button.length(), 0);
        }
        return button;
    }

    /** The key a call has in the notification: its id, or one fixed key for an empty id. */
    private static String notificationCallId(String callId) {
        return TextUtils.isEmpty(callId) ? "magic.conference.call.id.42" : callId;
    }

    /**
     * Resolves the key against the ongoing, then held, then incoming call, comparing through
     * notificationCallId so that the fixed empty-id key also matches. A ringing call honours only
     * End, which ends the incoming call; Speaker is ignored for it.
     */
    private void handleCallButtonClick(String callId, String action) {
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent == null) {
            RcsLog.e("CallStatusService", "handleCallButtonClick NULL UA");
            return;
        }

        CallWrapper ongoingCall = CallManager.ongoingCall;

        CallWrapper toCall = null;
        if (ongoingCall != null && callId.equals(notificationCallId(ongoingCall.getCallId()))) {
            toCall = CallManager.ongoingCall;
        } else if (CallManager.heldCall != null && callId.equals(notificationCallId(CallManager.heldCall.getCallId()))) {
            toCall = CallManager.heldCall;
        } else if (CallManager.incomingCall != null && callId.equals(notificationCallId(CallManager.incomingCall.getCallId()))) {
            toCall = CallManager.incomingCall;
        }

        if (toCall == null) {
            RcsLog.w("CallStatusService", "handleCallButtonClick NULL call");
            return;
        }

        if (toCall.getState() == RcsCall.CallState.RCS_CALL_STATE_RINGING) {
            if (action.equals(ACTION_BUTTON_END)) {
                CallManager.endIncomingCall();
            }
            return;
        }

        // End ends whichever of the ongoing, held or incoming calls has the same call id as the
        // resolved call, checked in that order.
        if (action.equals(ACTION_BUTTON_END)) {
            if (CallManager.ongoingCall != null && toCall.getCallId().equals(CallManager.ongoingCall.getCallId())) {
                CallManager.endOngoingCall();
            } else if (CallManager.heldCall != null && toCall.getCallId().equals(CallManager.heldCall.getCallId())) {
                CallManager.heldCall.end();
            } else if (CallManager.incomingCall != null && toCall.getCallId().equals(CallManager.incomingCall.getCallId())) {
                RcsLog.w("CallManager", "enc(call) should not reach incoming call!");
                CallManager.endIncomingCall();
            } else {
                RcsLog.w("CallManager", "end(call) did not find matching call");
            }
        } else if (action.equals(ACTION_BUTTON_SPEAKER)) {
            // Speaker always acts on the ongoing call, whichever call the key named. A
            // telecom-adapted call gets the next route, computed from its priority, through
            // onError. Otherwise the route advances from the current one, but only while audio
            // focus is held.
            CallWrapper call = CallManager.ongoingCall;
            if (call != null) {
                if (call instanceof TelecomCallAdapter) {
                    CallAudioManager audio = CallManager.audioManager;
                    int priority = CallManager.ongoingCall.getPriority();
                    int newRoute = audio.routeController.nextAvailableRoute(priority);
                    CallManager.ongoingCall.onError(newRoute);
                } else {
                    CallAudioManager audio = CallManager.audioManager;
                    if (audio.audioFocusHelper.focused) {
                        AudioRouteManager router = audio.routeController;
                        int newRoute = router.nextAvailableRoute(router.currentRoute);
                        router.setRoute(newRoute);
                    } else {
                        RcsLog.w("CallManager", "switchToNextAudioRoute audio locked!");
                    }
                }
            }
        }
    }
}
