package text;

/**
 * String building helpers for error messages and resource names.
 */
public final class StringFormat {
    private StringFormat() {
    }

    /** first + value + last, e.g. ("Fragment ", fragment, " is not ...") or ("ic_", brand, "_1"). */
    public static String concat(String first, Object value, String last) {
        // A null value prints as "null".
        return first + value + last;
    }

    /**
     * A message with two values: first + firstValue + second + secondValue, e.g.
     * ("pages found k=", " maxPages=", 3, 5) gives "pages found k=3 maxPages=5".
     */
    public static String concat(String first, String second, Object firstValue, Object secondValue) {
        // Both labels come before both values in the argument list.
        return first + firstValue + second + secondValue;
    }

    /** prefix + value. */
    public static String withPrefix(Object value, String prefix) {
        // The prefix comes second in the arguments but first in the result.
        return prefix + value;
    }

    /** Same as {@link #withPrefix}. */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }
}
