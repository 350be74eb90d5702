package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLngBounds (Play services is not on these machines): a
 * rectangle between its southwest and northeast corners, which may cross the 180th meridian.
 */
public final class LatLngBounds {
   public final LatLng southwest;
   public final LatLng northeast;

   public LatLngBounds(LatLng southwest, LatLng northeast) {
      if (southwest.latitude > northeast.latitude) {
         throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
               + southwest.latitude + " > " + northeast.latitude + ")");
      }
      this.southwest = southwest;
      this.northeast = northeast;
   }

   public boolean contains(LatLng point) {
      boolean latitudeInside = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
      boolean longitudeInside = southwest.longitude <= northeast.longitude
            ? southwest.longitude <= point.longitude && point.longitude <= northeast.longitude
            : southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
      return latitudeInside && longitudeInside;
   }
}
