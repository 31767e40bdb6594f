package app.loader;

/**
 * Something that builds a value on request and can be released when no longer needed.
 */
public interface DataSource {
    /**
     * Builds a new value on each call.
     */
    Object buildValue();

    /**
     * Ends the source's use.
     */
    void release();
}
