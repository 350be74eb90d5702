package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' GoogleMap (Play services and its map renderer are not on
 * these machines): keeps the camera, the padding and the my-location layer of its MapView, which
 * runs a frame after each change, and calls the app's map-loaded callback.
 */
public final class GoogleMap {
   private final MapView view;
   private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
   private final int[] padding = new int[4];
   private boolean myLocationEnabled;

   GoogleMap(MapView view) {
      this.view = view;
   }

   public CameraPosition getCameraPosition() {
      return camera;
   }

   public void moveCamera(CameraUpdate update) {
      camera = update.position;
      view.frame();
   }

   /** The map's centre is the centre of the view less this padding (left, top, right, bottom). */
   int[] getPadding() {
      return padding;
   }

   public void setPadding(int left, int top, int right, int bottom) {
      padding[0] = left;
      padding[1] = top;
      padding[2] = right;
      padding[3] = bottom;
      view.frame();
   }

   public boolean isMyLocationEnabled() {
      return myLocationEnabled;
   }

   /** Needs a location permission, as the real layer does. */
   public void setMyLocationEnabled(boolean enabled) {
      if (enabled && view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && view.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
      }
      myLocationEnabled = enabled;
      view.frame();
   }

   /** The callback runs once the view has drawn the map, on the main thread's next turn. */
   public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
      if (callback != null) {
         // The callback is posted at once, before anything is drawn. Play services waits until the
         // map has finished rendering.
         view.post(callback::onMapLoaded);
      }
   }

   public interface OnMapLoadedCallback {
      void onMapLoaded();
   }
}
