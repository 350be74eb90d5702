package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location provider (Play services is not on these
 * machines): fixes come from Android's LocationManager, through GPS for high accuracy and through
 * the network provider otherwise.
 */
public final class FusedLocationProviderApi {
   private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

   FusedLocationProviderApi() {
   }

   private static LocationManager locationManager(GoogleApiClient client) {
      Context context = client.getContext();
      if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission to perform any location operations.");
      }
      return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
   }

   static String provider(LocationRequest request) {
      return request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
            ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
   }

   /** The newest fix that any enabled provider knows, or null. */
   public Location getLastLocation(GoogleApiClient client) {
      LocationManager manager = locationManager(client);
      Location newest = null;
      for (String provider : manager.getProviders(true)) {
         Location location = manager.getLastKnownLocation(provider);
         if (location != null && (newest == null || location.getTime() > newest.getTime())) {
            newest = location;
         }
      }
      return newest;
   }

   public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
      LocationManager manager = locationManager(client);
      removeLocationUpdates(client, listener);
      android.location.LocationListener platformListener = listener::onLocationChanged;
      // Fixes always arrive on the main looper, whatever thread calls this. Play services delivers
      // them on the calling thread's looper.
      manager.requestLocationUpdates(provider(request), request.getInterval(), 0f, platformListener, Looper.getMainLooper());
      listeners.put(listener, platformListener);
      return new PendingResult<>(Status.RESULT_SUCCESS);
   }

   public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
      android.location.LocationListener platformListener = listeners.remove(listener);
      if (platformListener != null) {
         ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
      }
      return new PendingResult<>(Status.RESULT_SUCCESS);
   }
}
