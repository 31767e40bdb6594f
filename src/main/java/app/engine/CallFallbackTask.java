/*
 * Runs a deferred action for a phone number, chosen by type. Type 0 places a circuit-switched call
 * through an intent and shares fallback state with CallManager: pendingFallback, fallbackActive,
 * fallbackCall and the registered callbacks. Any other type opens the conversation screen for the
 * number.
 */
package app.engine;

import android.telephony.PhoneNumberUtils;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.RcsApplication;

import app.intents.ConversationIntents;
import app.setup2.PermissionChecker;

public final class CallFallbackTask implements Runnable {
    public final String number;

    public CallFallbackTask(String number, int type) {
        this.type = type;
        this.number = number;
    }

    /**
     * 0 selects the call fallback; 1 and every other value open a conversation.
     */
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // If q returns true for the application context, the pending fallback is cleared
                // before the intent is sent.
                if (androidx.viewpager2.widget.b_2.q(RcsApplication.instance.getApplicationContext())) {
                    CallManager.pendingFallback = null;
                }
                String str = number;
                boolean isEmergency = PhoneNumberUtils.isEmergencyNumber(str);
                boolean z;
                // ACTION_CALL needs CALL_PHONE and cannot place emergency calls, so those cases
                // use ACTION_DIAL. That only opens the dialer with the number, and the pending
                // fallback is dropped.
                if (isEmergency ||
                        !PermissionChecker.hasPermission("android.permission.CALL_PHONE")) {
                    CallManager.pendingFallback = null;
                    z = ConversationIntents.startCallIntent("CallManager", "android.intent.action.DIAL", str);
                } else {
                    z = ConversationIntents.startCallIntent("CallManager", "android.intent.action.CALL", str);
                }
                // On failure, all four pieces of shared fallback state are undone: pending and
                // active flags, the fallback call, and each callback handler via reset().
                if (!z) {
                    RcsLog.e("CallManager", "fallbackToCSCall intent failed!");
                    CallManager.pendingFallback = null;
                    CallManager.fallbackActive = false;
                    CallManager.fallbackCall = null;
                    for (CallbackHandler handler : CallManager.callbacks) {
                        handler.reset();
                    }
                }
                return;
            }
            case 1:
            default:
                RcsApplication rcsApplication = RcsApplication.instance;
                String str2 = number;
                ConversationIntents.openConversation(rcsApplication.getApplicationContext(), str2);
        }
    }
}
