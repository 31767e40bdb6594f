package app.util;

/**
 * Helpers for the app's small constant sets that the build turned into plain ints: a constant is
 * its 1-based position in the set (0 stands for "none"), so values(n) lists 1..n, ordinal(x) is
 * x - 1 and equality and hashing work on the int itself.
 */
public final class ArrayFactory {

    private ArrayFactory() {
    }

    /** The n constants of a set, 1 to n. */
    public static int[] values(int count) {
        // A count of 0 gives an empty array. A negative count throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] createArray(int count) {
        return values(count);
    }

    /** Zero-based position of a constant; a "none" constant (0) is an error, like a null enum. */
    public static int ordinal(int constant) {
        // 0 is "none", so it throws as a null enum's ordinal() would. Other values are not
        // range-checked: 3 gives 2, and -1 gives -2.
        if (constant == 0) {
            throw new NullPointerException("no constant");
        }
        return constant - 1;
    }

    public static int indexOf(int constant) {
        return ordinal(constant);
    }

    public static int getStateCode(int constant) {
        return ordinal(constant);
    }

    public static int lookup(int constant) {
        return ordinal(constant);
    }

    public static boolean equal(int first, int second) {
        return first == second;
    }

    public static boolean areEqual(int first, int second) {
        return first == second;
    }

    public static boolean isSame(int first, int second) {
        return first == second;
    }

    /** Hash of a constant, as an enum's ordinal-based hash. */
    public static int hashKey(int constant) {
        // Unlike ordinal, "none" hashes to 0 instead of throwing. Constant 1 also hashes to 0.
        return constant == 0 ? 0 : ordinal(constant);
    }

    public static int valueOf(int constant) {
        return hashKey(constant);
    }

    /** A StringBuilder started with the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
