package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Play services' CameraUpdateFactory: builds camera changes. */
public final class CameraUpdateFactory {
   private CameraUpdateFactory() {
   }

   /** Centres the camera on the point at the zoom level. */
   public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
      return new CameraUpdate(new CameraPosition(latLng, zoom));
   }
}
