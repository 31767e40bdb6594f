package com.daldenia.vm.locationpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daldenia.rcssdk.RcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import location.LocationPickView;
import picker.MapDefaults;

/**
 * Map screen fragment. It asks for location permission and location settings, and moves the map to
 * MapDefaults.LOCATION when either is refused. A tap on the map places the marker, whose tag gets
 * the address found for it; the picker returns the marker's position and address.
 */
public class MapFragment extends SupportMapFragment {
    /**
     * The two request codes must differ so that onRequestPermissionsResult and onActivityResult
     * can tell their results apart.
     */
    private static final int REQUEST_PERMISSION_FINE_LOCATION = 12000;
    private static final int REQUEST_CHECK_SETTINGS = 12001;
    /** Zoom for a picked or found location. */
    private static final float LOCATION_ZOOM = 15.0F;

    /**
     * Used to inform the attached context from any fragment events
     */
    public LocationPickView listener = null;

    /**
     * Access to the map
     */
    public GoogleMap map;

    /**
     * The picked location
     */
    public final MapController mapController = new MapController();

    /**
     * Location fetcher
     */
    public FusedLocationProviderClient locationFetcher = null;

    /** The marker placed on the map; its tag holds the address found for it (or null). */
    public static final class MapController {
        public Marker marker;
    }

    /**
     * Callback when the fragment is attached onto context
     * @param context Context where the fragment is attached
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LocationPickView) {
            this.listener = (LocationPickView) context;
        } else {
            // Attaching to any other context fails immediately, so listener is never null after
            // attach.
            throw new AssertionError("Attaching context must implement MapFragmentListener");
        }
    }

    /**
     * Called when the fragment should setup view
     * @param view Inflated view for the fragment
     * @param savedInstanceState Saved state if available
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.locationFetcher = LocationServices.getFusedLocationProviderClient(requireContext());
        getMapAsync(this::onMapReady);
    }

    /** The map is ready: taps place the marker, and the device location is looked up. */
    public final void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        googleMap.setOnMapClickListener(position -> selectLocation(position, LOCATION_ZOOM));
        if (hasLocationPermission()) {
            startLocationUpdates();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSION_FINE_LOCATION);
        }
    }

    /**
     * Callback when the permission check has been done
     * @param requestCode Request code
     * @param permissions Permissions
     * @param grantResults Results
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_FINE_LOCATION) {
            // An empty grantResults, as from a cancelled prompt, is treated as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                this.startLocationUpdates();
            } else {
                moveToDefaultLocation();
            }
        }
    }

    /**
     * Callback after a dialog or sub-activity has been completed
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Received data
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Any result other than RESULT_OK, including cancel, falls back to the default
            // location.
            if (resultCode == Activity.RESULT_OK) {
                this.fetchLastLocation();
            } else {
                moveToDefaultLocation();
            }
        }
    }

    /**
     * Move the map provider to its default location
     */
    public final void moveToDefaultLocation() {
        LatLng defaultLocation = Objects.requireNonNull(MapDefaults.LOCATION, "location must not be null.");
        if (map != null) {
            // Zoom 5 with tilt 0 and bearing 0.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(defaultLocation, 5.0F, 0.0F, 0.0F)));
        }
    }

    /** Moves the map to the device's location (the my-location button). */
    public final void centerOnMyLocation() {
        fetchLastLocation();
    }

    private boolean hasLocationPermission() {
        Context context = requireContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Start loading location update data from the system: the location settings are checked for
     * a precise (10 s) and a coarse (hourly) request; satisfied settings fetch the location, and
     * settings that can be fixed are offered to the user.
     */
    public final void startLocationUpdates() {
        // Both fine and coarse permission must be granted. Otherwise nothing happens and the map
        // is not moved.
        if (!hasLocationPermission()) {
            return;
        }
        Activity activity = requireActivity();
        List<LocationRequest> locationRequests = new ArrayList<>();
        locationRequests.add(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000L).build());
        // 60 * 60 * 1000 = 3,600,000 ms, so one hour, with updates at most once a minute.
        locationRequests.add(new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 60 * 60 * 1000L)
                .setMinUpdateIntervalMillis(60000L).build());
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                .addOnSuccessListener(activity, response -> fetchLastLocation())
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            startIntentSenderForResult(((ResolvableApiException) e).getResolution().getIntentSender(),
                                    REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
                            return;
                        } catch (IntentSender.SendIntentException sendFailure) {
                            RcsLog.w("MapFragment", "location settings resolution failed");
                        }
                    }
                    moveToDefaultLocation();
                });
    }

    /**
     * Callback from when the location data has been loaded: the map moves to the last known
     * location, or to the default one when there is none.
     */
    public final void fetchLastLocation() {
        if (locationFetcher == null || !hasLocationPermission()) {
            moveToDefaultLocation();
            return;
        }
        try {
            locationFetcher.getLastLocation()
                    .addOnSuccessListener(requireActivity(), location -> {
                        if (location != null) {
                            selectLocation(new LatLng(location.getLatitude(), location.getLongitude()), LOCATION_ZOOM);
                        } else {
                            moveToDefaultLocation();
                        }
                    })
                    .addOnFailureListener(requireActivity(), e -> moveToDefaultLocation());
        } catch (SecurityException e) {
            moveToDefaultLocation();
        }
    }

    /**
     * Places the marker at position and moves the map there; the address of the position is then
     * looked up and stored in the marker's tag.
     */
    public final void selectLocation(LatLng position, float zoom) {
        if (map == null) {
            return;
        }
        if (mapController.marker == null) {
            mapController.marker = map.addMarker(new MarkerOptions().position(position));
        } else {
            mapController.marker.setPosition(position);
        }
        if (mapController.marker != null) {
            mapController.marker.setTag(null);
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        Context appContext = requireContext().getApplicationContext();
        Marker marker = mapController.marker;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String address = lookupAddress(appContext, position);
            if (address != null && isAdded()) {
                requireActivity().runOnUiThread(() -> {
                    // Only the marker still at this position gets the address.
                    if (marker != null && marker.getPosition().equals(position)) {
                        marker.setTag(address);
                        marker.setTitle(address);
                    }
                });
            }
        });
    }

    /** The first address line for a position, or null when none is found. */
    private static String lookupAddress(Context context, LatLng position) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(position.latitude, position.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (java.io.IOException e) {
            RcsLog.w("MapFragment", "reverse geocoding failed");
        }
        return null;
    }
}
