/*
 * Immutable Parcelable record of a quirk code, a version range, a restart flag and an intent to
 * launch. writeToParcel and the Parcel constructor handle the five fields in the same order, so a
 * field added to one needs the same position in the other.
 */
package com.daldenia.vm.application.utils;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class OemSettings$Quirk implements Parcelable {
    /**
     * Builds the quirk back from a Parcel through the Parcel constructor below.
     */
    public static final Creator<OemSettings$Quirk> CREATOR = new Creator<OemSettings$Quirk>() {
        @Override
        public OemSettings$Quirk createFromParcel(Parcel parcel) {
            return new OemSettings$Quirk(parcel);
        }

        @Override
        public OemSettings$Quirk[] newArray(int size) {
            return new OemSettings$Quirk[size];
        }
    };
    public final int quirkCode;
    public final int minVersion;
    public final int maxVersion;
    public final boolean requiresRestart;
    public final Intent launchIntent;

    public OemSettings$Quirk(int quirkCode, int minVersion, int maxVersion,
                             boolean requiresRestart, Intent launchIntent) {
        this.quirkCode = quirkCode;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.requiresRestart = requiresRestart;
        this.launchIntent = launchIntent;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(quirkCode);
        parcel.writeInt(minVersion);
        parcel.writeInt(maxVersion);
        // The boolean is written as the int 1 or 0, and it is read back as true only for 1.
        parcel.writeInt(requiresRestart ? 1 : 0);
        // flags are passed on to the intent's own writeToParcel, together with its class name.
        parcel.writeParcelable(launchIntent, flags);
    }

    public OemSettings$Quirk(Parcel parcel) {
        this.quirkCode = parcel.readInt();
        this.minVersion = parcel.readInt();
        this.maxVersion = parcel.readInt();
        this.requiresRestart = parcel.readInt() == 1;
        // The Intent class loader is used to find the parcelled class when the intent is read
        // back.
        this.launchIntent = parcel.readParcelable(Intent.class.getClassLoader());
    }
}
