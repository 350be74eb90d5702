/*
 * A Runnable that changes the fragment's map view and camera, so it must run on the main thread
 * that owns those views.
 */
package com.alsatix.android.alsatix.fragments;

/**
 * Runs once the map has loaded and a location has arrived: from then on the map reports the
 * user's touches to the fragment, and it shows the user's own location.
 */
class CameraSetupTask implements Runnable {
    final MapFragment fragment;

    CameraSetupTask(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment may have been detached while this was waiting.
        if (fragment.map == null || fragment.getActivity() == null) {
            return;
        }
        // Touch is switched on before the camera moves, so the map reports the user's touches from
        // the first frame at the new position.
        fragment.mapView.setTouchActive(true);
        fragment.moveToMyLocation();
    }
}
