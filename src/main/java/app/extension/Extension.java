package app.extension;

/**
 * A part that can say whether it is active.
 */
public interface Extension {
    /**
     * Each implementing part decides its own rule for being active.
     */
    boolean isActive();
}
