package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' location SettingsApi: the settings are satisfied when the
 * provider that each request uses is enabled in Android's LocationManager. Without Play services
 * there is no dialog that could switch one on, so otherwise the change is reported unavailable.
 */
public final class SettingsApi {
   SettingsApi() {
   }

   public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
      LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
      int code = LocationSettingsStatusCodes.SUCCESS;
      for (LocationRequest locationRequest : request.requests) {
         if (!manager.isProviderEnabled(FusedLocationProviderApi.provider(locationRequest))) {
            code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
         }
      }
      return new PendingResult<>(new LocationSettingsResult(new Status(code)));
   }
}
