package app.duration;

import java.util.concurrent.TimeUnit;

/** Units a duration can be given in, smallest first, each with its TimeUnit. */
public enum DurationUnitType {
    /**
     * Declaration order is size order, so comparing ordinals compares unit sizes.
     */
    NANOSECONDS(TimeUnit.NANOSECONDS),
    MICROSECONDS(TimeUnit.MICROSECONDS),
    MILLISECONDS(TimeUnit.MILLISECONDS),
    SECONDS(TimeUnit.SECONDS),
    MINUTES(TimeUnit.MINUTES),
    HOURS(TimeUnit.HOURS),
    DAYS(TimeUnit.DAYS);

    public final TimeUnit timeUnit;

    DurationUnitType(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }
}
