package database;

/**
 * Turns one value into another (a report into its serialized bytes, and the like).
 */
public interface DatabaseObject {
    /**
     * Input and output are untyped; implementations cast the input themselves.
     */
    Object apply(Object input);
}
