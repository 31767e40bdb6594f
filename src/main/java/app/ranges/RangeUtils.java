package app.ranges;

/** Range helpers. */
public final class RangeUtils {
    private RangeUtils() {
    }

    /** Returns value moved into [min, max]; min must not exceed max. */
    public static long coerceIn(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        // For example, coerceIn(15, 0, 10) is 10, coerceIn(-3, 0, 10) is 0, and min == max gives
        // min.
        return value < min ? min : Math.min(value, max);
    }
}
