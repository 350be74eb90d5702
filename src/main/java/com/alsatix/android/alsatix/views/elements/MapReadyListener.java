package com.alsatix.android.alsatix.views.elements;

class MapReadyListener implements com.google.android.gms.maps.f_2 {

    final MyMapView mapView;

    MapReadyListener(MyMapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {
        mapView.map = googleMap;
    }
}
