/*
 * Runnable that moves the MapsActivity's map fragment to its default location only when the
 * fragment exists and isPlaceFixed returns false; when mapFragment is still null it does nothing.
 */
package com.alsatix.android.alsatix.activities;

import com.alsatix.android.alsatix.fragments.MapFragment;

class MapFragmentInitRunnable implements Runnable {
    final MapsActivity activity;


    MapFragmentInitRunnable(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MapFragment mapFragment = this.activity.mapFragment;
        if (mapFragment != null && !mapFragment.isPlaceFixed()) {
            this.activity.mapFragment.moveToDefaultLocation();
        }
    }
}
