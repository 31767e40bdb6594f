package app.checks;

/**
 * Null checks that the Kotlin compiler inserts into Kotlin code (kotlin.jvm.internal.Intrinsics),
 * under the names the decompiled callers use. Each throws a NullPointerException naming the
 * parameter or expression that was null, as Kotlin does.
 */
public final class EqualityHelper {
    private EqualityHelper() {
    }

    /** A value declared non-null was null; the message says which. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            // A null message is allowed and gives an exception with no message.
            throw new NullPointerException(message);
        }
    }

    /** A non-null parameter was passed null. */
    public static void checkNotNullParameter(Object value, String paramName) {
        if (value == null) {
            // A null paramName still builds a message, ending in the word "null".
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** Same check as checkNotNullParameter, under its older name. */
    public static void checkParameterNotNull(Object value, String paramName) {
        // The older names delegate, so every name throws the same message.
        checkNotNullParameter(value, paramName);
    }

    /** A platform call declared non-null returned null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Same check as checkNotNullExpressionValue, under its older name. */
    public static void checkExpressionNotNull(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /** Same check as checkNotNullExpressionValue. */
    public static void checkNotNullExpression(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    /** Returns the value, throwing if it is null. */
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            // This one has no message; requireValue is the variant that carries one.
            throw new NullPointerException();
        }
        // The same reference is returned, so the check can wrap an expression inline.
        return value;
    }

    /** Returns the parameter, throwing if it is null. */
    public static <T> T requireParameter(T value, String paramName) {
        checkNotNullParameter(value, paramName);
        return value;
    }

    /** Returns the value, throwing with the message if it is null. */
    public static <T> T requireValue(T value, String message) {
        checkNotNull(value, message);
        return value;
    }
}
