package wifi;

import android.content.Intent;

import app.intents.ConversationIntents;

import com.daldenia.rcssdk.RcsLog;

/**
 * Warns about a weak Wi-Fi signal during Wi-Fi calling. The warning goes out as the in-process
 * broadcast {@link #ACTION_WIFI_WARNING} (extras: warning type and level; level 99 withdraws it),
 * and {@link #isWarningShown} remembers whether one is up.
 */
public final class WifiWarningNotifier {

    public static final String ACTION_WIFI_WARNING = "za.co.rain.raintalk.WIFI_WARNING";
    public static final String EXTRA_TYPE = "za.co.rain.raintalk.EXTRA_WIFI_WARNING_TYPE";
    public static final String EXTRA_LEVEL = "za.co.rain.raintalk.EXTRA_WIFI_WARNING_LEVEL";
    /** Level that withdraws a warning. */
    public static final int LEVEL_CLEARED = 99;

    public static boolean isWarningShown = false;

    private WifiWarningNotifier() {
    }

    /** Shows the warning of this type once, until it is withdrawn. */
    public static void showWarning(int type) {
        if (!isWarningShown) {
            isWarningShown = true;
            showNotification(type, 1);
        }
    }

    public static void showNotification(int type, int level) {
        RcsLog.w("WifiWarning", "warning %d level %d", type, level);
        Intent intent = new Intent(ACTION_WIFI_WARNING);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LEVEL, level);
        ConversationIntents.sendBroadcast(intent);
    }
}
