/*
 * Stores the map on MapFragment as soon as it is ready, then waits for its load event through
 * MapLoadedListener.
 */
package com.alsatix.android.alsatix.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Hands the ready map to the fragment and waits for it to load before the camera is placed.
 */
class MapReadyListener implements OnMapReadyCallback {
    final MapFragment mapFragment;

    MapReadyListener(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, so tasks that check fragment.map for null, such as CameraSetupTask, can
        // run after this.
        mapFragment.map = googleMap;
        // The load callback gets this listener, through which it can reach mapFragment.
        googleMap.setOnMapLoadedCallback(new MapLoadedListener(this));
    }
}
