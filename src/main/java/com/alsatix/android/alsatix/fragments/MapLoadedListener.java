/*
 * Runs when the map reports that it has loaded. It sets the map fragment's locationRequested flag
 * and schedules camera setup if a location has already arrived. It then moves the camera, passing
 * 16, to the initial coordinates from the arguments or else to the last known location.
 */
package com.alsatix.android.alsatix.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;

class MapLoadedListener implements GoogleMap.OnMapLoadedCallback {
    final MapReadyListener host;

    MapLoadedListener(MapReadyListener host) {
        this.host = host;
    }

    @Override
    public void onMapLoaded() {
        host.mapFragment.locationRequested = true;

        Bundle args = host.mapFragment.getArguments();

        if (host.mapFragment.locationReceived) {
            host.mapFragment.scheduleCameraSetup();
        }

        // Both keys must be present. The arguments take precedence over lastLocation, and with
        // neither the camera is not moved.
        if (args != null && args.containsKey("delivery.alsatix.extra:INITIAL_LATITUDE") && args.containsKey("delivery.alsatix.extra:INITIAL_LONGITUDE")) {
            double latitude = args.getDouble("delivery.alsatix.extra:INITIAL_LATITUDE");
            double longitude = args.getDouble("delivery.alsatix.extra:INITIAL_LONGITUDE");

            host.mapFragment.moveCamera(latitude, longitude, 16);
        } else if (host.mapFragment.lastLocation != null) {
            host.mapFragment.moveCamera(
                    host.mapFragment.lastLocation.getLatitude(),
                    host.mapFragment.lastLocation.getLongitude(),
                    16
            );
        }
    }
}
