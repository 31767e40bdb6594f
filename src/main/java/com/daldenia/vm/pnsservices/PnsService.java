package com.daldenia.vm.pnsservices;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.inapp.PendingAction;

public class PnsService extends FirebaseMessagingService {
    /**
     * Messages and tokens are both handed to the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final int FLAG_IMMUTABLE;

    static {
        // Always 0, so OR-ing it into flags adds no bits.
        FLAG_IMMUTABLE = 0;
    }

    /**
     * Callback received when a new PNS has been received
     */
    @Override
    public final void onMessageReceived(RemoteMessage payload) {
        // Process on the UI thread
        this.mainHandler.post(new PendingAction(this, 12, payload));
    }

    /**
     * Posts the received token to the main thread
     */
    @Override
    public final void onNewToken(String token) {
        // Same path as messages, told apart by action code 13 rather than 12.
        this.mainHandler.post(new PendingAction(this, 13, token));
    }
}
