/*
 * Each run calls onCameraIdle on the map view's interaction field.
 */
package com.alsatix.android.alsatix.views.elements;

/**
 * Keeps a strong reference to the map view for as long as this runnable is held.
 */
class TouchUpRefreshTask implements Runnable {

    final MyMapView mapView;

    TouchUpRefreshTask(MyMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void run() {
            mapView.interaction.onCameraIdle();
    }
}
