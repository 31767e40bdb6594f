package push;

import android.os.Handler;
import android.os.Looper;

import com.daldenia.rcssdk.RcsCall;

import java.util.Map;

/**
 * Base of the push backends: receives the data of a push, registers the push token with the
 * backend and follows call changes. The handler runs delayed work (retries) on the main thread.
 */
public abstract class PushServiceBase {
    /** Posts the backend's delayed work to the main thread. */
    public final Object handler = new Handler(Looper.getMainLooper());
    /** Number of retries the backend allows for a push; fixed by each subclass. */
    public final int retries;

    /**
     * Each subclass passes its own fixed retry count here.
     */
    public PushServiceBase(int retries) {
        this.retries = retries;
    }

    /** Handles the data of one push message. */
    public abstract void onPushReceived(Map data);

    /** Sends the push token to the backend, or clears the registration when it is null. */
    public abstract void registerToken(String token);

    /** Called once a retry scheduled after a push has run. */
    public void onRetryFinished() {
    }

    /** Called for every change of a call while the backend is active. */
    public void onCallChanged(RcsCall call) {
    }

    /** Called when the user agent has registered. */
    public void onRegistered() {
    }

    /** Returns the caller named by a push, or null when the push names none. */
    public String getCallerFromPush(Map data) {
        Object caller = data.get("callFrom");
        // A missing or non-string callFrom counts as no caller.
        return caller instanceof String ? (String) caller : null;
    }

    /** Entry point for a push: the engine hands over the data of the message. */
    public final void handleEvent(Map data) {
        // Final, so every push reaches onPushReceived through this one entry.
        onPushReceived(data);
    }

    /** Returns the caller a push announces, so the engine can wait for that call. */
    public final String resolveCallId(Map data) {
        // Returns whatever getCallerFromPush returns; subclasses change the result by overriding
        // that method.
        return getCallerFromPush(data);
    }
}
