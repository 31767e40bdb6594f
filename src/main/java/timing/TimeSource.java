package timing;

/** Source of the current time, so the time can be fixed where needed. */
public interface TimeSource {
    /**
     * Milliseconds since the epoch, like System.currentTimeMillis.
     */
    long currentTimeMillis();
}
