package model;

import android.os.IInterface;

/**
 * The maps service's bitmap descriptor factory (com.google.android.gms.maps.model.internal.
 * IBitmapDescriptorFactoryDelegate).
 */
public interface BitmapDescriptorFactoryDelegate extends IInterface {
}
