package compat;

import android.location.Location;

import java.lang.reflect.Field;

/**
 * Reflective access to {@link Location}'s field mask (the bits saying which accuracies a
 * location has), for clearing them on platforms without the public clear methods. Named after
 * the alias its caller (app.location.LocationAccuracy) uses.
 */
public final class DateFormatter {
    private static Field fieldsMask;
    private static Integer bearingAccuracyBit;
    private static Integer speedAccuracyBit;
    private static Integer verticalAccuracyBit;

    private DateFormatter() {
    }

    /** Location's private {@code mFieldsMask} field, made accessible. */
    public static synchronized Field getFlagsField() throws NoSuchFieldException {
        // The lookup runs once and is shared by all callers. A failed lookup caches nothing, so
        // the next call tries again.
        if (fieldsMask == null) {
            // Throws NoSuchFieldException when the platform's Location has no such private field;
            // callers must handle it.
            fieldsMask = Location.class.getDeclaredField("mFieldsMask");
            fieldsMask.setAccessible(true);
        }
        return fieldsMask;
    }

    public static synchronized int getBearingAccuracyBit() throws NoSuchFieldException, IllegalAccessException {
        // Null means not read yet. A thrown lookup leaves it null, so the reflection is repeated
        // on the next call.
        if (bearingAccuracyBit == null) {
            bearingAccuracyBit = readMask("HAS_BEARING_ACCURACY_MASK");
        }
        return bearingAccuracyBit;
    }

    public static synchronized int getSpeedAccuracyBit() throws NoSuchFieldException, IllegalAccessException {
        if (speedAccuracyBit == null) {
            speedAccuracyBit = readMask("HAS_SPEED_ACCURACY_MASK");
        }
        return speedAccuracyBit;
    }

    public static synchronized int getVerticalAccuracyBit() throws NoSuchFieldException, IllegalAccessException {
        if (verticalAccuracyBit == null) {
            verticalAccuracyBit = readMask("HAS_VERTICAL_ACCURACY_MASK");
        }
        return verticalAccuracyBit;
    }

    private static int readMask(String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = Location.class.getDeclaredField(name);
        field.setAccessible(true);
        // The mask constants are static, so no instance is passed; an instance field would make
        // getInt(null) throw NullPointerException.
        return field.getInt(null);
    }
}
