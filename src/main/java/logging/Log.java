package logging;

import com.daldenia.rcssdk.RcsLog;

/**
 * Debug log of values the connection code wants to see in the log (for example a telephony
 * display info), written through the engine log.
 */
public final class Log {

    private Log() {
    }

    public static void d(Object value) {
        // String.valueOf turns null into the text "null" instead of failing.
        RcsLog.d("Debug", String.valueOf(value));
    }
}
