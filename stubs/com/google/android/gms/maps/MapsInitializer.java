package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' MapsInitializer: the maps of this folder run in this process
 * and need no set-up, so it always succeeds.
 */
public final class MapsInitializer {
   private MapsInitializer() {
   }

   public static int initialize(Context context) {
      return ConnectionResult.SUCCESS;
   }
}
