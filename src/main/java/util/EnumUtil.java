package util;

/**
 * Comparison of enum ordinals (setting types and similar int-coded values).
 */
public final class EnumUtil {
    private EnumUtil() {
    }

    /** Whether two ordinals are the same. */
    public static boolean equal(int first, int second) {
        // A plain int comparison of the two values.
        return first == second;
    }
}
