package com.google.android.gms.internal.measurement;

/**
 * String concatenation helpers that the minifier outlined from the app's own code (message and
 * URL building in many classes) into this one class; it is no part of the measurement library.
 * Each helper is the string concatenation its callers wrote inline.
 */
public final class Concat {
    private Concat() {
    }

    /** Capacity for a builder that will hold {@code extra} characters plus {@code text}. */
    public static int e(int extra, String text) {
        return String.valueOf(text).length() + extra;
    }

    /** The text followed by the number, e.g. "f" + 3. */
    public static String g(int value, String text) {
        return text + value;
    }

    /** The text followed by the number, in a builder of the given capacity. */
    public static String h(String text, int capacity, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /** The two strings joined. */
    public static String i(Object first, Object second) {
        return String.valueOf(first).concat(String.valueOf(second));
    }

    /** The three strings joined, as for "url" + "/" + "id". */
    public static String j(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    /** The text followed by the builder's content. */
    public static String k(String text, Object builder) {
        return text + builder;
    }

    /** Appends the two strings to the builder and returns its content. */
    public static String m(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** The text followed by the value. */
    public static String t(String text, Object value) {
        return text + value;
    }
}
