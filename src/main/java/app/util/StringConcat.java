package app.util;

/** String building helpers for messages that mix fixed text and values. */
public final class StringConcat {
    private StringConcat() {
    }

    /** Returns first + value + second, e.g. ("Requested character count ", -1, " is less than zero."). */
    public static String concat(int value, String first, String second) {
        // value is written in decimal. A null first or second shows up as the text "null".
        return first + value + second;
    }

    /** Returns firstLabel + first + secondLabel + second, e.g. "start=4 end=9". */
    public static String joinLabeled(String firstLabel, String secondLabel, int first, int second) {
        return firstLabel + first + secondLabel + second;
    }
}
