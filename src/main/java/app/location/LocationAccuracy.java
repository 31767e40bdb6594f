/*
 * Reads, writes and clears the bearing, speed and vertical accuracy values of a Location. The
 * getters and setters delegate to the platform Location methods. The clear methods reach a byte
 * flags field through reflection helpers from DateFormatter and turn off a single bit.
 */
package app.location;

import compat.DateFormatter;

import android.location.Location;

public abstract class LocationAccuracy
{
    /**
     * Reads the flags byte, ANDs it with the inverted bearing bit and writes it back. With flags
     * 0b0110 and bit 0b0100, the result is 0b0010, and the other flags stay set. Reflection
     * failures are rethrown as unchecked linkage errors with the original exception as the cause.
     */
    public static void clearHasBearingAccuracy(Location location)
    {
        try
        {
            // The int result of the masking is cast back to byte, which keeps the low eight bits
            // to match the field's width.
            DateFormatter.getFlagsField().setByte(location, (byte)(DateFormatter.getFlagsField().getByte(location) & ~DateFormatter.getBearingAccuracyBit()));
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(illegalaccessexception);
            throw error;
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(nosuchfieldexception);
            throw error;
        }
    }

    /**
     * Same bit clearing as the bearing case, using the speed accuracy bit.
     */
    public static void clearHasSpeedAccuracy(Location location)
    {
        try
        {
            DateFormatter.getFlagsField().setByte(location, (byte)(DateFormatter.getFlagsField().getByte(location) & ~DateFormatter.getSpeedAccuracyBit()));
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
            NoSuchFieldError error = new NoSuchFieldError();
            error.initCause(nosuchfieldexception);
            throw error;
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(illegalaccessexception);
            throw error;
        }
    }

    /**
     * Same bit clearing for the vertical accuracy bit. Here both reflection failures surface as
     * IllegalAccessError.
     */
    public static void clearHasVerticalAccuracy(Location location)
    {
        try
        {
            DateFormatter.getFlagsField().setByte(location, (byte)(DateFormatter.getFlagsField().getByte(location) & ~DateFormatter.getVerticalAccuracyBit()));
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(nosuchfieldexception);
            throw error;
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            IllegalAccessError error = new IllegalAccessError();
            error.initCause(illegalaccessexception);
            throw error;
        }
    }

    /**
     * These accessors rely on the Location accuracy methods added in API level 26.
     */
    public static float getBearingAccuracy(Location location)
    {
        return location.getBearingAccuracyDegrees();
    }

    public static float getSpeedAccuracy(Location location)
    {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracy(Location location)
    {
        return location.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location location)
    {
        return location.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location location)
    {
        return location.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location location)
    {
        return location.hasVerticalAccuracy();
    }

    public static void setBearingAccuracy(Location location, float f)
    {
        location.setBearingAccuracyDegrees(f);
    }

    public static void setSpeedAccuracy(Location location, float f)
    {
        location.setSpeedAccuracyMetersPerSecond(f);
    }

    public static void setVerticalAccuracy(Location location, float f)
    {
        location.setVerticalAccuracyMeters(f);
    }
}
