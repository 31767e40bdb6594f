/*
 * Passes Parcel decoding to DrmInitData's own creator and builds arrays typed as DrmInitData, so
 * such parcels can be read through this creator.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media2.exoplayer.external.drm.DrmInitData;

public final class DrmInitDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        return DrmInitData.CREATOR.createFromParcel(in);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new DrmInitData[size];
    }
}
