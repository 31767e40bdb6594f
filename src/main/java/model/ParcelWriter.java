package model;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Writes the arguments of the maps binder requests into their parcels.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Writes the interface's binder, or a null binder when there is no interface. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A missing interface is written as a null binder instead of failing.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
