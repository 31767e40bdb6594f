package app.format;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

/**
 * Formats times, dates and durations for display.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /** A duration in seconds as "m:ss" (or "h:mm:ss"). */
    public static String formatDuration(long seconds) {
        // Negative seconds are clamped to zero, and 3725 seconds shows with hours as 1:02:05.
        return DateUtils.formatElapsedTime(Math.max(0L, seconds));
    }

    /** Time left until an expiry, given in milliseconds (see {@link #formatTimeLeft}). */
    public static String formatDuration(long millisLeft, Context context) {
        return formatTimeLeft(millisLeft, context);
    }

    /** Same as {@link #formatTimeLeft}. */
    public static String formatRemainingTime(long millisLeft, Context context) {
        return formatTimeLeft(millisLeft, context);
    }

    /**
     * Time left, given in milliseconds, as a relative time ("in 3 days", "in 5 hours"); a negative
     * value gives a time in the past ("2 days ago").
     */
    public static String formatTimeLeft(long millisLeft, Context context) {
        long now = System.currentTimeMillis();
        // The resolution follows the size: 5,400,000 ms (90 minutes) is at least one hour, so it
        // rounds to hours ("in 1 hour"), and anything under an hour rounds to minutes.
        long resolution = Math.abs(millisLeft) >= TimeUnit.DAYS.toMillis(1) ? DateUtils.DAY_IN_MILLIS
                : Math.abs(millisLeft) >= TimeUnit.HOURS.toMillis(1) ? DateUtils.HOUR_IN_MILLIS : DateUtils.MINUTE_IN_MILLIS;
        // Both ends use the same now, so the text depends only on millisLeft and the resolution.
        return DateUtils.getRelativeTimeSpanString(now + millisLeft, now, resolution).toString();
    }

    /** A date heading of the message list: "Today", "Yesterday" or the date. */
    public static String formatDate(long timeMillis, Context context) {
        if (DateUtils.isToday(timeMillis)) {
            // A relative span at day resolution turns a time today into the word "Today".
            return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(context, timeMillis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /** The time of a list row: the time of day for today, else the date. */
    public static String formatTime(long timeMillis, Context context) {
        // Today's rows show only the time of day, and older rows show an abbreviated date without
        // the time.
        int flags = DateUtils.isToday(timeMillis) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        return DateUtils.formatDateTime(context, timeMillis, flags);
    }

    /** Same as {@link #formatTime}. */
    public static String format(long timeMillis, Context context) {
        return formatTime(timeMillis, context);
    }
}
