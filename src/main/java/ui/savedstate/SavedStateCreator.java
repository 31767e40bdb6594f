/*
 * Supplies Parcelable creation for several saved state classes, with the type field choosing which
 * class createFromParcel builds and which array type newArray returns. The two createFromParcel
 * overloads mirror each other; the one without a loader passes null.
 */
package ui.savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.stateful.ExtendableSavedState;

/**
 * Creator for several saved state types, selected by type:
 * 0 ExtendableSavedState, 1 DrawerLayout.SavedState, 2 AbsSavedState, otherwise ParcelableSparseArray.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    /**
     * Fixed at construction, so one instance always yields the same class.
     */
    public final int type;

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (type) {
            case 0: return new ExtendableSavedState(source, loader);
            case 1: return new DrawerLayout.SavedState(source, loader);
            case 2:
                // Type 2 only accepts a parcel whose stored superState is null and returns the
                // shared EMPTY_STATE instead of a new object.
                if (source.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default: return new ParcelableSparseArray(source, loader);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // The array's element type follows the same type mapping as createFromParcel.
        switch (type) {
            case 0: return new ExtendableSavedState[size];
            case 1: return new DrawerLayout.SavedState[size];
            case 2: return new AbsSavedState[size];
            default: return new ParcelableSparseArray[size];
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 0: return new ExtendableSavedState(in, null);
            case 1: return new DrawerLayout.SavedState(in, null);
            case 2:
                // Reads the superState with a null class loader, so the same null check as the
                // loader overload applies.
                if (in.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            default: return new ParcelableSparseArray(in, null);
        }
    }
}
