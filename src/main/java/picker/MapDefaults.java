package picker;

import com.google.android.gms.maps.model.LatLng;

/**
 * Defaults of the location picker map.
 */
public final class MapDefaults {
    /** Where the map goes when the device location can't be had: the middle of South Africa. */
    public static final LatLng LOCATION = new LatLng(-28.4793, 24.6727);

    /**
     * Holds constants only and is never instantiated.
     */
    private MapDefaults() {
    }
}
