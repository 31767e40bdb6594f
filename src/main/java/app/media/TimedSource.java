package app.media;

/**
 * A media source that loads ahead in time: it reports how far it has got and can be moved or
 * advanced. Long.MIN_VALUE means "nothing to report".
 */
public interface TimedSource {
    /** Start time of the earliest data still held, or Long.MIN_VALUE. */
    long getEarliestStart();

    /** Position the source will load from next, or Long.MIN_VALUE when it has finished. */
    long getEarliestPosition();

    /** Moves the source to the position. */
    void seekTo(long position);

    /** Loads up to the position; returns whether the source advanced. */
    boolean advanceUntil(long position);
}
