/*
 * Static helpers that read a Messenger extra from an intent and register a back-invocation
 * callback on a dispatcher.
 */
package compat;

import android.content.Intent;
import android.os.Messenger;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class CallModel {
    public static Object getClientCallbackMessenger(Intent intent) {
        // The typed getParcelableExtra returns null when the extra is absent or is not a
        // Messenger.
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }

    /**
     * At this priority, the callback is asked before any callback registered at the default
     * priority of 0, until it is unregistered.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        // Overlay priority
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, onBackInvokedCallback);
    }
}
