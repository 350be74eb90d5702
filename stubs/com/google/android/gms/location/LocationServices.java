package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/** Stand-in for Google Play services' LocationServices: the fused location and settings services. */
public final class LocationServices {
   public static final Api API = new Api();
   public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
   public static final SettingsApi SettingsApi = new SettingsApi();

   private LocationServices() {
   }
}
