package app.content;

/**
 * Content handed to a view, read through its {@link Consumer}.
 */
public final class ContentPayload {
    /**
     * Every read goes through this consumer; the payload holds nothing else.
     */
    public final Consumer compat;

    public ContentPayload(Consumer compat) {
        this.compat = compat;
    }
}
