/*
 * Lets the user pick a location on a map and returns it to the caller as an activity result.
 * onCreate requires the layout to hold a MapFragment in its fragment container and keeps a
 * reference to it. The share button reads the map controller's marker for latitude, longitude and
 * the address stored as its tag. Those three extras come back only with RESULT_OK; leaving by Up
 * sets no result.
 */
package com.daldenia.vm.application.messaging;

import location.LocationPickView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;
import com.daldenia.vm.R;
import com.daldenia.vm.locationpicker.MapFragment;

import app.ui.base.BaseAppActivity;

// shows the map to pick a location
public class LocationPickActivity extends BaseAppActivity
        implements LocationPickView {

    public View mapContainer = null;
    public MapFragment mapFragment;


    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.location_pick_activity);

        this.setupToolbar(R.id.map_toolbar);

        // The layout itself must supply the fragment; anything else in the container stops startup
        // with an AssertionError rather than failing later on a null field.
        final Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
        if (fragment instanceof MapFragment) {
            this.mapFragment = (MapFragment) fragment;
        } else {
            throw new AssertionError("Map fragment does not implement IMapInterface!");
        }
        // The container view is looked up only after the fragment check succeeds.
        this.mapContainer = this.findViewById(R.id.map_container);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    // Returns the marker's position and address to the caller
    public void onShareLocationClicked(final View view) {

        final Intent returnIntent = new Intent();

        // A marker must already be placed when the button is tapped, since its position is read
        // without a check.
        returnIntent.putExtra(
                "za.co.rain.raintalklocation.picked.latitude",
                ((Marker) mapFragment.mapController.marker).getPosition().latitude
        );

        returnIntent.putExtra(
                "za.co.rain.raintalklocation.picked.longitude",
                ((Marker) this.mapFragment.mapController.marker).getPosition().longitude
        );

        // The marker's tag holds the address
        final Marker marker = (Marker) this.mapFragment.mapController.marker;
        // The tag is cast to String, so the marker's tag must hold the address text; a marker
        // without a tag gives a null address extra.
        returnIntent.putExtra(
                "za.co.rain.raintalklocation.picked.address",
                (String) marker.getTag()
        );

        // The caller gets the three extras only through this result.
        this.setResult(Activity.RESULT_OK, returnIntent);

        this.finish();
    }

    /** Closes the screen when the app's screens are reset. */
    @Override
    public void reset() {
        finish();
    }
}
