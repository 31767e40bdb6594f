package app.runtime;

/** Null checks for parameters and null-tolerant equality. */
public final class NullSafety {
    private NullSafety() {
    }

    /** True when both are null or a.equals(b). */
    public static boolean areEqual(Object a, Object b) {
        // When a is not null, a.equals(b) decides. An asymmetric equals can therefore answer
        // differently with the arguments swapped.
        return a == null ? b == null : a.equals(b);
    }

    /** Throws a NullPointerException naming the parameter when value is null. */
    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }
}
