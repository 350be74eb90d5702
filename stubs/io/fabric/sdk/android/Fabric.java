package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (not served here; its host is a crash and analytics service): starts the
 * kits that it is given and logs through android.util.Log.
 */
public final class Fabric {
   static final String TAG = "Fabric";

   private Fabric() {
   }

   /**
    * Kits start here at once on the caller's thread, while Fabric starts them in the background.
    */
   public static void with(Context context, Kit... kits) {
      for (Kit kit : kits) {
         kit.onStart(context.getApplicationContext());
         Log.i(TAG, "Started " + kit.getClass().getSimpleName());
      }
   }
}
