package logging;

import android.util.Log;

import java.util.Locale;

/** Debug logger with a fixed tag; messages are format strings with their arguments. */
public final class Logger2 {
    public final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    /** Logs String.format(format, args) at debug level. */
    public final void log(String format, Object... args) {
        // Skips formatting entirely unless debug logging is enabled for the tag.
        if (Log.isLoggable(this.tag, Log.DEBUG)) {
            // With no arguments the format is logged as it is, so a literal % cannot throw.
            Log.d(this.tag, args.length == 0 ? format : String.format(Locale.US, format, args));
        }
    }
}
