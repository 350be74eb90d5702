package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for Google Play services' CameraUpdate: the position that it takes the camera to. */
public final class CameraUpdate {
   final CameraPosition position;

   CameraUpdate(CameraPosition position) {
      this.position = position;
   }
}
