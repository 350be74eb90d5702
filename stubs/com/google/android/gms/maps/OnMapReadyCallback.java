package com.google.android.gms.maps;

/** Stand-in for Google Play services' OnMapReadyCallback: receives the map once it is ready. */
public interface OnMapReadyCallback {
   void onMapReady(GoogleMap map);
}
