package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Play services' Place: one entry of the places data file. */
public final class Place {
   private final String id;
   private final String name;
   private final String address;
   private final LatLng latLng;

   Place(String id, String name, String address, LatLng latLng) {
      this.id = id;
      this.name = name;
      this.address = address;
      this.latLng = latLng;
   }

   public String getId() {
      return id;
   }

   public CharSequence getName() {
      return name;
   }

   public CharSequence getAddress() {
      return address;
   }

   public LatLng getLatLng() {
      return latLng;
   }
}
