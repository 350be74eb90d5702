/*
 * A deferred camera move on MapFragment. After the move, touch is re-enabled and onCameraIdle
 * runs, so the centre and its address update as if the user had stopped dragging there.
 */
package com.alsatix.android.alsatix.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

/**
 * Moves the camera to the given point, then shows the new centre and looks up its address as a
 * settled camera does.
 */
class MoveCameraTask implements Runnable {
    final MapFragment fragment;
    final double latitude;
    final double longitude;
    /**
     * Passed to newLatLngZoom as a whole zoom level; for example, 15 shows street detail around
     * the point.
     */
    final int zoom;

    MoveCameraTask(MapFragment fragment, double latitude, double longitude, int zoom) {
        this.fragment = fragment;
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
    }

    @Override
    public void run() {
        // The move is dropped when the map is gone, the fragment is detached or a place was fixed
        // in the meantime.
        if (fragment.map == null || fragment.getActivity() == null || fragment.placeFixed) {
            return;
        }
        // moveCamera is instant rather than animated, so the camera is already at the target when
        // onCameraIdle runs below.
        fragment.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        // Touch is restored only after the move, so a drag cannot fight the jump.
        fragment.mapView.setTouchActive(true);
        fragment.onCameraIdle();
    }
}
