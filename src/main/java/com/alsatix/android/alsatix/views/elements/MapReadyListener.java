/*
 * Hands the map object from the Maps library's ready callback to the owning map view's map field.
 */
package com.alsatix.android.alsatix.views.elements;

class MapReadyListener implements com.google.android.gms.maps.OnMapReadyCallback {

    final MyMapView mapView;

    MapReadyListener(MyMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        mapView.map = googleMap;
    }
}
