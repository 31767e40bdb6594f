package app.duration;

/**
 * Shared constants of encoded durations. Reading token makes sure the class is initialised before
 * a duration is built.
 */
public final class DurationCompanion {
    /**
     * Its value is not used; only the read matters, as it forces class initialisation.
     */
    public static int token;

    private DurationCompanion() {
    }
}
