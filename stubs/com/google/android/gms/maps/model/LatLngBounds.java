package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLngBounds (Play services is not on these machines): a
 * rectangle between its southwest and northeast corners.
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

   /**
    * A bounds that crosses the 180th meridian contains no point here, while Google Maps'
    * LatLngBounds wraps longitude around it.
    */
   public boolean contains(LatLng point) {
      return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
            && southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
   }
}
