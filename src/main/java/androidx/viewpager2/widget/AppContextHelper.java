package androidx.viewpager2.widget;

import android.content.Context;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.RcsApplication;

import app.engine.CallManager;
import app.engine.UserAgentManager;

/**
 * The app's own helper that the minified build placed in this library package (not a viewpager2
 * class): access to the carrier dialer engine and the telecom service for
 * NativeConnectionService, and merging of two IP calls into a conference.
 */
public final class AppContextHelper {
    /**
     * There is one shared instance, so every caller sees the same engine field.
     */
    private static final AppContextHelper INSTANCE = new AppContextHelper();

    /** The carrier dialer engine (DialerEngine), or null when there is none. */
    public Object engine;

    private AppContextHelper() {
    }

    /** The helper, with the current dialer engine. */
    public static AppContextHelper getInstance() {
        // The engine is read again on every call, so a cleared or replaced engine is seen. This
        // also overwrites the field for all earlier holders of the instance.
        INSTANCE.engine = b_2.j().o;
        return INSTANCE;
    }

    /** True when the carrier dialer engine exists. */
    public static boolean isInitialized() {
        return b_2.p();
    }

    /** The platform's TelecomManager. */
    public static Object getTelecomManager() {
        // The result is typed as Object, so callers cast it to TelecomManager.
        return RcsApplication.instance.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
    }

    /** Merges the two IP calls into a conference; false when a call is missing or no engine runs. */
    public static boolean mergeCalls(String firstCallId, String secondCallId) {
        RcsUseragent useragent = UserAgentManager.getUseragent();
        RcsCall first = CallManager.getCall(firstCallId);
        RcsCall second = CallManager.getCall(secondCallId);
        // The user agent is null when no engine runs. Each call id must resolve to a current call.
        if (useragent == null || first == null || second == null) {
            RcsLog.w("AppContextHelper", "mergeCalls: missing call %s or %s", firstCallId, secondCallId);
            return false;
        }
        // A null result from the SDK means the merge was not started.
        return useragent.mCalls.mergeCalls(first, second) != null;
    }
}
