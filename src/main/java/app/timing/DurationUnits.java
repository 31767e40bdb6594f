package app.timing;

import app.duration.DurationUnitType;

/** Converts amounts between duration units. */
public final class DurationUnits {
    private DurationUnits() {
    }

    /** Converts value from one unit to another; the result saturates at the long range. */
    public static long convert(long value, DurationUnitType from, DurationUnitType to) {
        return to.timeUnit.convert(value, from.timeUnit);
    }
}
